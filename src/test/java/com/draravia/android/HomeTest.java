/*
 * Drives the home activity under Robolectric against a real backend started for each test, and
 * checks its splash, tab pager, bottom buttons, back-to-exit window, storage dialogs and update
 * flow. Each test gets a fresh server and mounted, non-empty external storage in setUp, so home's
 * start-up storage check passes unless a test undoes it. The test's main-looper clock is paused,
 * so delayed steps such as hiding the splash run only when a test idles the looper for that long.
 * Network replies arrive on real threads, so the update tests first post data to the backend and
 * then poll with TestSupport.waitFor.
 */
package com.draravia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.draravia.server.BackendServer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The home screen's shell and start-up: splash, tabs, buttons, storage checks, exit, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Started before every test and stopped after it, so no test sees another's users, versions or
	 * config.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Storage is mounted and registered with 100000 total, free and available blocks;
		// missingCardOrFullStorageShowsDialog clears these stats to make home show its storage
		// dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		TestSupport.stopServer(server);
	}

	/**
	 * setup() runs create, start, resume and visible in one call, so the splash is already showing
	 * and its timer has not run yet.
	 */
	private static HomeFregmentActivity startHome() {
		return Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
	}

	@Test
	public void splashThenTabsAndButtons() {
		// Only create() runs here, so the splash view can be checked before start and resume let
		// the splash timer go.
		ActivityController<HomeFregmentActivity> controller = Robolectric.buildActivity(HomeFregmentActivity.class)
				.create();
		HomeFregmentActivity home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.guide).getVisibility());
		controller.start().resume().visible();
		// Moving the paused main-looper clock on by 3 seconds runs the delayed step that hides the
		// guide view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.findViewById(R.id.guide).getVisibility());

		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_main);
		// The pager opens on page 1; the new_video button goes to page 2 and follow_video to page
		// 0.
		assertEquals(1, pager.getCurrentItem());
		home.findViewById(R.id.new_video).performClick();
		assertEquals(2, pager.getCurrentItem());
		home.findViewById(R.id.follow_video).performClick();
		assertEquals(0, pager.getCurrentItem());

		home.findViewById(R.id.home_mycenter).performClick();
		// The my-center button shows the fragment container and hides the pager; the home button
		// brings the pager back.
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_homeFragment).getVisibility());
		assertEquals(View.GONE, pager.getVisibility());
		home.findViewById(R.id.home).performClick();
		assertEquals(View.VISIBLE, pager.getVisibility());

		home.findViewById(R.id.message_layout).performClick();
		assertEquals(MesageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.shoot).performClick();
		// The shoot button starts its screen for a result, and the request code must stay 3210.
		assertEquals(3210, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// the first-run hint goes for good once confirmed
		home.findViewById(R.id.txt_firstrun_toast_ok).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.layout_firstrun_toast).getVisibility());
		// A second, freshly built home also hides the hint, so the confirmation outlives the
		// activity that took it.
		assertEquals(View.GONE, startHome().findViewById(R.id.layout_firstrun_toast).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeFregmentActivity home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		// a second press after the window only warns again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds after the first press the pending flag has already been cleared, so the exit
		// window is shorter than two seconds.
		assertFalse(home.exitPending);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.exitPending);

		// one within it goes to the launcher and ends the process
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// System.exit would end the test JVM, so a security manager turns it into a
		// SecurityException that carries the status; checkPermission allows everything else,
		// including putting the old manager back.
		SecurityManager system = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the press returned without calling System.exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so a failed assertion does not leave the throwing manager in
			// place for later tests.
			System.setSecurityManager(system);
		}
		// The launcher intent is still recorded even though the exception cut the key handler
		// short, so it was started before System.exit.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void missingCardOrFullStorageShowsDialog() {
		// With no stats registered, the storage check reads as having no room, and home shows the
		// storage-failure dialog as it starts.
		ShadowStatFs.reset();
		HomeFregmentActivity home = startHome();
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.record_camera_check_available_faild),
				shadowOf(full).getMessage().toString());
		// below the limit a tab click only shows the dialog again
		home.findViewById(R.id.new_video).performClick();
		// The tab click was refused, so the pager is still on its opening page 1.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Space is registered again but the card is now removed, so this start shows the
		// missing-card dialog, and its positive button finishes the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		HomeFregmentActivity noCard = startHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(noCard.isFinishing());
	}

	/** Publishes version 1.1 (code 2, above the app's 1) on the backend, as an admin does. */
	private static void publishVersion() throws Exception {
		// The params go into a TreeMap, the same map type TestSupport.call signs.
		Map<String, String> p = new TreeMap<String, String>();
		p.put("version_name", "1.1");
		p.put("version_code", "2");
		TestSupport.call("POST", "/app_version", p);
	}

	/** Ends home's splash, which runs the update check, and waits for the dialog that it shows with text. */
	private static AlertDialog updateDialog(String text) throws InterruptedException {
		// Three seconds is the splash delay that startHome leaves pending, so this makes the
		// update check start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The check replies on a network thread, so this polls until the newest dialog shows the
		// expected text; String.valueOf turns a missing message into "null" so the compare never
		// throws.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && text.equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the install of the downloaded package to start, and returns the package. */
	private static File installed() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// A one-slot array lets the lambda keep the intent it found; each poll takes the next
		// started activity off the queue, so activities started before the install view intent are
		// dropped.
		Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> {
			install[0] = shadowOf(app).getNextStartedActivity();
			return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
		});
		// The install intent's data URI path names the downloaded package on disk.
		return new File(install[0].getData().getPath());
	}

	@Test
	public void forcedUpdateMustBeTaken() throws Exception {
		publishVersion();
		Map<String, String> config = new TreeMap<String, String>();
		// The online config's versionCode equals the published version name 1.1, and with that the
		// check treats the update as forced.
		config.put("versionCode", "1.1");
		TestSupport.call("POST", "/online_config", config);
		// the first start fetches the online config, which a later start reads
		startHome();
		// The config is fetched in the background during the first start, so this waits until
		// MobclickAgent returns the value before the second start reads it.
		TestSupport.waitFor(() -> "1.1".equals(MobclickAgent.getConfigParams(RuntimeEnvironment.getApplication(), "versionCode")));
		HomeFregmentActivity home = startHome();
		AlertDialog dialog = updateDialog("强制更新");
		// A forced-update dialog cannot be cancelled, so the only way on is its positive button,
		// which downloads, starts the install and finishes home.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(installed().isFile());
		assertTrue(home.isFinishing());
	}

	@Test
	public void optionalUpdateIsOfferedThenInstalledOnceAsked() throws Exception {
		publishVersion();
		startHome();
		AlertDialog offer = updateDialog("最新版本：1.1");
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File downloaded = installed();

		// Clearing the shadow's dialogs keeps the first offer from being found as the latest
		// dialog on the second start.
		ShadowAlertDialog.reset();
		startHome();
		// The package from the first run is still on disk, so the second start asks to install it
		// instead of offering a new download, and the install names the same file.
		AlertDialog ask = updateDialog("新版本安装包已下载，现在安装新版本吗？");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(downloaded, installed());
	}
}
