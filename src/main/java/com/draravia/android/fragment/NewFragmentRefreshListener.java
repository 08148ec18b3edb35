/*
 * Turns pull-to-refresh gestures into page loads, but only while no load is running. A pull from
 * the top resets to page 1 with firstPage set, and a pull from the bottom loads the current page
 * number.
 */
package com.draravia.android.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewFragment fragment;

    NewFragmentRefreshListener(NewFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.loading) {
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                fragment.firstPage = true;
                fragment.page = 1;
                fragment.loadPage(fragment.page);
            } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                fragment.loadPage(fragment.page);
            }
        }
    }
}
