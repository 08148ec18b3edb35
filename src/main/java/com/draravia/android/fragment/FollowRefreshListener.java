/*
 * Routes pull-to-refresh gestures on the follow list. A pull from the top resets to page 1 and
 * sets firstPage, and a pull from the bottom requests the stored page.
 */
package com.draravia.android.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新回调
 *
 */
class FollowRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FollowFragment fragment;

    FollowRefreshListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> base) {
        if (base.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            fragment.firstPage = true;
            fragment.page = 1;
            fragment.loadFollowPage(fragment.page);
        } else if (base.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // page is used as it stands; this listener never advances it.
            fragment.loadFollowPage(fragment.page);
        }
    }
}
