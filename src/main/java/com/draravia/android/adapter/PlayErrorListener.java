/*
 * On a playback error, shows a toast only when no network is available. Returning true marks the
 * error handled, so the player does not go on to call its completion listener.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class PlayErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final VideoListAdapter adapter;

    PlayErrorListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!StringUtils.getInstance().isNetworkAvailable(adapter.context)) {
            ToastUtils.showToast("\u65e0\u7f51\u7edc,\u64ad\u653e\u5931\u8d25!");
        }
        return true;
    }
}
