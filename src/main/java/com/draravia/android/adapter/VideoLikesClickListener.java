/*
 * Handles a click on a row of UserVideoListAdapter by asking that adapter to open the video detail
 * for a fixed row position, passing the clicked view along.
 */
package com.draravia.android.adapter;

import android.view.View;

/**
 * Click handler for a row's second action. It keeps the same position-capture rule as
 * VideoCommentsClickListener.
 */
class VideoLikesClickListener implements View.OnClickListener {
    final UserVideoListAdapter outer;
    private final int position;

    /**
     * One listener per row: the position is copied here, so a row bound to another video needs a
     * new listener.
     */
    VideoLikesClickListener(final UserVideoListAdapter adapter, final int position) {
        outer = adapter;
        this.position = position;
    }

    @Override
	public void onClick(final View v) {
        // The leading 2 is what sets this apart from VideoCommentsClickListener, which passes 1.
        outer.openVideoDetail(2,position,v);
    }
}
