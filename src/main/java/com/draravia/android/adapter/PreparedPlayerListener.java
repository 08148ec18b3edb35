/*
 * Starts the current list row's video as soon as the player is prepared. It then hides the cover
 * and play icon, resets and hides the progress bar, and reports a play count for the video at
 * currentPosition.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.draravia.android.R;
import com.draravia.android.util.ApiUrls;

class PreparedPlayerListener implements MediaPlayer.OnPreparedListener {
        final UserVideoListAdapter outer;

        PreparedPlayerListener(final UserVideoListAdapter adapter) {
            outer = adapter;
        }

        @Override
		public void onPrepared(final MediaPlayer mp) {
                // start() runs on every prepare callback, with no check of whether the player is
                // already playing.
                mp.start();
                outer.currentHolder.coverView.setVisibility(View.INVISIBLE);
                outer.currentHolder.playIcon.setVisibility(View.INVISIBLE);

                outer.currentHolder.coverView.setAnimation(AnimationUtils.loadAnimation(outer.context, R.anim.view_fade_out));
                // Progress is set back to zero before the bar is hidden, so it starts empty the
                // next time it is shown.
                outer.currentHolder.progressBar.setProgress(0.0F);

                outer.currentHolder.progressBar.setVisibility(View.INVISIBLE);

                //播放数量统计
                if (outer.videos != null && outer.currentPosition < outer.videos.size()) {
    				ApiUrls.requestPlayCount(outer.context, outer.requestQueue, outer.videos.get(outer.currentPosition),
    						outer.currentHolder.playCountView, outer.listType);
    			}
        }
    }
