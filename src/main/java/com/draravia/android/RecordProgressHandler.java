/*
 * Runs the recording progress loop: message 0 checks the recorded duration and redraws progress,
 * and message 2 hides the focus image.
 */
package com.draravia.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordProgressHandler extends Handler {
  final MediaRecorderActivity activity;
  RecordProgressHandler(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
      case 0:
        if (activity.recorder == null || activity.isFinishing()) {
          return;
        }
        // At 10000 ms or more, recording stops, the part count, length and auto-done are tracked,
        // and the recorder finishes. Below that, the progress view redraws.
        if (activity.mediaObject.getDuration()>= 10000) {// 最大允许的录制时间
          activity.stopRecording();
          HomeFregmentActivity.getTrackingHelper().shootVideoPart(activity.mediaObject.getMedaParts().size(),activity.nextView.getId());
          HomeFregmentActivity.getTrackingHelper().shootVideoLength(activity.mediaObject.getDuration(),activity.nextView.getId());
          HomeFregmentActivity.getTrackingHelper().shootAutoDone(activity.nextView.getId());
          activity.recorder.finishRecording();
        } else {
          if (activity.progressView != null) {
            activity.progressView.invalidate();
          }
          // While recording, message 0 re-posts itself every 30 ms. The loop ends once recording
          // is false, the activity is finishing, or recorder is null.
          if (activity.recording) {
            sendEmptyMessageDelayed(0, 30);
          }
        }
        break;
      case 2:
        activity.focusImage.setVisibility(View.GONE);

        break;
    }
  }
}
