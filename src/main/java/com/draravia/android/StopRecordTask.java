/*
 * On the UI thread, stops the recording that the guide started at stage 7.
 */
package com.draravia.android;

class StopRecordTask implements Runnable {
  final TouchDelayTask delayTask;
  StopRecordTask(TouchDelayTask task){
    this.delayTask = task;
  }
  @Override
  public void run() {
    delayTask.touchListener.activity.stopRecording();
  }
}
