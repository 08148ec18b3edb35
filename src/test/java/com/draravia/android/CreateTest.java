/*
 * Walks the shoot, record, edit and publish screens one hop at a time. started waits for the
 * activity the current screen launched for result, and start builds the next screen from that
 * intent after checking its target class. Results are handed back by hand through receiveResult in
 * reverse launch order, because Robolectric records started activities but never returns their
 * results on its own. hold, touch and swipe build touch events, and hold advances the paused main
 * looper's clock so timed recording sees real durations. Most checks go through
 * TestSupport.waitFor, because the states they check are not yet reached when the triggering call
 * returns.
 */
package com.draravia.android;

import static com.draravia.android.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravia.android.db.PublishDao;
import com.draravia.android.model.DraftItem;
import com.draravia.android.model.FileInfo;
import com.draravia.android.model.ItemInfo;
import com.draravia.android.model.ShareContent;
import com.draravia.android.view.ExpressionGifGridview;
import com.draravia.android.view.ExpressionGridview;
import com.draravia.android.view.ExpressionImgGridview;
import com.draravia.android.view.ExpressionTextGridview;
import com.draravia.server.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.camera.demo.ui.record.views.DragScaleTextView;

import java.time.Duration;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** The create path, from the home screen's shoot button, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RealSleepClock.class)
public class CreateTest {

