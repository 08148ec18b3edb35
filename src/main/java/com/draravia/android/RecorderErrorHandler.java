/*
 * Shows recorder errors. 210 shows the camera error dialog. 220 first dispatches a synthetic
 * ACTION_UP to the activity, so a press in progress is handled as released, then shows the audio
 * error dialog.
 */
package com.draravia.android;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

class RecorderErrorHandler extends Handler {
  final MediaRecorderActivity activity;
  RecorderErrorHandler(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 210:
        activity.showErrorDialog(R.string.camer_error, true);
        break;
      case 220:
        MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 100, 0);
        activity.dispatchTouchEvent(up);
        // The event came from obtain, so it is recycled once it has been dispatched.
        up.recycle();
        activity.showErrorDialog(R.string.camer_audio_error, true);
        break;
    }
  }
}
