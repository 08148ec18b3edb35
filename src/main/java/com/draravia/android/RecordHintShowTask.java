/*
 * On the UI thread, moves the guide from stage 8 to 9, changing the toast image and showing the
 * touch hint. Any other stage is left as it is.
 */
package com.draravia.android;

import android.view.View;

class RecordHintShowTask implements Runnable {
  final RecordHintDelayTask delayTask;

  RecordHintShowTask(RecordHintDelayTask delayTask) {
    this.delayTask = delayTask;
  }

  @Override
  public void run() {
    if (delayTask.activity.stage == 8) {
      delayTask.activity.stage = 9;
      delayTask.activity.toastImage.setImageResource(R.drawable.record_toast_9);
      delayTask.activity.touchHintView.setVisibility(View.VISIBLE);
    }
  }
}
