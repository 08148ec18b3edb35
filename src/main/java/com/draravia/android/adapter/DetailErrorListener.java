/*
 * Handles playback errors on the detail header video. With no network it shows a no-network toast;
 * otherwise it calls start() on the video view again.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class DetailErrorListener implements MediaPlayer.OnErrorListener {
        final VideoDetailAdapter outer;

        DetailErrorListener(final VideoDetailAdapter adapter) {
            outer = adapter;
        }

        @Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        	Logger.e("onError-------","onError");
        	if (!StringUtils.getInstance().isNetworkAvailable(outer.activity)) {
        		ToastUtils.showToast("无网络,播放失败!");
        	}else{
        		outer.headerHolder.videoView.start();
        	}
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener after an error.
            return true;
        }
    }
