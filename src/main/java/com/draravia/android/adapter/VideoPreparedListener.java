/*
 * Runs when a clip is ready to play. The adapter's shared playingHolder, playIndex and videos are
 * read when the callback fires, not when the listener is made, so it acts on whichever row the
 * adapter marks as playing at that moment.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.draravia.android.R;
import com.draravia.android.util.ApiUrls;

/**
 * Starts the prepared clip of the playing row, fades its cover out and counts the play.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final MyVideoAdapter adapter;

    VideoPreparedListener(MyVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        adapter.playingHolder.videoView.start();
        adapter.playingHolder.coverImage.setVisibility(View.INVISIBLE);
        adapter.playingHolder.coverImage.setAnimation(AnimationUtils.loadAnimation(adapter.context,
                R.anim.view_fade_out));
        adapter.playingHolder.playButton.setVisibility(View.INVISIBLE);
        // The bar is reset to 0 before it is hidden, so the next load starts from an empty bar.
        adapter.playingHolder.downloadProgress.setProgress(0);
        adapter.playingHolder.downloadProgress.setVisibility(View.INVISIBLE);
        // Guards the list read: with 5 videos, a playIndex of 5 skips the play count while the
        // clip still plays.
        if (adapter.playIndex < adapter.videos.size())
            ApiUrls.requestPlayCount(adapter.context, adapter.requestQueue,
                    adapter.videos.get(adapter.playIndex), adapter.playingHolder.playCount, adapter.listType);
    }
}
