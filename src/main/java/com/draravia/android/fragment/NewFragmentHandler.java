/*
 * Handles NewFragment's messages: 322 forwards download progress to the adapter for the playing
 * row, and 321 starts playback of the row in arg1 when isNotOnWifi() is true.
 */
package com.draravia.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class NewFragmentHandler extends Handler {
    final NewFragment fragment;

    NewFragmentHandler(NewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 322:
                // Progress is dropped while playPosition is below 0, so updates after playback was
                // cleared are ignored.
                if (fragment.playPosition >= 0) {
                    fragment.adapter.updateDownloadProgress(msg.arg1,fragment.playPosition,(String)msg.obj);
                }
                break;

            case 321:
                if (fragment.isNotOnWifi()) {
                    // Without a network the message ends here with a toast, and playPosition is
                    // left unchanged.
                    if(StringUtils.getInstance().isNetworkAvailable(fragment.activity)==false){
                        ToastUtils.showLongToast("无网络,播放失败!");
                        return;
                    }
                    fragment.playPosition = msg.arg1;
                    SegmentInfo info = fragment.videoList.get(fragment.playPosition);
                    fragment.playVideo(info.getCover(), info.getSource(), info.getName());
                }
                break;
        }
    }
}