	/**
	 * Created in setUp and stopped in tearDown, so each test gets its own instance; its base URL
	 * is used to check where uploaded files ended up.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Mounted storage plus registered block counts mean that code checking the storage state
		// or free space finds it usable on the host.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		// The device location is static, so it is cleared here to keep a place set by one test
		// from reaching the next.
		com.baidu.location.LocationClient.setDeviceLocation(null);
		TestSupport.stopServer(server);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// buildActivity would create type from any intent, so this assertion is what proves the
		// previous screen really navigated to the expected activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that activity started last, and its request code. */
	private static ShadowActivity.IntentForResult started(Activity activity) throws InterruptedException {
		// The start can happen after the click returns, so the peek is polled first. getNext then
		// removes the entry, so a second call sees the following start rather than the same one
		// again.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Holds the record button for ms milliseconds. */
	private static void hold(MediaRecorderActivity recorder, long ms) {
		View button = recorder.findViewById(R.id.record_controller);
		// Both events use the current uptime; idleFor between them moves the looper clock on by
		// ms, so hold(recorder, 2000) gives a part of about 2 s.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/**
	 * Kept so the first test can later return the recorder's result to home under the exact intent
	 * home used.
	 */
	private Intent toRecorder;

	private MediaRecorderActivity openRecorder(HomeFregmentActivity home) throws InterruptedException {
		home.findViewById(R.id.shoot).performClick();
		toRecorder = started(home).intent;
		MediaRecorderActivity recorder = start(MediaRecorderActivity.class, toRecorder);
		// The tests take the placeholder image turning GONE as the sign that the recorder is ready
		// for touches.
		TestSupport.waitFor(() -> recorder.noViewImage.getVisibility() == View.GONE);
		return recorder;
	}

	/**
	 * Depth-first, pre-order search that also tests root itself; it returns the first match in
	 * child order, or null when the subtree has none.
	 */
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
		TestSupport.logIn(alice);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();

		// record two parts, 2 s and 4 s; the first-run guide is declined
		MediaRecorderActivity recorder = openRecorder(home);
		// Declines the first-run guide dialog; the idle lets its handling run, after which the
		// stored flag reads false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(recorder.preferences.getBoolean("isfirstrecord", true));
		hold(recorder, 2000);
		hold(recorder, 4000);
		// Two holds give two parts; their 6 s total is past the 3 s needed to enable next.
		assertEquals(2, recorder.mediaObject.getMedaParts().size());
		assertTrue(recorder.nextView.isEnabled());
		recorder.nextView.performClick();

		// edit: the timeline has five frames a second; add a text bubble
		ShadowActivity.IntentForResult toPreview = started(recorder);
		MediaPreviewActivity preview = start(MediaPreviewActivity.class, toPreview.intent);
		// 6 s at five frames a second gives 30 frame files; the second condition waits for the 10
		// bubble templates to load.
		TestSupport.waitFor(() -> preview.frameFiles.length == 30 && preview.textImages.size() == 10);
		preview.findViewById(R.id.txt_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView bubbles = find(preview.textGrid, GridView.class);
		// Position 2 picks the third bubble, which opens the text editor for result.
		bubbles.performItemClick(bubbles, 2, 2);
		ShadowActivity.IntentForResult toEditor = started(preview);
		FaceMakerTextEditActivity editor = start(FaceMakerTextEditActivity.class, toEditor.intent);
		((EditText) editor.findViewById(R.id.face_maker_et)).setText("hello");
		// One step up from the default size gives 21, which the re-edit check below relies on.
		editor.findViewById(R.id.increase_size).performClick();
		editor.findViewById(R.id.face_maker_add_text).performClick();
		// Hands the editor's result intent to preview, which then lays the bubble over the
		// preview.
		shadowOf(preview).receiveResult(toEditor.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		DragScaleTextView text = find(preview.findViewById(R.id.preview_layout), DragScaleTextView.class);
		assertEquals("hello", text.getText().toString());
		assertEquals(1, preview.textCount);
		// The bubble's track ends at 30, the last of the 30 frames, so it covers the whole clip.
		assertEquals(30, preview.trackItems.get(0).getValueB(), 0);
		// its menu's edit opens the editor again at the text's size (21 after one step up)
		touch(text, MotionEvent.ACTION_DOWN);
		// Together with the DOWN above, this tap opens the bubble's popup menu, which is read back
		// as the application's latest popup window.
		touch(text, MotionEvent.ACTION_UP);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.edit_btn).performClick();
		ShadowActivity.IntentForResult toEdit = started(preview);
		FaceMakerTextEditActivity reedit = start(FaceMakerTextEditActivity.class, toEdit.intent);
		EditText field = (EditText) reedit.findViewById(R.id.face_maker_et);
		// The size is kept in sp, so 21 sp is 21 times scaledDensity in pixels; 0.5 px allows for
		// rounding.
		assertEquals(21 * reedit.getResources().getDisplayMetrics().scaledDensity, field.getTextSize(), 0.5);
		field.setText("hello there");
		reedit.findViewById(R.id.face_maker_add_text).performClick();
		shadowOf(preview).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(reedit).getResultIntent());
		assertEquals("hello there", text.getText().toString());
		// The count stays at one, so the re-edit replaced the bubble's text instead of adding a
		// second bubble.
		assertEquals(1, preview.textCount);
		assertEquals(View.VISIBLE, text.getVisibility());
		preview.findViewById(R.id.title_next).performClick();

		// publish: encode, with the bubble laid over all 6 s, then a frame as cover and a
		// description; the place is found
		com.baidu.location.LocationClient.setDeviceLocation(new com.baidu.location.BDLocation(30.27, 120.15, "浙江省", "杭州市",
				"", ""));
		// The location above is set before the publish screen starts, so that screen's place
		// lookup finds it.
		ShadowActivity.IntentForResult toPublish = started(preview);
		// The bubble spans all 30 frames, and 30 frames at five a second is 6 s, so the overlay is
		// enabled from 0.0 to 6.0.
		assertTrue(toPublish.intent.getStringExtra("ffmpegcmd1").contains("enable='between(t,0.0,6.0)'"));
		PublishActivity publish = start(PublishActivity.class, toPublish.intent);
		TestSupport.waitFor(() -> publish.encodeFinished);
		assertEquals("浙江省 杭州市", ((TextView) publish.findViewById(R.id.text_city)).getText().toString());
		publish.findViewById(R.id.img_setting_theme).performClick();
		ShadowActivity.IntentForResult toCover = started(publish);
		SettingThumeActivity cover = start(SettingThumeActivity.class, toCover.intent);
		assertEquals(30, cover.frameFiles.length);
		View seek = cover.findViewById(R.id.rangeSeekBar);
		// The drag moves the seek bar from x 1 to mid-width; the check below only requires the
		// result path to match whatever currentFrame became.
		swipe(seek, 1, seek.getWidth() / 2);
		cover.findViewById(R.id.title_next).performClick();
		String chosen = shadowOf(cover).getResultIntent().getStringExtra("imgpath");
		assertEquals(cover.frameFiles[cover.currentFrame].getPath(), chosen);
		((EditText) publish.findViewById(R.id.editText1)).setText("my first clip");
		// The description is typed before the cover result is delivered. The wait below then polls
		// the draft table until its single draft holds that description.
		shadowOf(publish).receiveResult(toCover.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
		PublishDao drafts = new PublishDao(publish);
		TestSupport.waitFor(() -> {
			List<DraftItem> all = drafts.getDrafts();
			return all.size() == 1 && "my first clip".equals(all.get(0).description);
		});
		// Publishing sets publish's result, which is then passed back through preview and recorder
		// to home, each step by receiveResult.
		publish.findViewById(R.id.btn_publish).performClick();

		// the result goes back to home, which opens the draft box with the upload running
		Intent result = shadowOf(publish).getResultIntent();
		shadowOf(preview).receiveResult(toPublish.intent, Activity.RESULT_OK, result);
		shadowOf(recorder).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		// The recorder finishes on getting the editor's result, so its own result intent is what
		// reaches home.
		assertTrue(recorder.isFinishing());
		shadowOf(home).receiveResult(toRecorder, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_homeFragment).getVisibility());

		// uploaded and published: the server lists it, the draft is gone, and it shows in new
		TestSupport.waitFor(() -> drafts.getDrafts().isEmpty());
		// The wait above lasts until upload and publish have removed the draft, so the server list
		// is final here.
		JSONArray list = TestSupport.call("GET", "/medias", null).getJSONArray("list");
		assertEquals(1, list.length());
		assertEquals("my first clip", list.getJSONObject(0).getString("description"));
		// The server stores the place with two spaces between province and city, while the publish
		// screen shows it with one.
		assertEquals("浙江省  杭州市", list.getJSONObject(0).getString("location"));
		assertTrue(list.getJSONObject(0).getString("media_path").startsWith(server.getBaseUrl() + "/files/"));
		assertTrue(list.getJSONObject(0).getString("thumbnail_url").startsWith(server.getBaseUrl() + "/files/"));
		// A new home instance loads the new list from the server, which now holds the published
		// clip.
		HomeFregmentActivity again = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		ListView news = ((PullToRefreshListView) again.findViewById(R.id.new_list)).getRefreshableView();
		TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);
	}

