/*
 * Handles playback errors for list videos. It checks network state through StringUtils and never
 * restarts playback.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
        final UserVideoListAdapter outer;

        PlaybackErrorListener(final UserVideoListAdapter adapter) {
            outer = adapter;
        }

        @Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        	// Only the no-network case reaches the toast. All other errors are silent.
        	if (!StringUtils.getInstance().isNetworkAvailable(outer.context)) {
				ToastUtils.showToast("无网络,播放失败!");
			}
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener, which would otherwise restart the video.
            return true;
        }
    }
