/*
 * Runs when the adapter's playing clip ends. It starts the same holder's video again and, through
 * ApiUrls.requestPlayCount, reports a play of the video at playIndex, handing over the holder's
 * playCount view and listType.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.ApiUrls;

/**
 * Loops the playing row's clip, counting each pass as a play.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final MyVideoAdapter adapter;

    VideoCompletionListener(MyVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (adapter.videos != null && adapter.videos.size() > 0)
            adapter.playingHolder.videoView.start();
        // The index check keeps videos.get within bounds when playIndex lies past the list.
        if (adapter.playIndex < adapter.videos.size())
            ApiUrls.requestPlayCount(adapter.context, adapter.requestQueue,
                    adapter.videos.get(adapter.playIndex), adapter.playingHolder.playCount, adapter.listType);
    }
}
