package com.draravia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravia.android.db.PublishDao;
import com.draravia.android.model.DraftItem;
import com.draravia.server.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.camera.demo.ui.record.views.DragScaleTextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The create path, from the home screen's shoot button, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that activity started last, and its request code. */
	private static ShadowActivity.IntentForResult started(Activity activity) throws InterruptedException {
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Holds the record button for ms milliseconds. */
	private static void hold(MediaRecorderActivity recorder, long ms) {
		View button = recorder.findViewById(R.id.record_controller);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private Intent toRecorder;

	private MediaRecorderActivity openRecorder(HomeFregmentActivity home) throws InterruptedException {
		home.findViewById(R.id.shoot).performClick();
		toRecorder = started(home).intent;
		MediaRecorderActivity recorder = start(MediaRecorderActivity.class, toRecorder);
		TestSupport.waitFor(() -> recorder.noViewImage.getVisibility() == View.GONE);
		return recorder;
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void recordEditChooseCoverAndPublish() throws Exception {
		JSONObject alice = TestSupport.register("alice");
		System.out.println("T1 " + System.currentTimeMillis() % 100000);
		TestSupport.logIn(alice);
		System.out.println("T2 " + System.currentTimeMillis() % 100000);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		System.out.println("T3 " + System.currentTimeMillis() % 100000);

		// record two parts, 2 s and 4 s; the first-run guide is declined
		MediaRecorderActivity recorder = openRecorder(home);
		System.out.println("T4 " + System.currentTimeMillis() % 100000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("T5 " + System.currentTimeMillis() % 100000);
		assertFalse(recorder.preferences.getBoolean("isfirstrecord", true));
		System.out.println("T6 " + System.currentTimeMillis() % 100000);
		hold(recorder, 2000);
		System.out.println("T7 " + System.currentTimeMillis() % 100000);
		hold(recorder, 4000);
		System.out.println("T8 " + System.currentTimeMillis() % 100000);
		assertEquals(2, recorder.mediaObject.getParts().size());
		System.out.println("T9 " + System.currentTimeMillis() % 100000);
		assertTrue(recorder.nextView.isEnabled());
		System.out.println("T10 " + System.currentTimeMillis() % 100000);
		recorder.nextView.performClick();
		System.out.println("T11 " + System.currentTimeMillis() % 100000);

		// edit: the timeline has five frames a second; add a text bubble
		ShadowActivity.IntentForResult toPreview = started(recorder);
		System.out.println("T12 " + System.currentTimeMillis() % 100000);
		MediaPreviewActivity preview = start(MediaPreviewActivity.class, toPreview.intent);
		System.out.println("T13 " + System.currentTimeMillis() % 100000);
		TestSupport.waitFor(() -> preview.frameFiles.length == 30 && preview.textImages.size() == 10);
		System.out.println("T14 " + System.currentTimeMillis() % 100000);
		preview.findViewById(R.id.txt_text).performClick();
		System.out.println("T15 " + System.currentTimeMillis() % 100000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("T16 " + System.currentTimeMillis() % 100000);
		GridView bubbles = find(preview.textGrid, GridView.class);
		System.out.println("T17 " + System.currentTimeMillis() % 100000);
		bubbles.performItemClick(bubbles, 2, 2);
		System.out.println("T18 " + System.currentTimeMillis() % 100000);
		ShadowActivity.IntentForResult toEditor = started(preview);
		System.out.println("T19 " + System.currentTimeMillis() % 100000);
		FaceMakerTextEditActivity editor = start(FaceMakerTextEditActivity.class, toEditor.intent);
		System.out.println("T20 " + System.currentTimeMillis() % 100000);
		((EditText) editor.findViewById(R.id.face_maker_et)).setText("hello");
		System.out.println("T21 " + System.currentTimeMillis() % 100000);
		editor.findViewById(R.id.increase_size).performClick();
		System.out.println("T22 " + System.currentTimeMillis() % 100000);
		editor.findViewById(R.id.face_maker_add_text).performClick();
		System.out.println("T23 " + System.currentTimeMillis() % 100000);
		shadowOf(preview).receiveResult(toEditor.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		System.out.println("T24 " + System.currentTimeMillis() % 100000);
		DragScaleTextView text = find(preview.findViewById(R.id.preview_layout), DragScaleTextView.class);
		System.out.println("T25 " + System.currentTimeMillis() % 100000);
		assertEquals("hello", text.getText().toString());
		System.out.println("T26 " + System.currentTimeMillis() % 100000);
		assertEquals(1, preview.textCount);
		System.out.println("T27 " + System.currentTimeMillis() % 100000);
		assertEquals(30, preview.trackItems.get(0).getValueB(), 0);
		System.out.println("T28 " + System.currentTimeMillis() % 100000);
		preview.findViewById(R.id.title_next).performClick();
		System.out.println("T29 " + System.currentTimeMillis() % 100000);

		// publish: encode, then a frame as cover and a description
		ShadowActivity.IntentForResult toPublish = started(preview);
		System.out.println("T30 " + System.currentTimeMillis() % 100000);
		PublishActivity publish = start(PublishActivity.class, toPublish.intent);
		System.out.println("T31 " + System.currentTimeMillis() % 100000);
		TestSupport.waitFor(() -> publish.encodeFinished);
		System.out.println("T32 " + System.currentTimeMillis() % 100000);
		publish.findViewById(R.id.img_setting_theme).performClick();
		System.out.println("T33 " + System.currentTimeMillis() % 100000);
		ShadowActivity.IntentForResult toCover = started(publish);
		System.out.println("T34 " + System.currentTimeMillis() % 100000);
		SettingThumeActivity cover = start(SettingThumeActivity.class, toCover.intent);
		System.out.println("T35 " + System.currentTimeMillis() % 100000);
		assertEquals(30, cover.frameFiles.length);
		System.out.println("T36 " + System.currentTimeMillis() % 100000);
		View seek = cover.findViewById(R.id.rangeSeekBar);
		System.out.println("T37 " + System.currentTimeMillis() % 100000);
		long t = SystemClock.uptimeMillis();
		System.out.println("T38 " + System.currentTimeMillis() % 100000);
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
		System.out.println("T39 " + System.currentTimeMillis() % 100000);
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, seek.getWidth() / 2, 10, 0));
		System.out.println("T40 " + System.currentTimeMillis() % 100000);
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seek.getWidth() / 2, 10, 0));
		System.out.println("T41 " + System.currentTimeMillis() % 100000);
		cover.findViewById(R.id.title_next).performClick();
		System.out.println("T42 " + System.currentTimeMillis() % 100000);
		String chosen = shadowOf(cover).getResultIntent().getStringExtra("imgpath");
		System.out.println("T43 " + System.currentTimeMillis() % 100000);
		assertEquals(cover.frameFiles[cover.currentFrame].getPath(), chosen);
		System.out.println("T44 " + System.currentTimeMillis() % 100000);
		((EditText) publish.findViewById(R.id.editText1)).setText("my first clip");
		System.out.println("T45 " + System.currentTimeMillis() % 100000);
		shadowOf(publish).receiveResult(toCover.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
		System.out.println("T46 " + System.currentTimeMillis() % 100000);
		PublishDao drafts = new PublishDao(publish);
		System.out.println("T47 " + System.currentTimeMillis() % 100000);
		TestSupport.waitFor(() -> {
			List<DraftItem> all = drafts.getDrafts();
			return all.size() == 1 && "my first clip".equals(all.get(0).description);
		});
		System.out.println("T48 " + System.currentTimeMillis() % 100000);
		publish.findViewById(R.id.btn_publish).performClick();
		System.out.println("T49 " + System.currentTimeMillis() % 100000);

		// the result goes back to home, which opens the draft box with the upload running
		Intent result = shadowOf(publish).getResultIntent();
		System.out.println("T50 " + System.currentTimeMillis() % 100000);
		shadowOf(preview).receiveResult(toPublish.intent, Activity.RESULT_OK, result);
		System.out.println("T51 " + System.currentTimeMillis() % 100000);
		shadowOf(recorder).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		System.out.println("T52 " + System.currentTimeMillis() % 100000);
		assertTrue(recorder.isFinishing());
		System.out.println("T53 " + System.currentTimeMillis() % 100000);
		shadowOf(home).receiveResult(toRecorder, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		System.out.println("T54 " + System.currentTimeMillis() % 100000);

		// uploaded and published: the server lists it, the draft is gone, and it shows in new
		TestSupport.waitFor(() -> drafts.getDrafts().isEmpty());
		System.out.println("T55 " + System.currentTimeMillis() % 100000);
		JSONArray list = TestSupport.call("GET", "/medias", null).getJSONArray("list");
		System.out.println("T56 " + System.currentTimeMillis() % 100000);
		assertEquals(1, list.length());
		System.out.println("T57 " + System.currentTimeMillis() % 100000);
		assertEquals("my first clip", list.getJSONObject(0).getString("description"));
		System.out.println("T58 " + System.currentTimeMillis() % 100000);
		assertTrue(list.getJSONObject(0).getString("media_path").startsWith(server.getBaseUrl() + "/files/"));
		System.out.println("T59 " + System.currentTimeMillis() % 100000);
		HomeFregmentActivity again = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		System.out.println("T60 " + System.currentTimeMillis() % 100000);
		ListView news = ((PullToRefreshListView) again.findViewById(R.id.new_list)).getRefreshableView();
		System.out.println("T61 " + System.currentTimeMillis() % 100000);
		TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);
		System.out.println("T62 " + System.currentTimeMillis() % 100000);
	}
}
