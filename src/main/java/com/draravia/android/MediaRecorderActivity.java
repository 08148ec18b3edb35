/*
 * One recording session runs through this activity. onCreate gives the MediaRecorder a new output
 * directory and starts the preview on a thread. TouchRecordListener calls startRecording and
 * stopRecording, while the rollback button marks and removes parts of the MediaObject. Next calls
 * finishRecording, and the encode callbacks then save the project and open MediaPreviewActivity.
 * stage carries the guide's step between this class and its listeners.
 */
package com.draravia.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draravia.android.dialog.PublishDialog;
import com.draravia.android.util.AppConstants;
import com.yixia.camera.MediaRecorder;
import com.yixia.camera.demo.ui.record.views.ProgressView;
import com.yixia.camera.model.MediaObject;

/**
 * Records a video of 3 to 10 seconds in parts, while the record button is held. The rollback
 * button marks the last part and deletes it on a second tap. Next (or the 10 s cap) joins the
 * parts and opens the editor; its result (issaveDraftBox) is passed back to the home screen. On
 * the first recording a guide walks through the steps (stage 1 to 11, see TouchRecordListener).
 */
public class MediaRecorderActivity extends BaseActivity implements View.OnClickListener,
		MediaRecorder.OnErrorListener, MediaRecorder.OnEncodeListener {

	MediaRecorder recorder;
	MediaObject mediaObject;
	/**
	 * The guide's step. This class acts on it at 7, 9 and 10; other steps are set by the
	 * listeners.
	 */
	int stage;
	boolean recording;
	boolean created;
	ImageView toastImage;
	View touchHintView;
	View backView;
	View controllerButton;
	View nextView;
	ProgressView progressView;
	ImageView focusImage;
	ImageView noViewImage;
	SharedPreferences preferences;
	private final Handler progressHandler = new RecordProgressHandler(this);
	private final Handler errorHandler = new RecorderErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_recorder);
		preferences = getSharedPreferences("media_recoder", 0);
		toastImage = (ImageView) findViewById(R.id.record_toast);
		touchHintView = findViewById(R.id.record_toast_for_touch);
		backView = findViewById(R.id.check_rollback);
		controllerButton = findViewById(R.id.record_controller);
		nextView = findViewById(R.id.title_next);
		progressView = (ProgressView) findViewById(R.id.record_progress);
		focusImage = (ImageView) findViewById(R.id.record_focusing);
		noViewImage = (ImageView) findViewById(R.id.record_noview);
		findViewById(R.id.record_preview).setOnTouchListener(new RecorderTouchListener(this));
		controllerButton.setOnTouchListener(new TouchRecordListener(this));
		findViewById(R.id.title_back).setOnClickListener(this);
		backView.setOnClickListener(this);
		nextView.setOnClickListener(this);

		recorder = new MediaRecorder();
		recorder.setOnErrorListener(this);
		recorder.setOnEncodeListener(this);
		// The current time in milliseconds names the session, so each recording gets its own
		// directory under RECORD_DIR.
		String key = String.valueOf(System.currentTimeMillis());
		mediaObject = recorder.setOutputDirectory(key, AppConstants.RECORD_DIR + key);
		progressView.setData(mediaObject);
		// The progress bar's scale is 10000 ms, the 10 s cap.
		progressView.setMaxDuration(10000);
		created = true;
		new Thread(new PreviewStartTask(this)).start();

		// The guide question is asked until false is stored under "isfirstrecord".
		if (preferences.getBoolean("isfirstrecord", true)) {
			new AlertDialog.Builder(this).setMessage("第一次拍摄，需要引导吗？")
					.setPositiveButton("需要", new RecordGuideDialogListener(this))
					.setNegativeButton("不需要", new FirstRecordDialogListener(this)).show();
		}
	}

	void startRecording() {
		// When startRecord returns null no part started, so the flag and the progress loop stay
		// off.
		if (recorder.startRecord() != null) {
			recording = true;
			// Any pending tick is cleared first, so only one progress loop runs.
			progressHandler.removeMessages(0);
			progressHandler.sendEmptyMessage(0);
		}
	}

	/** Ends the running part; the guide's stage 7 goes on to the rollback hint. */
	void stopRecording() {
		recorder.stopRecord();
		recording = false;
		// Next appears once the parts total 3000 ms; for example, parts of 1.2 s and 2.0 s make
		// 3.2 s.
		if (mediaObject.getDuration() >= 3000) {
			nextView.setEnabled(true);
			nextView.setVisibility(View.VISIBLE);
		}
		if (stage == 7) {
			stage = 8;
			toastImage.setImageResource(R.drawable.record_toast_8);
			new Thread(new RecordHintDelayTask(this)).start();
		}
		progressView.invalidate();
	}

	/** A press on record while the last part is marked for deletion only unmarks it. */
	boolean cancelPendingDelete() {
		MediaObject.MediaPart part = mediaObject.getCurrentPart();
		// A marked part is one armed for deletion by the rollback button.
		if (part != null && part.marked) {
			part.marked = false;
			backView.setSelected(false);
			progressView.invalidate();
			return true;
		}
		return false;
	}

	/** Focuses where the preview was touched; false while there is no preview. */
	boolean handleTouchFocus(MotionEvent event) {
		// When autoFocus declines, no focus ring is shown.
		if (!recorder.autoFocus(new FocusHideListener(this))) {
			return false;
		}
		// The ring is centered on the touch point.
		focusImage.setX(event.getX() - focusImage.getWidth() / 2);
		focusImage.setY(event.getY() - focusImage.getHeight() / 2);
		focusImage.setVisibility(View.VISIBLE);
		// Message 2 is queued 3 s later, replacing any pending one, so each new tap restarts the
		// wait.
		progressHandler.removeMessages(2);
		progressHandler.sendEmptyMessageDelayed(2, 3000);
		return true;
	}

	void showErrorDialog(int resId, boolean finish) {
		new AlertDialog.Builder(this).setMessage(resId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new ExitConfirmClickListener(this, finish)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.check_rollback:
			MediaObject.MediaPart part = mediaObject.getCurrentPart();
			// Rollback does nothing while a part is recording or when there are no parts.
			if (part == null || recording) {
				break;
			}
			// The first tap only marks the last part and the second deletes it, so a single tap
			// loses nothing.
			if (part.marked) {
				mediaObject.removePart(part);
				backView.setSelected(false);
				// Dropping below 3000 ms disables Next again but leaves it visible.
				if (mediaObject.getDuration() < 3000) {
					nextView.setEnabled(false);
				}
				if (stage == 10) {
					new Thread(new ToastDelayRunnable(this)).start();
				}
			} else {
				part.marked = true;
				backView.setSelected(true);
				if (stage == 9) {
					stage = 10;
					toastImage.setImageResource(R.drawable.record_toast_10);
					touchHintView.setVisibility(View.GONE);
				}
			}
			progressView.invalidate();
			break;
		case R.id.title_next:
			HomeFregmentActivity.getTrackingHelper().shootVideoDoneBtn(v.getId());
			HomeFregmentActivity.getTrackingHelper().shootVideoPart(mediaObject.getMedaParts().size(), v.getId());
			HomeFregmentActivity.getTrackingHelper().shootVideoLength(mediaObject.getDuration(), v.getId());
			toastImage.setVisibility(View.GONE);
			// finishRecording joins the parts; onEncodeStart and onEncodeComplete carry on from
			// there.
			recorder.finishRecording();
			break;
		}
	}

	/** With parts recorded, leaving asks first ("放弃拍摄"). */
	@Override
	public void onBackPressed() {
		if (mediaObject.getMedaParts().isEmpty()) {
			HomeFregmentActivity.getTrackingHelper().shootNothingExit(R.id.title_back);
			finish();
		} else {
			// The dialog opens with islogin 2, and its answer returns under request 1203.
			startActivityForResult(new Intent(this, PublishDialog.class).putExtra("islogin", 2), 1203);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1203) {
				// Only an explicit isexit of true leaves; any other answer keeps the parts.
				if (data.getBooleanExtra("isexit", false)) {
					HomeFregmentActivity.getTrackingHelper().shootExitFormPart(R.id.title_back);
					finish();
				}
			} else {
				// Any other request, such as the editor's 1204, passes its result up to the
				// caller.
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A part still recording when the screen leaves is stopped, which also runs the Next and
		// guide checks.
		if (recording) {
			stopRecording();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recorder.release();
		// recorder is set to null so that encode callbacks arriving after this see null and do
		// nothing.
		recorder = null;
	}

	@Override
	public void onVideoError(int what, int extra) {
		// Video errors go to errorHandler as message 210, and audio errors as 220.
		errorHandler.sendEmptyMessage(210);
	}

	@Override
	public void onAudioError(int what, String message) {
		errorHandler.sendEmptyMessage(220);
	}

	@Override
	public void onEncodeStart() {
		showProgress("", getString(R.string.record_preview_encoding));
	}

	/** Saves the recording's project file and opens the editor on it. */
	@Override
	public void onEncodeComplete() {
		dismissProgress();
		// The editor opens only when the project file saves, because it reads that file from the
		// "obj" path.
		if (recorder != null && saveProject(mediaObject)) {
			startActivityForResult(new Intent(this, MediaPreviewActivity.class)
					.putExtra("obj", mediaObject.getObjectFilePath()), 1204);
		}
	}

	@Override
	public void onEncodeError() {
		dismissProgress();
		if (recorder != null) {
			showErrorDialog(R.string.record_video_transcoding_faild, false);
		}
	}
}
