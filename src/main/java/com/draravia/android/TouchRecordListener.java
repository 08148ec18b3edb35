/*
 * Drives recording from touches and steps a guide through stages. A press starts a part, a release
 * stops it, and a move stops at the guide's pause points or at 10000 ms and enables next from 3000
 * ms. The guide goes 1 to 7: press, record 2 s, release, press, record to 7 s, release, then one
 * more second recorded on its own. Touches are consumed only while recorder and mediaObject both
 * exist.
 */
package com.draravia.android;

import android.view.MotionEvent;
import android.view.View;

class TouchRecordListener implements View.OnTouchListener {
  final MediaRecorderActivity activity;
  TouchRecordListener(MediaRecorderActivity activity){
    this.activity = activity;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if(activity.recorder!=null && activity.mediaObject!=null){

      switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
        {
          if(activity.stage==1){
            activity.stage = 2;
            activity.toastImage.setImageResource(R.drawable.record_toast_2);
          }else if(activity.stage == 4){
            activity.stage = 5;
            activity.toastImage.setImageResource(R.drawable.record_toast_5);
          }
          // Once 10000 ms are recorded, a press finishes the recording instead of starting a new
          // part.
          if(activity.mediaObject.getDuration()>=10000){
            HomeFregmentActivity.getTrackingHelper().shootVideoPart(activity.mediaObject.getMedaParts().size(),view.getId());
            HomeFregmentActivity.getTrackingHelper().shootVideoLength(activity.mediaObject.getDuration(),view.getId());
            HomeFregmentActivity.getTrackingHelper().shootAutoDone(view.getId());
            activity.recorder.finishRecording();
          }else {
           if(activity.backView.getVisibility()==View.GONE){
             activity.backView.setVisibility(View.VISIBLE);
           }
            // When cancelPendingDelete returns true, the press does nothing more. In stage 7 a
            // press starts no recording, since the guide is already recording.
            if (!activity.cancelPendingDelete()) {
              if(activity.stage!=7){
                activity.startRecording();
              }
              activity.controllerButton.setBackgroundResource(R.drawable.icon_action_video_p);
            }
          }
        }
          break;
        case MotionEvent.ACTION_UP:
        {
          if(activity.stage==3){
            activity.stage = 4;
            activity.toastImage.setImageResource(R.drawable.record_toast_4);
          }
          // A release stops a running part and finishes the recording if that brings the total to
          // 10000 ms.
          if(activity.recording){
            activity.stopRecording();
            if(activity.mediaObject.getDuration()>=10000){
              HomeFregmentActivity.getTrackingHelper().shootVideoPart(activity.mediaObject.getMedaParts().size(),view.getId());
              HomeFregmentActivity.getTrackingHelper().shootVideoLength(activity.mediaObject.getDuration(),view.getId());
              HomeFregmentActivity.getTrackingHelper().shootAutoDone(view.getId());
              activity.recorder.finishRecording();
            }
          }
          // Stage 6 is set only by a move that stopped recording at 7000 ms. Releasing then
          // records an extra part that TouchDelayTask stops about a second later.
          if(activity.stage==6){
            activity.stage = 7;
            activity.toastImage.setImageResource(R.drawable.record_toast_7);
            activity.startRecording();
            new Thread(new TouchDelayTask(this)).start();
          }
          activity.controllerButton.setBackgroundResource(R.drawable.icon_action_video_d);
        }
          break;
        case MotionEvent.ACTION_MOVE:

          // Stage 2 becomes 3 at 2000 ms and stage 5 becomes 6 at 7000 ms, and recording is
          // stopped at both below. A move while recording in stage 4 goes to 5, as a press would.
          if (activity.recording && activity.mediaObject.getDuration() >= 2000 && activity.stage == 2) {
            activity.stage = 3;
            activity.toastImage.setImageResource(R.drawable.record_toast_3);
          }else if (activity.recording && activity.mediaObject.getDuration() >= 7000 && activity.stage == 5) {
            activity.stage = 6;
            activity.toastImage.setImageResource(R.drawable.record_toast_6);
          }else if (activity.recording &&  activity.stage == 4) {
            activity.stage = 5;
            activity.toastImage.setImageResource(R.drawable.record_toast_5);
          }
          // In stages 3 and 6 every move stops recording again, so the guide advances only on
          // release.
          if(activity.stage==3||activity.stage==6){
            activity.stopRecording();
          }else {
            if(activity.recording && activity.mediaObject.getDuration()>=10000){
              activity.stopRecording();
              if(activity.mediaObject.getDuration()>=10000){
                HomeFregmentActivity.getTrackingHelper().shootVideoPart(activity.mediaObject.getMedaParts().size(),view.getId());
                HomeFregmentActivity.getTrackingHelper().shootVideoLength(activity.mediaObject.getDuration(),view.getId());
                HomeFregmentActivity.getTrackingHelper().shootAutoDone(view.getId());
                activity.recorder.finishRecording();
              }
            }
            // Next is enabled and shown once 3000 ms are recorded.
            if(activity.mediaObject.getDuration()>=3000){
             activity.nextView.setEnabled(true);
              activity.nextView.setVisibility(View.VISIBLE);
            }
          }
          break;
      }
    }else{
      return false;
    }

    return true;
  }
}
