/*
 * Each row binds its own instance to that row's SegmentInfo, and a click hands it to
 * MyVideoAdapter.openUserProfile, the same call HeadImageClickListener makes from the avatar.
 */
package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.model.SegmentInfo;

/**
 * Opens the author's page from a row's user name.
 */
class AuthorNameClickListener implements View.OnClickListener {
    final MyVideoAdapter adapter;

    private final SegmentInfo videoInfo;

    AuthorNameClickListener(MyVideoAdapter adapter, SegmentInfo videoInfo) {
        this.adapter = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.openUserProfile(videoInfo);
    }
}
