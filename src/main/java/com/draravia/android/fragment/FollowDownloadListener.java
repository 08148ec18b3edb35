/*
 * Reacts to video download events for the follow feed and matches each event's url against every
 * video's cover value. A failed download hides each matching video and stops playback. Progress is
 * passed on to the fragment's handler as message 322. A completed download, when hidden and
 * resumed are both true, starts playback.
 */
package com.draravia.android.fragment;

import android.os.Message;

import com.draravia.android.util.Downloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

/**
 *
 * 下载回调
 *
 */
class FollowDownloadListener implements Downloader.DownloadListener {

    final FollowFragment fragment;

    FollowDownloadListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadError(String url) {
        Logger.e("", "dbg::downloadError:  " + url + "    ");
        ToastUtils.showLongToast("视频加载出错");
        fragment.played = false;
        // Every video whose cover equals the failed url is hidden, not only the first one found.
        for (int i = 0; i < fragment.videos.size(); i ++ ) {
            if (url.equals(fragment.videos.get(i).getCover())) {
                fragment.videos.get(i).setHidden(true);
            }
        }
        fragment.stopCurrentVideo();
    }

    @Override
    public void onDownloadProgress(int length, String url, int percent) {
        Message msg = new Message();
        // arg1 carries the percent and obj carries the url.
        msg.what = 322;
        msg.arg1 = percent;
        msg.obj = url;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onDownloadComplete(String url) {
        Logger.e("","dbg::downloadComplete:  " + url + "    " + fragment.playingPosition);
        fragment.played = false;
        // Playback continues only when hidden is true and resumed is true; otherwise only played
        // is reset.
        if (!fragment.hidden) {
            return;
        }
        if (!fragment.resumed) {
            return;
        }
        //移动网络单独处理
        if(fragment.isMobileNetwork()){
            // On a mobile network the row at playingPosition is played with an empty second
            // argument, and no file or url check is made.
            fragment.videoAdapter.playVideo(fragment.playingPosition, "");
        }else {
            // The bounds check keeps get from throwing; for example, a playingPosition of -1 or
            // one equal to the size skips auto-play.
            if(fragment.playingPosition >= 0 && fragment.videos.size() > 0 && fragment.playingPosition < fragment.videos.size() && FileUtil.exists(fragment.videos.get(fragment.playingPosition).getSource())) {
                if (fragment.videos.get(fragment.playingPosition).getCover().equals(url)) {
                    fragment.autoPlayVideo(null);
                    // Resetting to -1 keeps a later completion from replaying the same row.
                    fragment.playingPosition = -1;
                }
            }
            // Runs whether or not the finished video was played.
            fragment.playPendingVideo();
        }
    }
}
