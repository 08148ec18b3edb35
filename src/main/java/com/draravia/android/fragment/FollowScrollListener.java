/*
 * Starts the follow fragment's auto-play each time the list comes to rest, and passes the list
 * view along.
 */
package com.draravia.android.fragment;

import android.widget.AbsListView;

/** 滚动回调 */
class FollowScrollListener implements AbsListView.OnScrollListener {

    final FollowFragment fragment;

    FollowScrollListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state counts, so flings and touch scrolls don't start playback in motion.
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.autoPlayVideo(view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
