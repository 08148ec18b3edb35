package com.draravia.android.fragment;

import android.widget.AbsListView;

/** 滚动回调 */
class FollowScrollListener implements AbsListView.OnScrollListener {

    final FollowFragment fragment;

    FollowScrollListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int status) {
        // Autoplay is chosen only once scrolling stops, never on scroll frames, since onScroll is
        // empty.
        if (status == SCROLL_STATE_IDLE) {
            fragment.autoPlayVideo(arg0);
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }
}
