package com.draravia.android;

/**
 * Applies progress as it is when this runs on the UI thread, not as it was when posted.
 */
class ProgressUpdateTask implements Runnable {
  final ProgressAnimTask progressTask;
  ProgressUpdateTask(ProgressAnimTask progressTask){
    this.progressTask = progressTask;
  }
  @Override
  public void run() {
    progressTask.activity.progressView.setProgress(progressTask.activity.progress);
  }
}
