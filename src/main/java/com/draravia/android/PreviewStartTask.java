/*
 * Sleeps 500 ms on the thread that runs it, then posts PreviewFadeOutTask to the activity's UI
 * thread.
 */
package com.draravia.android;

import android.os.SystemClock;

class PreviewStartTask implements Runnable {
  final MediaRecorderActivity activity;

  PreviewStartTask(MediaRecorderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    SystemClock.sleep(500);
    activity.runOnUiThread(new PreviewFadeOutTask(this));
  }
}
