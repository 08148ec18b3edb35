/*
 * Sleeps 500 ms on the thread that runs it, then posts DelayedRefreshRunnable to the activity's UI
 * thread.
 */
package com.draravia.android;

import android.os.SystemClock;

class DelayedRefreshTask implements Runnable {
  final OtherUserActivity activity;
  DelayedRefreshTask(OtherUserActivity activity){
    this.activity = activity;
  }

  @Override
  public void run() {
    SystemClock.sleep(500);
    activity.runOnUiThread(new DelayedRefreshRunnable(this));
  }
}
