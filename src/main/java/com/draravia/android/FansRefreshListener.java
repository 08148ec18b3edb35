/*
 * Turns pull-to-refresh gestures on the fans list into page loads through loadFans.
 */
package com.draravia.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FansRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final FansActivity activity;
	
	FansRefreshListener(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from start restarts at page 1 and restores BOTH modes, which the success listener
		// turns off for an empty list. A pull from end requests the current page, which the last
		// success has already moved past the loaded rows.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // 下拉刷新
            activity.page = 1;
            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.loadFans(activity.page);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // 上拉刷新
            activity.loadFans(activity.page);
        }
	}
}
