/*
 * Runs when the current row's video is ready. It starts playback, hides the cover with a fade-out
 * animation, hides the play button, and clears and hides the download ring. If playingPosition is
 * within videoList, it then reports a play through ApiUrls.requestPlayCount. It works on
 * adapter.currentHolder rather than on the player it is given, so it relies on that field still
 * naming the row that startPlayback prepared.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.draravia.android.R;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Logger;

class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final VideoListAdapter adapter;

    PreparedListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        Logger.e("", "fanxw:ssss:onPrepared:"
                + adapter.playingPosition);
        adapter.currentHolder.videoView.start();
        adapter.currentHolder.videoPlayView
                .setVisibility(View.INVISIBLE);
        adapter.currentHolder.videoPlayView
                .setAnimation(AnimationUtils.loadAnimation(
                        adapter.context,
                        R.anim.view_fade_out));
        adapter.currentHolder.playButton
                .setVisibility(View.INVISIBLE);
        // Resetting to 0 means the next startPlayback on this row raises the ring to its floor of
        // 5 again.
        adapter.currentHolder.downloadProgressView
                .setProgress(0);
        adapter.currentHolder.downloadProgressView
                .setVisibility(View.INVISIBLE);
        if (adapter.playingPosition < adapter.videoList
                .size())
            ApiUrls.requestPlayCount(
                    adapter.context,
                    adapter.requestQueue,
                    (SegmentInfo) adapter.videoList
                            .get(adapter.playingPosition),
                    adapter.currentHolder.playCountView,
                    adapter.listType);
    }
}
