/*
 * Reacts to pull-to-refresh gestures on the fragment's video list. A pull from the start discards
 * loaded videos, restarts at page 1 and reloads user info with the first page; a pull from the end
 * requests the fragment's current page value.
 */
package com.draravia.android.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyFragment fragment;

    MyRefreshListener(MyFragment myFragment) {
        this.fragment = myFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            this.fragment.videos.clear();
            this.fragment.page = 1;
            this.fragment.refresh = true;
            // Re-enables pulling from both ends for the restarted list.
            this.fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
            this.fragment.requestUserInfo();
            this.fragment.loadPage(this.fragment.page);
            return;
        }
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            this.fragment.loadPage(this.fragment.page);
        }
    }
}
