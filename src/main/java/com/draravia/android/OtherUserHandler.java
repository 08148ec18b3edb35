/*
 * Handles UI messages for the other-user screen. 321 plays the video at position arg1, and 322
 * passes download progress to the adapter. 10000 and 20000 switch the list between myvideo and
 * mylike, then reset paging and reload.
 */
package com.draravia.android;

import android.os.Handler;
import android.os.Message;

import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class OtherUserHandler extends Handler {
  final OtherUserActivity activity;
  OtherUserHandler(OtherUserActivity activity){
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {

      case 321:
        // Playback starts only when isCellular returns true and the network is available.
        // Otherwise nothing plays and playingPosition keeps its old value.
        if (activity.isCellular()) {
          if(!StringUtils.getInstance().isNetworkAvailable(activity)){
            ToastUtils.showText("网络当前不可用");
            return;
          }
          activity.playingPosition = msg.arg1;
          SegmentInfo videoinfo = activity.videos.get(activity.playingPosition);
          activity. playVideo(videoinfo.getCover(), videoinfo.getSource(), videoinfo.getName());
        }
        break;
      case 322:
        // A negative playingPosition drops the update. arg1 is passed as the progress value and
        // obj is cast to String.
        if (activity.playingPosition >= 0) {
          activity.adapter.updateProgress(msg.arg1, activity.playingPosition, (String) msg.obj);
        }
        break;
      // Both list switches first clear videos, set page 1 and load state 3, then redraw, so the
      // adapter shows an empty list. With no network the state becomes 2 and nothing is requested;
      // otherwise the user's videos and page 1 are loaded.
      case 10000:
        activity. adapter.setListName("myvideo");

        activity.isFirstLoad = true;
        // listType 1 goes with list name myvideo here, and 2 with mylike in the next case.
        activity. listType = 1;
        activity. page = 1;
        activity. videos.clear();
        activity. adapter.setVideos(activity.videos);
        activity.  adapter.setLoadState(3);
        activity. adapter.notifyDataSetChanged();
        if (!StringUtils.getInstance().isNetworkAvailable(activity)) {
          activity. adapter.setLoadState(2);
          activity. adapter.notifyDataSetChanged();

        }else {
          activity.  loadUserVideos();
          activity.  loadPage(activity. page);


        }
        break;
      case 20000:

        activity.adapter.setListName("mylike");
        activity. isFirstLoad = true;
        activity.  listType = 2;
        activity.   page = 1;
        activity.   videos.clear();
        activity. adapter.setVideos(activity. videos);
        activity.adapter.setLoadState(3);
        activity. adapter.notifyDataSetChanged();
        if (!StringUtils.getInstance().isNetworkAvailable(activity)) {
          activity.  adapter.setLoadState(2);
          activity.  adapter.notifyDataSetChanged();

        }else {
          activity.  loadUserVideos();
          activity.  loadPage(activity. page);


        }
        break;

    }
  }

}
