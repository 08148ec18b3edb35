/*
 * Asks HotFragment for its next page when the last rows come into view, reading its page, videos,
 * totalCount and loading fields directly.
 */
package com.draravia.android.fragment;

import android.widget.AbsListView;

/**
 * Loads the next page of hot videos once the list nears its end.
 */
class HotScrollListener implements AbsListView.OnScrollListener {
    final HotFragment fragment;

    HotScrollListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only after a first page came in and while the list holds fewer videos than the server
        // has; each row holds two videos.
        if (fragment.page > 1 && fragment.videos.size() < fragment.totalCount
                && firstVisibleItem >= totalItemCount - 4 && !fragment.loading) {
            // With 20 rows this fires once the first visible row is 16 or later; while loading is
            // set, further scroll events start nothing.
            fragment.loadPage(fragment.page);
        }
    }
}
