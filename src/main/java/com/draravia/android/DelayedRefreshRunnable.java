/*
 * On the UI thread, refreshes the playing video with no list view, and only while the activity is
 * visible.
 */
package com.draravia.android;

class DelayedRefreshRunnable implements Runnable {
  final DelayedRefreshTask delayTask;
  DelayedRefreshRunnable(DelayedRefreshTask delayTask){
    this.delayTask = delayTask;
  }
  @Override
  public void run() {
    if(delayTask.activity.isVisible){
      delayTask.activity.updatePlayingVideo(null);
    }
  }
}
