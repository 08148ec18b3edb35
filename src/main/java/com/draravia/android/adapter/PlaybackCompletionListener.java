/*
 * When a list video finishes, this restarts the current holder's video if the list is not empty.
 * It then reports a play count for the video at currentPosition, as long as that index is inside
 * the list, passing the adapter's listType.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.ApiUrls;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        final UserVideoListAdapter outer;

        PlaybackCompletionListener(final UserVideoListAdapter adapter) {
            outer = adapter;
        }

        @Override
		public void onCompletion(final MediaPlayer mp) {
        	if (outer.videos != null && outer.videos.size() > 0) {
    			outer.currentHolder.videoView.start();
    		}

        	// The bound check keeps videos.get from failing: with 5 videos, a currentPosition of 5
        	// skips the request.
        	if (outer.videos != null && outer.currentPosition < outer.videos.size()) {
    			ApiUrls.requestPlayCount(outer.context, outer.requestQueue, outer.videos.get(outer.currentPosition),
    					outer.currentHolder.playCountView, outer.listType);
    		}
        }
    }
