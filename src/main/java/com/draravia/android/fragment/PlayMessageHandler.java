/*
 * Runs on the Looper of the thread that created it and turns two message codes into actions on the
 * follow fragment. Message 321 plays the video at list index arg1, but only when
 * fragment.isMobileNetwork() returns true and a network is available. Message 322 passes progress
 * arg1 and the path in obj to the adapter for the playing row.
 */
package com.draravia.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class PlayMessageHandler extends Handler {
    final FollowFragment fragment;

    PlayMessageHandler(FollowFragment followFragment) {
        super();
        this.fragment = followFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 321:
                if (this.fragment.isMobileNetwork()) {
                    if (!StringUtils.getInstance().isNetworkAvailable(this.fragment.activity)) {
                        // Without a network the video is not played and playingPosition keeps its
                        // old value.
                        ToastUtils.showLongToast("无网络,播放失败!");
                        break;
                    }
                    this.fragment.playingPosition = msg.arg1;
                    SegmentInfo info = this.fragment.videos.get(this.fragment.playingPosition);
                    this.fragment.playVideo(info.getCover(), info.getSource(), info.getName());
                }
                break;
            case 322:
                // A negative playingPosition causes progress updates to be dropped.
                if (this.fragment.playingPosition >= 0) {
                    this.fragment.videoAdapter.updateDownloadProgress(msg.arg1, this.fragment.playingPosition, (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
