/*
 * When the camera reports an autofocus result, hides the focus image whether focusing succeeded or
 * not.
 */
package com.draravia.android;

import android.hardware.Camera;
import android.view.View;

class FocusHideListener implements Camera.AutoFocusCallback {
  final MediaRecorderActivity activity;
  FocusHideListener(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    activity.focusImage.setVisibility(View.GONE);
  }
}