	private static void firstRecordDone() {
		// Stores the first-run flag in the preferences the recorder reads, so no guide dialog
		// appears. Mode 0 is MODE_PRIVATE, and commit writes before the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("media_recoder", 0).edit()
				.putBoolean("isfirstrecord", false).commit();
	}

	private static void touch(View view, int action) {
		// DOWN and UP built this way share one timestamp, so a pair of calls is a tap with no time
		// held.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	@Test
	public void recordingNeedsThreeSecondsRollsBackAndStopsAtTen() throws Exception {
		firstRecordDone();
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		MediaRecorderActivity recorder = openRecorder(home);
		// 2 s is under the 3 s minimum, so next stays disabled; a second 2 s part makes 4 s and
		// enables it.
		hold(recorder, 2000);
		assertFalse(recorder.nextView.isEnabled());
		hold(recorder, 2000);
		assertTrue(recorder.nextView.isEnabled());

		// the first tap marks the last part, a press on record unmarks it, two taps delete it
		View rollback = recorder.findViewById(R.id.check_rollback);
		// The first tap marks the last part and a second tap deletes it. A press on record in
		// between clears the mark, so the tap after that marks again instead of deleting.
		rollback.performClick();
		assertTrue(recorder.mediaObject.getCurrentPart().marked);
		touch(recorder.controllerButton, MotionEvent.ACTION_DOWN);
		touch(recorder.controllerButton, MotionEvent.ACTION_UP);
		assertFalse(recorder.mediaObject.getCurrentPart().marked);
		assertEquals(2, recorder.mediaObject.getMedaParts().size());
		rollback.performClick();
		rollback.performClick();
		// Deleting the second 2 s part leaves 2 s, under the minimum, so next is disabled again.
		assertEquals(1, recorder.mediaObject.getMedaParts().size());
		assertFalse(recorder.nextView.isEnabled());

		// held on, recording stops at 10 s and the editor opens
		hold(recorder, 9000);
		assertFalse(recorder.recording);
		// 2 s remain and the hold lasts 9 s, so an uncapped recording would reach 11 s. Recording
		// stops at 10 s instead, and up to 100 ms past the cap is allowed.
		assertTrue(recorder.mediaObject.getDuration() >= 10000 && recorder.mediaObject.getDuration() < 10100);
		// Hitting the cap opens the editor without a tap on next.
		assertEquals(MediaPreviewActivity.class.getName(), started(recorder).intent.getComponent().getClassName());
	}

	@Test
	public void firstRecordingWalksThroughTheGuide() throws Exception {
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		MediaRecorderActivity recorder = openRecorder(home);
		// Accepting the guide puts the recorder into numbered guide stages, which the asserts
		// below track.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, recorder.stage);
		assertEquals(View.VISIBLE, recorder.toastImage.getVisibility());
		View button = recorder.controllerButton;
		touch(button, MotionEvent.ACTION_DOWN);
		// A 2.1 s press followed by a move leaves the guide at stage 3 with no recording running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		touch(button, MotionEvent.ACTION_MOVE);
		assertEquals(3, recorder.stage);
		assertFalse(recorder.recording);
		touch(button, MotionEvent.ACTION_UP);
		// A new press moves the guide to stage 5. After a 5 s hold and release it is at 7, and it
		// then moves on its own to 9.
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(5, recorder.stage);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		touch(button, MotionEvent.ACTION_MOVE);
		touch(button, MotionEvent.ACTION_UP);
		// a short part is recorded by itself, then the guide points at rollback
		assertEquals(7, recorder.stage);
		TestSupport.waitFor(() -> recorder.stage == 9);
		// The guided presses leave three parts.
		assertEquals(3, recorder.mediaObject.getMedaParts().size());
		// The first back tap only marks a part (stage 10); the second deletes it (stage 11),
		// leaving two parts and clearing the first-run flag.
		recorder.backView.performClick();
		assertEquals(10, recorder.stage);
		recorder.backView.performClick();
		TestSupport.waitFor(() -> recorder.stage == 11);
		assertEquals(2, recorder.mediaObject.getMedaParts().size());
		assertFalse(recorder.preferences.getBoolean("isfirstrecord", true));
	}

	/** Records 4 s and opens the editor. */
	private MediaPreviewActivity recordToEditor(HomeFregmentActivity home) throws Exception {
		// Callers run firstRecordDone first, so no guide dialog is in the way of the hold.
		MediaRecorderActivity recorder = openRecorder(home);
		hold(recorder, 4000);
		recorder.nextView.performClick();
		// 4 s is past the 3 s minimum, so next is enabled and starts the editor.
		return start(MediaPreviewActivity.class, started(recorder).intent);
	}

	/** Records 4 s and goes through the editor to the publish screen, which has encoded. */
	private PublishActivity recordToPublish(HomeFregmentActivity home) throws Exception {
		// 4 s at five frames a second gives the 20 frames waited for below; the editor's draft
		// also has to exist before moving on.
		MediaPreviewActivity preview = recordToEditor(home);
		// the editor keeps the recording as a draft as soon as it has its frames
		TestSupport.waitFor(() -> preview.frameFiles.length == 20
				&& new PublishDao(preview).getDrafts().size() == 1);
		preview.findViewById(R.id.title_next).performClick();
		PublishActivity publish = start(PublishActivity.class, started(preview).intent);
		TestSupport.waitFor(() -> publish.encodeFinished);
		return publish;
	}

	@Test
	public void publishScreenLeftWhileEncodingIsReadyOnReturn() throws Exception {
		firstRecordDone();
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		MediaPreviewActivity preview = recordToEditor(home);
		TestSupport.waitFor(() -> preview.frameFiles.length == 20);
		preview.findViewById(R.id.title_next).performClick();
		// the encode is held until the screen is stopped, then ends
		List<Runnable> encode = new java.util.ArrayList<Runnable>();
		// From here AsyncTask work is collected in encode instead of run, so the encode started by
		// publish's setup waits for the test.
		ShadowPausedAsyncTask.overrideExecutor(encode::add);
		ActivityController<PublishActivity> controller = Robolectric.buildActivity(PublishActivity.class,
				started(preview).intent).setup();
		// The screen is stopped before the encode runs, so the encode finishes while the screen is
		// in the background.
		controller.pause().stop();
		// get(0) is the first task queued after the override, which the test takes to be the
		// encode.
		encode.get(0).run();
		TestSupport.waitFor(() -> controller.get().encodeFinished);
		// Back in the foreground, the screen must show the finished state: publish enabled and
		// progress hidden.
		controller.restart().start().resume();
		assertTrue(controller.get().findViewById(R.id.btn_publish).isEnabled());
		assertEquals(View.GONE, controller.get().progressView.getVisibility());
	}

	private static ListView myList(HomeFregmentActivity home) {
		// Rows and counts are read from the inner ListView that the pull-to-refresh wrapper hosts.
		return ((PullToRefreshListView) home.findViewById(R.id.voide_list)).getRefreshableView();
	}

	private static ListView openDraftBox(HomeFregmentActivity home) throws InterruptedException {
		// On the my page the list holds a header row and one content row, so a count of 2 means it
		// has loaded.
		home.findViewById(R.id.home_mycenter).performClick();
		ListView mine = myList(home);
		TestSupport.waitFor(() -> mine.getAdapter().getCount() == 2);
		// The pulish_video button in the header row switches the content row to the draft box.
		row(mine, 0).findViewById(R.id.pulish_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return mine;
	}

	/** Leaves the publish screen with "for later" as a draft. */
	private static void saveForLater(PublishActivity publish) throws InterruptedException {
		((EditText) publish.findViewById(R.id.editText1)).setText("for later");
		// txt_publish opens PublishDialog for result. Its exit choice comes back through
		// receiveResult, and publish then finishes with issaveDraftBox set.
		publish.findViewById(R.id.txt_publish).performClick();
		ShadowActivity.IntentForResult toDialog = started(publish);
		com.draravia.android.dialog.PublishDialog dialog = start(com.draravia.android.dialog.PublishDialog.class,
				toDialog.intent);
		// The exit label's text is checked before the tap.
		assertEquals("退出编辑", ((TextView) dialog.findViewById(R.id.txt_exit)).getText().toString());
		dialog.findViewById(R.id.txt_exit).performClick();
		shadowOf(publish).receiveResult(toDialog.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertTrue(publish.isFinishing());
		assertTrue(shadowOf(publish).getResultIntent().getBooleanExtra("issaveDraftBox", false));
	}

	@Test
	public void draftWithAPlaceIsPublishedThere() throws Exception {
		firstRecordDone();
		TestSupport.logIn(TestSupport.register("alice"));
		// The place is set while the publish screen loads and cleared before the draft is
		// reopened. The place shown later can therefore only come from the saved draft.
		com.baidu.location.LocationClient.setDeviceLocation(new com.baidu.location.BDLocation(22.54, 114.06, "广东省", "深圳市",
				"", ""));
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		saveForLater(recordToPublish(home));
		com.baidu.location.LocationClient.setDeviceLocation(null);

		ListView drafts = openDraftBox(home);
		// Waits until row 1 is a draft row with a publish button, not the placeholder.
		TestSupport.waitFor(() -> drafts.getAdapter().getCount() == 2 && row(drafts, 1).findViewById(R.id.textpublish) != null);
		row(drafts, 1).findViewById(R.id.textpublish).performClick();
		PublishActivity again = start(PublishActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("广东省  深圳市", ((TextView) again.findViewById(R.id.text_city)).getText().toString());
		again.findViewById(R.id.btn_publish).performClick();
		TestSupport.waitFor(() -> new PublishDao(home).getDrafts().isEmpty());
		// The published item carries the place stored with the draft.
		assertEquals("广东省  深圳市", TestSupport.call("GET", "/medias", null).getJSONArray("list").getJSONObject(0)
				.getString("location"));
	}

	@Test
	public void draftIsSavedReopenedAndDeleted() throws Exception {
		firstRecordDone();
		TestSupport.logIn(TestSupport.register("alice"));
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		PublishActivity publish = recordToPublish(home);
		saveForLater(publish);

		ListView drafts = openDraftBox(home);
		TestSupport.waitFor(() -> "for later".equals(((TextView) row(drafts, 1).findViewById(R.id.txt_publishinfo))
				.getText().toString()));
		row(drafts, 1).findViewById(R.id.textpublish).performClick();
		Intent reopen = shadowOf(home).getNextStartedActivity();
		// The reopening intent carries the draft's stored video and cover paths.
		assertTrue(reopen.getStringExtra("path").endsWith("/publish_video.mp4"));
		assertTrue(reopen.getStringExtra("imgpath").endsWith("/publish_jpg.jpg"));
		assertEquals("for later", start(PublishActivity.class, reopen).descriptionField.getText().toString());

		row(drafts, 1).findViewById(R.id.image_more).performClick();
		com.draravia.android.dialog.DeleteVideo delete = start(com.draravia.android.dialog.DeleteVideo.class,
				shadowOf(home).getNextStartedActivity());
		// Deleting the only draft still leaves two rows, because row 1 becomes the placeholder
		// with its no_data text.
		delete.findViewById(R.id.delete_video).performClick();
		TestSupport.waitFor(() -> drafts.getAdapter().getCount() == 2 && "草稿箱没有视频".equals(
				((TextView) row(drafts, 1).findViewById(R.id.no_data)).getText().toString()));
		assertTrue(new PublishDao(home).getDrafts().isEmpty());
	}

	@Test
	public void failedUploadKeepsTheDraft() throws Exception {
		firstRecordDone();
		TestSupport.logIn(TestSupport.register("alice"));
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		PublishActivity publish = recordToPublish(home);
		PublishDao drafts = new PublishDao(publish);
		// Waits for the saved description, so the draft row exists before its file is removed.
		TestSupport.waitFor(() -> drafts.getDrafts().size() == 1 && drafts.getDrafts().get(0).description != null);
		// the video is gone by the time it uploads
		new java.io.File(drafts.getDrafts().get(0).videoPath).delete();
		// The video file deleted above makes the upload fail. The draft must survive, and the
		// server must list nothing.
		publish.findViewById(R.id.btn_publish).performClick();
		TestSupport.waitFor(() -> "发布失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(1, drafts.getDrafts().size());
		assertEquals(0, TestSupport.call("GET", "/medias", null).getJSONArray("list").length());
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All three events share one time and y of 10; the only MOVE jumps straight to toX.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void imageAndGifStickersAreTimedOnTheTimeline() throws Exception {
		firstRecordDone();
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		MediaPreviewActivity preview = recordToEditor(home);
		// 20 frames for 4 s; the 10 image and 10 GIF materials have to be loaded before their
		// grids are used.
		TestSupport.waitFor(() -> preview.frameFiles.length == 20 && preview.imageMaterials.size() == 10
				&& preview.videoMaterials.size() == 10);

		// an image sticker shows over all 20 frames until its end thumb moves to frame 10
		preview.findViewById(R.id.txt_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView faces = find(preview.imageGrid, GridView.class);
		// Position 0 adds the first image sticker, whose track ends at 20 and so covers the clip.
		faces.performItemClick(faces, 0, 0);
		assertEquals(1, preview.stickerCount);
		assertEquals(20, preview.trackItems.get(0).getValueB(), 0);
		View timeline = preview.rangeSeekBar;
		// The thumbs travel over width minus height, starting h/2 in, so h/2 + w is the last frame
		// and h/2 + w/2 the middle. With 20 frames the end thumb lands on frame 10, and 10 frames
		// at five a second is the 2.0 s end checked below.
		float h = timeline.getHeight(), w = timeline.getWidth() - h;
		swipe(timeline, h / 2 + w, h / 2 + w / 2);
		assertEquals(10, preview.trackItems.get(0).getValueB(), 0);

		// a GIF sticker: its frames come out of the GIF, and it takes the timeline
		preview.findViewById(R.id.txt_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView gifs = find(preview.gifGrid, GridView.class);
		// Position 1 in the GIF grid; the asserts that follow check the sticker's name and the
		// single frame taken from the GIF.
		gifs.performItemClick(gifs, 1, 1);
		TestSupport.waitFor(() -> View.VISIBLE == preview.gifFaceView.getVisibility());
		assertEquals("gifface0", preview.currentSticker);
		assertEquals(1, preview.pngFrames.length);
		// scrubbing from where playback left its thumb (frame 10) keeps the GIF's window
		preview.rangeSeekBar.setThumbValue(6, 10);
		// Places the thumbs and sets the init flag to false by hand before the drag from the
		// middle to three quarters of the track.
		preview.rangeSeekBar.setIsinit(false);
		swipe(timeline, h / 2 + w / 2, h / 2 + w * 3 / 4);

		// the encoder lays the image over 0-2 s and the GIF over its own window
		preview.findViewById(R.id.title_next).performClick();
		Intent toPublish = started(preview).intent;
		assertTrue(toPublish.getStringExtra("ffmpegcmd1"), toPublish.getStringExtra("ffmpegcmd1")
				.contains("enable='between(t,0.0,2.0)'"));
		// One GIF frame at five a second is 0.2 s, the window given in ffmpegcmd3.
		assertTrue(toPublish.getStringExtra("ffmpegcmd3").contains("enable='between(t,0.0,0.2)'"));
		assertTrue(toPublish.getStringExtra("path").endsWith("/final.mp4"));
	}

	@Test
	public void stickerAndEmoticonGridsPageEveryItem() {
		// 21 items at the editor's 10 a page take three pages, the last holding the 21st
		Context context = RuntimeEnvironment.getApplication();
		ExpressionGifGridview gifs = new ExpressionGifGridview(context, null);
		// 21 items at 10 a page give pages of 10, 10 and 1, so three pages; each grid is built
		// from the application context with no attribute set.
		gifs.populate(Collections.nCopies(21, new FileInfo()), 10, 5);
		ExpressionImgGridview images = new ExpressionImgGridview(context, null);
		images.populate(Collections.nCopies(21, new ShareContent()), 10, 5);
		ExpressionTextGridview bubbles = new ExpressionTextGridview(context, null);
		bubbles.setupExpressions(Collections.nCopies(21, new ShareContent()), 10, 5);
		ExpressionGridview faces = new ExpressionGridview(context, null);
		faces.populate(Collections.nCopies(21, new ItemInfo()), 10, 5);
		// The pager is found by searching each grid's own subtree.
		for (View grid : new View[] { gifs, images, bubbles, faces }) {
			ViewPager pager = find(grid, ViewPager.class);
			assertEquals(3, pager.getAdapter().getCount());
		}
	}
}
