/*
 * When the current row's video finishes, it starts that player again and, if playingPosition is
 * within videoList, reports a play through ApiUrls.requestPlayCount, which also gets the row's
 * play-count label. It reads adapter.currentHolder and adapter.playingPosition at the moment the
 * callback fires.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Logger;

class CompletionListener implements
        android.media.MediaPlayer.OnCompletionListener {
    final VideoListAdapter adapter;

    CompletionListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        Logger.e("", "fanxw:ssss:onCompletion:"
                + adapter.playingPosition);
        if (adapter.videoList != null && adapter.videoList.size() > 0)
            adapter.currentHolder.videoView.start();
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
