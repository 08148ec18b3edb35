/*
 * Serves ZanActivity's pull-to-refresh: a pull from the start resets page to 1 and reloads it,
 * while a pull from the end requests the current page, which ZanListResponseListener has already
 * moved past the last page that returned users.
 */
package com.draravia.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ZanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ZanActivity activity;

    ZanRefreshListener(ZanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        if(pulltorefreshbase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
        {
            activity.page = 1;
            activity.loadPage(activity.page);
            return;
        }
        if(pulltorefreshbase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
            activity.loadPage(activity.page);
    }
}
