/*
 * On any dialog button, shows the guide toast image and sets stage 1, which the first press in
 * TouchRecordListener advances to 2.
 */
package com.draravia.android;

import android.content.DialogInterface;
import android.view.View;

class RecordGuideDialogListener implements DialogInterface.OnClickListener {
  final MediaRecorderActivity activity;
  RecordGuideDialogListener(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.toastImage.setVisibility(View.VISIBLE);
    activity.stage = 1;
  }
}
