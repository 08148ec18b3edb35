/*
 * On the UI thread, starts the recorder's preview, then fades out and hides noViewImage. If
 * recorder is null by then, nothing happens and the image stays.
 */
package com.draravia.android;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.draravia.android.util.Logger;

class PreviewFadeOutTask implements Runnable {
  final PreviewStartTask previewTask;
  PreviewFadeOutTask(PreviewStartTask previewTask){
    this.previewTask = previewTask;
  }
  @Override
  public void run() {
    Logger.e("", "startpreview");
    if (previewTask.activity.recorder != null) {
      previewTask.activity.recorder.startPreview();
      previewTask.activity.noViewImage.startAnimation(AnimationUtils.loadAnimation(previewTask.activity, R.anim.view_fade_out));
      previewTask.activity.noViewImage.setVisibility(View.GONE);
      Logger.e("", "preview   finish");
    }
  }
}
