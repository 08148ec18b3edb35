/*
 * Handles pull-to-refresh on the hot list and ignores gestures while loading is true. A pull from
 * the top sets firstLoad, stops the banner auto-scroll and reloads page 1. A pull from the bottom
 * loads the stored page.
 */
package com.draravia.android.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HotRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HotFragment fragment;

    HotRefreshListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> base) {
        if (!fragment.loading) {
            if (base.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                fragment.firstLoad = true;
                // The pending scroll step and page switch are dropped so the banner stops moving
                // while page 1 reloads.
                fragment.handler.removeCallbacks(fragment.scrollRunnable);
                fragment.handler.removeMessages(2000);
                fragment.page = 1;
                fragment.loadPage(fragment.page);
            } else if (base.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                fragment.loadPage(fragment.page);
            }
        }
    }
}
