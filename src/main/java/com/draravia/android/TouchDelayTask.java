/*
 * Sleeps one second on the thread TouchRecordListener starts, then posts StopRecordTask, so the
 * stage-7 recording lasts about a second.
 */
package com.draravia.android;

import android.os.SystemClock;

class TouchDelayTask implements Runnable {
  final TouchRecordListener touchListener;
  TouchDelayTask(TouchRecordListener listener){
    this.touchListener = listener;
  }
  @Override
  public void run() {
    SystemClock.sleep(1000);
    touchListener.activity.runOnUiThread(new StopRecordTask(this));
  }
}
