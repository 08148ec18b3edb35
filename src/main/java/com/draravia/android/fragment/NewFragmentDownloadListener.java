/*
 * Handles download callbacks for NewFragment through its shared fields. A failure hides each
 * listed video whose cover equals the key and stops the current video. A success clears isPlaying
 * and, when hidden and resumed are both set, plays or advances. Progress is posted as a message to
 * the fragment's handler, which updates the adapter.
 */
package com.draravia.android.fragment;

import android.os.Message;

import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

class NewFragmentDownloadListener implements FileDownloader.DownloadListener {
    final NewFragment fragment;

    NewFragmentDownloadListener(NewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String key) {
        Logger.e("", "jdoe::downloadError:  " + key + "    ");
        ToastUtils.showLongToast("视频加载出错");
        for(int i=0;i<fragment.videoList.size();i++){
            if (key.equals(fragment.videoList.get(i).getCover())){
                fragment.videoList.get(i).setHidden(true);
            }
        }
        fragment.stopCurrentVideo();
    }

    @Override
    public void onSuccess(String key) {
        Logger.e("", "jdoe::downloadComplete:  " + key + "    "
                + fragment.playPosition);
        fragment.isPlaying = false;
        // When isNotOnWifi() is true the adapter is handed playPosition again. Otherwise an item
        // that is in range, has an existing source file and has a cover equal to the key counts as
        // finished: visible items are rechecked, playPosition becomes -1, and autoPlayNext follows
        // in either case.
        if (fragment.hidden&&fragment.resumed) {
            if (fragment.isNotOnWifi()) {
                fragment.adapter.playVideo(fragment.playPosition,"");
            } else {
                if(fragment.playPosition >= 0&&fragment.videoList.size()>0&&fragment.playPosition<fragment.videoList.size()&&FileUtil
                        .fileExists(fragment.videoList.get(fragment.playPosition)
                                .getSource())&&fragment.videoList.get(fragment.playPosition).getCover().equals(key)){
                    fragment.checkVisibleItems(null);
                    fragment.playPosition=-1;
                }
                fragment.autoPlayNext();
        }
    }
    }

    @Override
    public void onProgress(int length, String url, int percent) {
        // What 322 is the progress case in NewFragmentHandler: arg1 is the percent and obj is the
        // url.
        Message message = new Message();
        message.what = 322;
        message.arg1 = percent;
        message.obj = url;
        fragment.handler.sendMessage(message);
    }
}
