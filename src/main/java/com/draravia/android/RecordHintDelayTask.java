/*
 * Sleeps one second on the thread that runs it, then posts RecordHintShowTask to the activity's UI
 * thread.
 */
package com.draravia.android;

import android.os.SystemClock;

class RecordHintDelayTask implements Runnable {
  final MediaRecorderActivity activity;
  RecordHintDelayTask(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public void run() {
    SystemClock.sleep(1000);
    activity.runOnUiThread(new RecordHintShowTask(this));
  }
}
