/*
 * Turns pull-to-refresh gestures on the follow list into loadFollows calls.
 */
package com.draravia.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FollowRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final FollowActivity activity;
	FollowRefreshListener(FollowActivity activity){
		this.activity = activity;
	}
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull from start restarts at currentPage 1. A pull from end requests currentPage, which
        // the success listener has already advanced past the last loaded page.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // 下拉刷新
            activity.currentPage = 1;
            activity.loadFollows(activity.currentPage);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // 上拉刷新
            activity.loadFollows(activity.currentPage);
        }
    }

}
