/*
 * When the detail video finishes, this reports a play count through ApiUrls.requestPlayCount,
 * passing the header's play-count text view and an empty list type. It then calls start() on the
 * same video view, so the video loops.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Logger;

class DetailCompletionListener implements MediaPlayer.OnCompletionListener {
        final VideoDetailAdapter outer;

        DetailCompletionListener(final VideoDetailAdapter adapter) {
            outer = adapter;
        }

        @Override
		public void onCompletion(final MediaPlayer mp) {
        	Logger.e("onCompletion-------","onCompletion");
        	ApiUrls.requestPlayCount(outer.activity,outer.requestQueue,outer.videoInfo,outer.headerHolder.playCountText,"");
        	outer.headerHolder.videoView.start();
        }
    }
