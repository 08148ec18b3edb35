package com.draravia.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.util.UserPrefs;
import com.umeng.message.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A push message sets the unread badge on home; tapping it opens home on its target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static a_2 message(String json) {
		a_2 message = new a_2();
		message.r = json;
		return message;
	}

	@Test
	public void messageSetsBadgeAndClickOpensHomeOnTheVideo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		PlayshotApplication app = (PlayshotApplication) RuntimeEnvironment.getApplication();
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		TextView badge = (TextView) home.findViewById(R.id.message_count);
		assertEquals(View.GONE, badge.getVisibility());

		new PushNotificationHandler(app).c(app, message("{\"type\":\"3\",\"count\":5,\"total\":2}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
		assertEquals(2, app.getSharedPreferences("user_prefs", 0).getInt("zancount", 0));
		new PushNotificationHandler(app).c(app, message("{\"type\":\"2\",\"count\":120}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", badge.getText().toString());
		assertEquals(120, UserPrefs.getMessageCount(app));

		new PushMessageHandler(app).b(app, message("{\"type\":\"1\",\"id\":\"7\"}"));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeFregmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("messagetype"));
		assertEquals("7", open.getStringExtra("videoid"));
		HomeFregmentActivity opened = Robolectric.buildActivity(HomeFregmentActivity.class, open).setup().get();
		Intent detail = shadowOf(opened).getNextStartedActivity();
		assertEquals(VideoDetailPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("videoid"));
	}
}
