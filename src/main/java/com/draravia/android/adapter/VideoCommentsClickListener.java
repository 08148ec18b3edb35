/*
 * Set by UserVideoListAdapter on both a row's comment icon and its comment count. The position is
 * the video index, the list row minus the header, and openVideoDetail passes it on as the tapped
 * index.
 */
package com.draravia.android.adapter;

import android.view.View;

/**
 * Click handler for a row's first action. It captures the row position when it is created, so the
 * handler must be rebuilt whenever the row is bound to a different position.
 */
class VideoCommentsClickListener implements View.OnClickListener {
    final UserVideoListAdapter outer;
    private final int position;

    VideoCommentsClickListener(final UserVideoListAdapter adapter, final int position) {
        outer = adapter;
        this.position = position;
    }

    @Override
	public void onClick(final View v) {
        // The leading 1 is what sets this apart from VideoLikesClickListener, which passes 2.
        outer.openVideoDetail(1,position,v);
    }
}
