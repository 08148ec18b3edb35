package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.model.SegmentInfo;

/**
 * Opens the author's page from a row's user name.
 */
class VideoDetailClickListener implements View.OnClickListener {
    final MyVideoAdapter adapter;

    private final SegmentInfo videoInfo;

    VideoDetailClickListener(MyVideoAdapter adapter, SegmentInfo videoInfo) {
        this.adapter = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.openUserProfile(videoInfo);
    }
}
