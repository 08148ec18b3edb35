package com.draravia.android;

import android.os.SystemClock;

class ProgressAnimTask implements Runnable{
  final PublishActivity activity;
  ProgressAnimTask(PublishActivity activity){
    this.activity = activity;
  }
  @Override
  public void run() {
    activity.scale = activity.progressView.getProgress();
    // Until encoding finishes, adds processCount every 70 ms and pulls back to 90. One overshoot
    // can show: 88 plus 5 gives 93 once, then 90.
    while(!activity.encodeFinished){
      if(activity.scale>=90){
        activity.scale = 90;
      }else {
        activity.scale +=activity.processCount;
      }
      activity.runOnUiThread(new ProgressUpdateTask(this));
      SystemClock.sleep(70);
    }
  }
}
