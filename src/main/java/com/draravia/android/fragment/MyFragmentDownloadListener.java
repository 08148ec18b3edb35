/*
 * Handles download callbacks for MyFragment by reading and changing its fields directly. A failure
 * hides each video whose cover equals the key and pauses playback. A success acts only when hidden
 * and resumed are both set: it either hands the current position back to the adapter or clears a
 * finished item and calls autoPlayNext. Progress goes to the fragment's handler as a message.
 */
package com.draravia.android.fragment;

import android.os.Message;

import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

class MyFragmentDownloadListener implements FileDownloader.DownloadListener {
    final MyFragment fragment;

    MyFragmentDownloadListener(MyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String key) {
        Logger.e("", "jdoe::downloadError:  " + key + "    ");
        ToastUtils.showLongToast("视频加载出错");
        for(int i=0;i<fragment.videos.size();i++){
            if (key.equals(fragment.videos.get(i).getCover())){
                fragment.videos.get(i).setHidden(true);
            }
        }
        fragment.pauseVideo();
    }

    @Override
    public void onSuccess(String key) {
        Logger.e("", "jdoe::downloadComplete:  " + key + "    "
                + fragment.playPosition);
        fragment.playing = false;
        if (fragment.hidden&&fragment.resumed) {
            if (fragment.isCellular()) {
                fragment.adapter.playVideo(fragment.playPosition, "");
            } else {
                // The current item counts as finished only if playPosition is in range, its source
                // file exists and its cover equals the key; only then is playPosition reset to -1.
                if(fragment.playPosition >= 0&&fragment.videos.size()>0&&fragment.playPosition<fragment.videos.size()&&FileUtil
                        .fileExists(fragment.videos.get(fragment.playPosition)
                                .getSource())&&fragment.videos.get(fragment.playPosition).getCover().equals(key)){
                    fragment.updatePlayingVideo(null);
                    fragment.playPosition=-1;
                }
                fragment.autoPlayNext();
        }
    }
    }

    @Override
    public void onProgress(int length, String url, int percent) {
        Message message = new Message();
        message.what = 322;
        message.arg1 = percent;
        message.obj = url;
        fragment.messageHandler.sendMessage(message);
    }
}
