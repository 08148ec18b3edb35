/*
 * Receives FileDownloader callbacks for OtherUserActivity's video downloads. A failure hides the
 * matching videos and stops playback. A completion clears isPlaying and, while the screen is
 * visible, either refreshes the playing row on cellular or finishes the current item and plays the
 * next. Progress is forwarded to the activity's handler as a Message.
 */
package com.draravia.android;

import android.os.Message;

import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

class DownloadListener implements FileDownloader.DownloadListener {
  final OtherUserActivity activity;
  DownloadListener(OtherUserActivity activity){
    this.activity = activity;
  }
  @Override
  public void onFailure(String url) {


    Logger.e("", "fanxw::downloadError:  " + url + "    ");

    ToastUtils.showText("视频加载出错");
    // Every item whose cover equals the failed URL is hidden, not just the playing one.
    for (int k = 0; k < activity.videos.size(); k++) {
      // The failed url is matched against each video's cover field. Because url.equals is called,
      // a null cover never matches.
      if (url.equals(activity.videos.get(k).getCover())) {
        activity.videos.get(k).setHidden(true);
      }
    }
    activity. stopPlaying();
  }

  @Override
  public void onSuccess(String url) {
    Logger.e("", "fanxw::downloadComplete:  " + url + "    "+activity.playingPosition);
    // isPlaying is cleared on every completion, even when the activity is not visible.
    activity.isPlaying = false;

    if (activity.isVisible) {
      if (activity.isCellular()) {
        // On cellular only the row at playingPosition is refreshed with an empty string, and no
        // next video is started.
        activity. adapter.updateItem(activity.playingPosition, "");
      } else {
        // The bounds check comes before indexing videos. playingPosition is reset to -1 only when
        // the source file exists; after that, progress messages are ignored.
        if (activity.playingPosition >= 0&&activity.videos.size()>0&&activity.playingPosition<activity.videos.size()) {
          if(FileUtil.exists(activity.videos.get(activity.playingPosition).getSource())){
            // Clears the playing video before playingPosition becomes -1, so both agree that
            // nothing is playing.
            activity. updatePlayingVideo(null);
            activity.playingPosition = -1;
          }
        }

        // playNext() runs whether or not the current file was found.
        activity. playNext();
      }
    }
  }


  @Override
  public void onProgress(int total, String url, int percent) {
    // Progress goes out as message 322, with the percent in arg1 and the URL in obj.
    Message message = new Message();
    message.what = 322;
    message.arg1 = percent;
    message.obj = url;
    activity.handler.sendMessage(message);
  }
}
