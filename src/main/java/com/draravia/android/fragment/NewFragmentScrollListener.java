package com.draravia.android.fragment;

import android.widget.AbsListView;

class NewFragmentScrollListener implements AbsListView.OnScrollListener {
    final NewFragment fragment;

    NewFragmentScrollListener(NewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Adapter state is reset once scrolling stops.
            fragment.checkVisibleItems(view);
        }

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Prefetches once the first visible row is within four of the end; with 20 items that is
        // from index 16. The loading flag blocks repeat requests, and nothing is fetched before a
        // first page came in (offline, the cached list stays).
        if (fragment.page > 1 && (firstVisibleItem >= fragment.videoList.size() - 4) && !fragment.loading) {
            fragment.loadPage(fragment.page);
        }
    }

}
