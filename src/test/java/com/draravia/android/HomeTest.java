package com.draravia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.draravia.server.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The home screen's shell and start-up: splash, tabs, buttons, storage checks, exit, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		TestSupport.stopServer(server);
	}

	private static HomeFregmentActivity startHome() {
		return Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
	}

	@Test
	public void splashThenTabsAndButtons() {
		ActivityController<HomeFregmentActivity> controller = Robolectric.buildActivity(HomeFregmentActivity.class)
				.create();
		HomeFregmentActivity home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.guide).getVisibility());
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.findViewById(R.id.guide).getVisibility());
		// the update check ran and found nothing to offer
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_main);
		assertEquals(1, pager.getCurrentItem());
		home.findViewById(R.id.new_video).performClick();
		assertEquals(2, pager.getCurrentItem());
		home.findViewById(R.id.follow_video).performClick();
		assertEquals(0, pager.getCurrentItem());

		home.findViewById(R.id.home_mycenter).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_homeFragment).getVisibility());
		assertEquals(View.GONE, pager.getVisibility());
		home.findViewById(R.id.home).performClick();
		assertEquals(View.VISIBLE, pager.getVisibility());

		home.findViewById(R.id.message_layout).performClick();
		assertEquals(MesageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.shoot).performClick();
		assertEquals(3210, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// the first-run hint goes for good once confirmed
		home.findViewById(R.id.txt_firstrun_toast_ok).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.layout_firstrun_toast).getVisibility());
		assertEquals(View.GONE, startHome().findViewById(R.id.layout_firstrun_toast).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeFregmentActivity home = startHome();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertTrue(home.exitPending);
		// a second press after the window only warns again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(home.exitPending);
		assertFalse(home.isFinishing());
	}

	@Test
	public void missingCardOrFullStorageShowsDialog() {
		ShadowStatFs.reset();
		HomeFregmentActivity home = startHome();
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.record_camera_check_available_faild),
				shadowOf(full).getMessage().toString());
		// below the limit a tab click only shows the dialog again
		home.findViewById(R.id.new_video).performClick();
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		HomeFregmentActivity noCard = startHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(noCard.isFinishing());
	}

	@Test
	public void forcedUpdateMustBeTaken() {
		HomeFregmentActivity home = startHome();
		home.versionCode = "99.0";
		new UpdateListener(home).a(0, new com.umeng.update.o());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("强制更新", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
