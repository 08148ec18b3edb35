/*
 * On any dialog button, stores isfirstrecord as false in the activity's preferences; commit writes
 * it before onClick returns.
 */
package com.draravia.android;

import android.content.DialogInterface;

class FirstRecordDialogListener implements DialogInterface.OnClickListener {
  final MediaRecorderActivity activity;
  FirstRecordDialogListener(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.preferences.edit().putBoolean("isfirstrecord", false).commit();
  }
}
