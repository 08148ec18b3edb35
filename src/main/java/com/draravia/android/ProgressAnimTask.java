package com.draravia.android;

import android.os.SystemClock;

class ProgressAnimTask implements Runnable{
  final PublishActivity activity;
  ProgressAnimTask(PublishActivity activity){
    this.activity = activity;
  }
  @Override
  public void run() {
    activity.progress = activity.progressView.getProgress();
    // Until encoding finishes, adds progressStep every 70 ms and pulls back to 90. One overshoot
    // can show: 88 plus 3 gives 91 once, then 90.
    while(!activity.encodeFinished){
      if(activity.progress>=90){
        activity.progress = 90;
      }else {
        activity.progress +=activity.progressStep;
      }
      activity.runOnUiThread(new ProgressUpdateTask(this));
      SystemClock.sleep(70);
    }
  }
}
