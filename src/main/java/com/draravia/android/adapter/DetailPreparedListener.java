/*
 * Once the detail header video is prepared, this starts it if it is not already playing. It then
 * hides the play button and thumbnail, resets and hides the download progress, and reports a play
 * count.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.draravia.android.R;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Logger;

class DetailPreparedListener implements MediaPlayer.OnPreparedListener {
        final VideoDetailAdapter outer;

        DetailPreparedListener(final VideoDetailAdapter adapter) {
            outer = adapter;
        }

        @Override
		public void onPrepared(final MediaPlayer mp) {
        	Logger.e("onPrepared-------","onPrepared");
        	// The isPlaying check means a prepare callback during playback neither restarts the
        	// video nor sends a second play-count request.
        	if (!outer.headerHolder.videoView.isPlaying()) {
        		outer.headerHolder.videoView.start();
        		outer.headerHolder.playButton.setVisibility(View.INVISIBLE);
        		outer.headerHolder.videoThumb.setVisibility(View.INVISIBLE);

        		outer.headerHolder.videoThumb.setAnimation(AnimationUtils.loadAnimation(outer.activity, R.anim.view_fade_out_forlong));
        		// Progress is set back to zero before the bar is hidden, so it starts empty the
        		// next time it is shown.
        		outer.headerHolder.downloadProgress.setProgress(0.0F);
        		outer.headerHolder.downloadProgress.setVisibility(View.INVISIBLE);

        		//播放数量统计
        		ApiUrls.requestPlayCount(outer.activity, outer.requestQueue,outer.videoInfo,
        				outer.headerHolder.playCountText,"");
        	}
        }
    }
