/*
 * Error callback for the adapter's video player: any error is swallowed, and a toast appears only
 * when no network can be reached.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * A clip that fails to play tells of a missing network and is marked handled.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final MyVideoAdapter adapter;

    VideoErrorListener(MyVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (!StringUtils.getInstance().isNetworkAvailable(adapter.context)) {
            ToastUtils.showToast("无网络,播放失败!");
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
