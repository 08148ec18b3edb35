/*
 * Robolectric tests that drive the app's screens the way a user would, each against a fresh
 * backend server. They check the outcome in the stored preferences, the broadcasts sent and the
 * screens started. Network replies come back on other threads, so each step waits with
 * TestSupport.waitFor on a screen flag or on finishing before it checks. A screen opened by
 * another is built from the intent that screen started. A result code of 10000 is what each login
 * path returns when it succeeds.
 */
package com.draravia.android;

import static com.draravia.android.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draravia.android.app.CrashHandler;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.dialog.ClearCache;
import com.draravia.android.dialog.OutLogin;
import com.draravia.android.util.AppConstants;
import com.draravia.android.util.UserPrefs;
import com.draravia.server.BackendServer;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Start-up, account and settings jobs, through the screens as the app opens them, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Started fresh for each test and stopped after it; tests reach its private state by
	 * reflection.
	 */
	private BackendServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestSupport.stopServer(server);
		// Resets the Sina account that the sign-in tests set, so it does not carry into the next
		// test.
		UMSocialService.setSinaAccount(null, null, null);
	}

	private LoginActivity openLogin() {
		Intent intent = new Intent(app, LoginActivity.class);
		// Every login page in these tests is opened with this same extra.
		intent.putExtra("logintype", "mycenterpage");
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Register from the login page; the login page closes with the register screen. */
	private RegisterActivity register(String name, String email) throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.regist).performClick();
		// The register screen is built from the intent the login page started, so the result can
		// be handed back with it.
		Intent request = shadowOf(login).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		type(register, R.id.regist_username, name);
		type(register, R.id.regist_email, email);
		type(register, R.id.regist_password, "secret1");
		type(register, R.id.password_again, "secret1");
		register.findViewById(R.id.register_btn).performClick();
		// Waits until the reply has either closed the screen or cleared the registering flag, that
		// is until the request is over either way.
		TestSupport.waitFor(() -> register.isFinishing() || !register.registering);
		if (register.isFinishing()) {
			assertEquals(10000, shadowOf(register).getResultCode());
			// Handing the success code back to the login page makes it close too, as it does after
			// registering in the app.
			shadowOf(login).receiveResult(request, 10000, null);
			assertTrue(login.isFinishing());
		}
		return register;
	}

	private boolean broadcastSent(String action) {
		// Looks through every broadcast sent since the test began, not only the last one.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** The application is the manifest's, and an uncaught exception leaves a log. */
	@Test
	public void applicationStartsAndCrashHandlerWritesLog() throws Exception {
		// The manifest's application must have started, set up its request queue and record
		// folder, and installed the crash handler as the default.
		assertTrue(app instanceof PlayshotApplication);
		assertEquals(app, PlayshotApplication.getInstance());
		assertNotNull(PlayshotApplication.getInstance().getRequestQueue());
		assertTrue(new File(AppConstants.RECORD_DIR).isDirectory());
		assertEquals(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		ShadowEnvironment.setExternalStorageState("mounted");
		// handleException is private, so it is reached by reflection; the storage state is set
		// first so that the log can be written.
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		assertTrue((Boolean) handle.invoke(CrashHandler.getInstance(), new IllegalStateException("boom")));
		// Exactly one log file, named with the fixed prefix, must result.
		File[] logs = new File(AppConstants.CRASH_DIR + "crash/").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("cargangcrash-"));
	}

	/**
	 * Register a new user (the password goes in the form body, not the URL), log
	 * out in the settings, log in again; the device is registered again.
	 */
	@Test
	public void registerLogOutAndLogInAgain() throws Exception {
		// Opening the home screen first stores a push device id, which is kept to check the device
		// mapping at the end.
		Robolectric.buildActivity(HomeFregmentActivity.class).setup();
		String token = UserPrefs.getDeviceId(app);
		List<String> urls = new ArrayList<String>();
		Field http = BackendServer.class.getDeclaredField("http");
		http.setAccessible(true);
		((HttpServer) http.get(server)).createContext("/users", exchange -> {
			urls.add(exchange.getRequestURI().toString());
			server.handle(exchange);
		});
		RegisterActivity register = register("alice", "alice@example.com");
		assertTrue(register.isFinishing());
		// The first recorded URL is the register request; it must not carry the password as a
		// query parameter.
		assertFalse(urls.get(0), urls.get(0).contains("password"));
		assertTrue(UserPrefs.isLoggedIn(app));
		assertEquals("alice", UserPrefs.getUserInfoString(app, "UserName"));
		assertTrue(broadcastSent("cn.draravia.login"));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View logout = settings.findViewById(R.id.out_login);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		// The settings button only opens a confirmation dialog; the dialog's own button does the
		// logout.
		OutLogin outLogin = next(settings, OutLogin.class);
		outLogin.findViewById(R.id.out_login).performClick();
		TestSupport.waitFor(() -> !UserPrefs.isLoggedIn(app));
		// Logging out clears the stored device id, yet the token kept at the start is still what
		// the server maps below.
		assertEquals("", UserPrefs.getDeviceId(app));
		assertTrue(broadcastSent("cn.draravia.outlogin"));

		LoginActivity login = openLogin();
		type(login, R.id.login_username, "alice");
		type(login, R.id.login_password, "secret1");
		login.findViewById(R.id.login).performClick();
		// Logging in from the form finishes the page with the success code, as registering does.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(10000, shadowOf(login).getResultCode());
		assertTrue(UserPrefs.isLoggedIn(app));
		assertEquals("alice", UserPrefs.getUserInfoString(app, "UserName"));
		Field devices = BackendServer.class.getDeclaredField("devices");
		devices.setAccessible(true);
		// After the new login, the server's device map ties the token from the start to the user
		// id now stored.
		assertEquals(Integer.valueOf(UserPrefs.getUserInfoString(app, "UserId")),
				((Map<?, ?>) devices.get(server)).get(token));
	}

	/** A taken name shows the server's answer under the name field. */
	@Test
	public void takenNameShowsServerError() throws Exception {
		register("bob", "bob@example.com");
		// The same name with a new address must be refused, so this screen stays open.
		RegisterActivity again = register("bob", "other@example.com");
		assertFalse(again.isFinishing());
		TextView hint = (TextView) again.findViewById(R.id.regist_username_error);
		assertEquals(app.getString(R.string.username_register), hint.getText().toString());
		assertEquals(Color.parseColor("#cf1828"), hint.getCurrentTextColor());
	}

	/** A wrong password is answered on the form, and nobody is logged in. */
	@Test
	public void wrongPasswordShowsLoginError() throws Exception {
		register("carol", "carol@example.com");
		// register() left the user logged in, so the flag is cleared to show that the failed login
		// sets nothing.
		UserPrefs.setLoggedIn(app, false);
		LoginActivity login = openLogin();
		type(login, R.id.login_username, "carol");
		type(login, R.id.login_password, "wrong1");
		login.findViewById(R.id.login).performClick();
		TestSupport.waitFor(() -> !login.logging);
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_toast).getVisibility());
		assertEquals(app.getString(R.string.login_passworderror), text(login, R.id.login_toast));
		assertFalse(UserPrefs.isLoggedIn(app));
	}

	/** The register form's own rules: illegal name characters, e-mail, password characters, match. */
	@Test
	public void registerFormRules() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView nameHint = (TextView) register.findViewById(R.id.regist_username_error);
		// setText runs the screen's text watchers at once, so the hint colour can be checked right
		// after typing.
		type(register, R.id.regist_username, "da vid");
		assertEquals(Color.parseColor("#cf1828"), nameHint.getCurrentTextColor());
		type(register, R.id.regist_username, "david");
		assertEquals(Color.parseColor("#4a4a4a"), nameHint.getCurrentTextColor());

		type(register, R.id.regist_email, "david@example");
		assertEquals(app.getString(R.string.email_error), text(register, R.id.regist_email_error));
		register.findViewById(R.id.register_btn).performClick();
		// Clicking with a bad address keeps the message and sends nothing, as the registering flag
		// shows.
		assertEquals(app.getString(R.string.email_error), text(register, R.id.regist_email_error));
		assertFalse(register.registering);

		type(register, R.id.regist_email, "david@example.com");
		type(register, R.id.regist_password, "pass 中word");
		// The password field drops the space and the non-ASCII character as they are typed.
		assertEquals("password", text(register, R.id.regist_password));
		type(register, R.id.password_again, "passwore");
		assertEquals(app.getString(R.string.password_nosame), text(register, R.id.regist_password_error));
		register.findViewById(R.id.register_btn).performClick();
		assertEquals(app.getString(R.string.password_nosame), text(register, R.id.regist_password_error));
		assertFalse(register.registering);
		assertFalse(register.isFinishing());
	}

	/**
	 * Sina sign-in of an unbound account, bound to an existing user (the name typed with
	 * a trailing space); later it logs straight in.
	 */
	@Test
	public void sinaSignInThenBindExistingAccount() throws Exception {
		register("dave", "dave@example.com");
		// Kept to check that the Sina account ends up bound to this same user rather than to a new
		// one.
		String daveId = UserPrefs.getUserInfoString(app, "UserId");
		UserPrefs.setLoggedIn(app, false);
		UMSocialService.setSinaAccount("sina-7", "sina-token", "Dave on Weibo");

		LoginActivity login = openLogin();
		login.findViewById(R.id.sina_login).performClick();
		// Sign-in runs in the background, so the test waits for the next screen to be started
		// rather than for finishing.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		RegitSinaActivity sina = next(login, RegitSinaActivity.class);
		assertEquals("Dave on Weibo", text(sina, R.id.regist_username));
		sina.findViewById(R.id.bound_login).performClick();
		BoundAccountActivity bound = next(sina, BoundAccountActivity.class);
		// The trailing space is part of the test: binding must still find the user.
		type(bound, R.id.login_username, "dave ");
		type(bound, R.id.login_password, "secret1");
		bound.findViewById(R.id.bound_account).performClick();
		TestSupport.waitFor(bound::isFinishing);
		assertEquals(10000, shadowOf(bound).getResultCode());
		assertEquals(daveId, UserPrefs.getUserInfoString(app, "UserId"));
		assertTrue(UserPrefs.isLoggedIn(app));

		UserPrefs.setLoggedIn(app, false);
		// Once bound, the same Sina sign-in finishes the login page directly, with no sign-up
		// screen.
		LoginActivity again = openLogin();
		again.findViewById(R.id.sina_login).performClick();
		TestSupport.waitFor(again::isFinishing);
		assertEquals(10000, shadowOf(again).getResultCode());
		assertEquals(daveId, UserPrefs.getUserInfoString(app, "UserId"));
	}

	/** Sina sign-in of an unbound account, signed up under a new name once its own is taken. */
	@Test
	public void sinaSignUpWithNewName() throws Exception {
		register("erin", "erin@example.com");
		UserPrefs.setLoggedIn(app, false);
		UMSocialService.setSinaAccount("sina-8", "sina-token", "erin");
		LoginActivity login = openLogin();
		login.findViewById(R.id.sina_login).performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		RegitSinaActivity sina = next(login, RegitSinaActivity.class);
		sina.findViewById(R.id.login).performClick();
		TestSupport.waitFor(() -> !sina.registering);
		// The Sina nickname is taken by the user just registered, so the first sign-up must fail
		// with this fixed message.
		assertEquals("用户名已存在或不符合要求", text(sina, R.id.regist_username_error));

		type(sina, R.id.regist_username, "erin2");
		sina.findViewById(R.id.login).performClick();
		TestSupport.waitFor(sina::isFinishing);
		assertEquals(10000, shadowOf(sina).getResultCode());
		assertTrue(UserPrefs.isLoggedIn(app));
		assertEquals("erin2", UserPrefs.getUserInfoString(app, "UserName"));
	}

	/** Find password by name: an unknown name is answered on the form, a known one by mail. */
	@Test
	public void findPassword() throws Exception {
		register("frank", "frank@example.com");
		LoginActivity login = openLogin();
		login.findViewById(R.id.find_pass).performClick();
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		type(find, R.id.login_username, "nobody");
		find.findViewById(R.id.find_btn).performClick();
		// isRequesting clears once the reply is in, whether the name was found or not.
		TestSupport.waitFor(() -> !find.isRequesting);
		assertEquals(View.VISIBLE, find.findViewById(R.id.regist_username_error).getVisibility());

		type(find, R.id.login_username, "frank");
		// Editing the name hides the old error before the next request.
		assertEquals(View.INVISIBLE, find.findViewById(R.id.regist_username_error).getVisibility());
		find.findViewById(R.id.find_btn).performClick();
		TestSupport.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		FindResultActivity result = next(find, FindResultActivity.class);
		assertTrue(text(result, R.id.value_tv).contains("frank@example.com"));
	}

	/** The agreement opened from the register form is the page that the app ships. */
	@Test
	public void serviceAgreementShowsShippedPage() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.user_accord).performClick();
		ServiceAgreementActivity agreement = next(register, ServiceAgreementActivity.class);
		String url = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
		// The page must come from the app's assets, and that file must be present and not empty.
		assertTrue(url.startsWith("file:///android_asset/"));
		try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(page.read() > 0);
		}
		// The back area closes the agreement page.
		agreement.findViewById(R.id.rl_back).performClick();
		assertTrue(agreement.isFinishing());
	}

	/** Each switch saves its own setting. */
	@Test
	public void settingSwitchesSaveTheirSettings() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox play = (CheckBox) settings.findViewById(R.id.preload_check);
		CheckBox message = (CheckBox) settings.findViewById(R.id.message_check);
		// The defaults match UserPrefs: mobile playback off, push messages on.
		assertFalse(play.isChecked());
		assertTrue(message.isChecked());

		message.performClick();
		assertFalse(UserPrefs.isMessageNotify(app));
		// Each click must change only its own setting, so the other one is checked after each
		// click.
		assertFalse(UserPrefs.isPlaying(app));
		play.performClick();
		assertTrue(UserPrefs.isPlaying(app));
		assertFalse(UserPrefs.isMessageNotify(app));
	}

	/** Clear cache empties the image and video folders, and settings shows the new size. */
	@Test
	public void clearCacheEmptiesCacheFolders() throws Exception {
		File video = new File(AppConstants.VIDEO_DIR, "v1.mp4");
		File image = new File(AppConstants.PUBLIC_IMAGE_DIR, "i1.jpg");
		for (File f : new File[] { video, image }) {
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(new byte[300 * 1024]);
			}
		}
		org.robolectric.android.controller.ActivityController<SettingActivity> controller =
				Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity settings = controller.get();
		// Two files of 300 KiB make 600 KiB, shown as 0.6M.
		assertEquals("0.6M", text(settings, R.id.cache_tv));
		settings.findViewById(R.id.clean_mem).performClick();
		ClearCache clear = next(settings, ClearCache.class);
		// The dialog's button deletes at once, so the files are gone without any waiting.
		clear.findViewById(R.id.clear_cache).performClick();
		assertFalse(video.exists());
		assertFalse(image.exists());
		// Pausing and resuming the screen makes it show the folders' new size.
		controller.pause().resume();
		assertEquals("0.0M", text(settings, R.id.cache_tv));
	}
}
