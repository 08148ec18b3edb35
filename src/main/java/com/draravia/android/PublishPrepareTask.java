/*
 * Copies the recorded video and its thumbnail to fixed names in the video's folder, then builds a
 * draft from the copies and adds it through draftManager. The draft also gets the description
 * text, a creation time, the saved user's name as author, and a location text.
 */
package com.draravia.android;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.DraftItem;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.UserPrefs;

import java.io.File;

class PublishPrepareTask implements Runnable {
  final PublishActivity activity;
  PublishPrepareTask(PublishActivity activity){
    this.activity = activity;
  }
  @Override
  public void run() {
    long time = System.currentTimeMillis();
    // The folder is videoPath up to and including its last slash, so /a/b/v.mp4 gives /a/b/. A
    // path with no slash makes substring throw.
    String folderPath = new StringBuilder(String.valueOf(activity.videoPath.substring(0, activity.videoPath.lastIndexOf("/")))).append("/").toString();

    File folder = new File(folderPath);
    if (!folder.exists()) {
      folder.mkdirs();
    }
    activity.pendingPath =new StringBuilder(String.valueOf(folderPath)).append("publish_jpg.jpg").toString();
    String pendingVideoPath = new StringBuilder(String.valueOf(folderPath)).append("publish_video.mp4").toString();
    FileUtil.copyFile(activity.videoPath, pendingVideoPath);
    FileUtil.copyFile(activity.thumbPath, activity.pendingPath);

    activity.draftVideo = new DraftItem();
    DraftInfo userInfo = UserPrefs.loadUser(activity);
    activity.draftVideo.cover = activity.pendingPath;
    activity.draftVideo.videoPath = pendingVideoPath;
    activity.draftVideo.description = activity.descriptionField.getText().toString();
    activity.draftVideo.createdAt = (String)DateFormat.format("yyyy-MM-dd HH:mm:ss", time);
    activity.draftVideo.author = userInfo.getName();
    String loc = "";
    // A hidden location check means hasLocation false and an empty text. Otherwise, a province
    // equal to the city gives just the city, a different one gives the province, two spaces and
    // the city, and an empty province falls back to location.
    if(activity.locationCheck.getVisibility()==View.GONE){
      activity.draftVideo.hasLocation = "false";
    }else {
      activity.draftVideo.hasLocation = "true";
      if(!TextUtils.isEmpty(activity.province)){
        if(activity.province.equals(activity.city)){
          loc = activity.city;

        }else {
          loc = activity.province+"  "+activity.city;
        }
      }else {
          loc = activity.location;
      }

    }
    activity.draftVideo.locationText = loc;

    activity.draftManager.addDraft(activity.draftVideo);
  }
}
