/*
 * Sends push messages through the push agent in a Robolectric application and checks what the app
 * makes of them: the unread badge on the home screen, counts kept in preferences, the notification
 * and the activity it opens, and the settings switch that turns message notifications off. setUp
 * builds one home activity per test, and every check reads its badge, so changes made on other
 * screens must reach that one view.
 */
package com.draravia.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.MesageActivity;
import com.draravia.android.R;
import com.draravia.android.SettingActivity;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.util.UserPrefs;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

/** Push messages, delivered to the handlers that the application registers with the push agent. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private PlayshotApplication app;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;
	private TextView badge;

	@Before
	public void setUp() {
		// Set before the home activity is built, so whatever it reads of external storage while
		// starting sees a mounted volume with registered blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		app = (PlayshotApplication) RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		badge = (TextView) home.findViewById(R.id.message_count);
	}

	private void deliver(String custom) {
		PushAgent.getInstance(app).deliver(custom);
		// Work that the delivery posts to the main thread runs only when the main looper is idled;
		// without this the checks would see the state from before the message.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the one notification shown, as the user would, and returns the activity it starts. */
	private Intent open() throws Exception {
		assertEquals(1, notifications.size());
		notifications.getAllNotifications().get(0).contentIntent.send();
		// Cleared right after the intent is sent, so the next message's open() again finds exactly
		// one notification.
		manager.cancelAll();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void messageSetsBadgeAndCountsAndOpensItsTarget() throws Exception {
		assertEquals(View.GONE, badge.getVisibility());
		deliver("{\"type\":\"3\",\"count\":5,\"total\":2}");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
		assertEquals(2, app.getSharedPreferences("user_prefs", 0).getInt("zancount", 0));
		// Cleared between messages, so the later open() finds just the notification of the type 1
		// message.
		manager.cancelAll();
		deliver("{\"type\":\"2\",\"count\":120}");
		// A count of 120 leaves the badge text empty, while the stored message count keeps the
		// full number.
		assertEquals("", badge.getText().toString());
		assertEquals(120, UserPrefs.getMessageCount(app));
		manager.cancelAll();

		deliver("{\"type\":\"1\",\"id\":\"7\"}");
		Intent open = open();
		assertEquals(HomeFregmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("messagetype"));
		// The notification only reopens the home activity; building it with that intent is what
		// makes it start the video detail page for id 7.
		HomeFregmentActivity opened = Robolectric.buildActivity(HomeFregmentActivity.class, open).setup().get();
		Intent detail = shadowOf(opened).getNextStartedActivity();
		assertEquals(VideoDetailPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("videoid"));

		deliver("{\"type\":\"2\",\"count\":1}");
		assertEquals(MesageActivity.class.getName(), open().getComponent().getClassName());
	}

	@Test
	public void messageNotifySwitchTurnsNotificationOffAndOn() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The first click turns message notifications off, so the next message shows neither badge
		// nor notification; the second click turns them back on.
		settings.findViewById(R.id.message_check).performClick();
		deliver("{\"type\":\"2\",\"count\":4}");
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(0, notifications.size());

		settings.findViewById(R.id.message_check).performClick();
		deliver("{\"type\":\"2\",\"count\":4}");
		assertEquals("4", badge.getText().toString());
		assertEquals(1, notifications.size());
	}
}
