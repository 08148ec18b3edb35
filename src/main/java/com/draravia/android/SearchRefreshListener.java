/*
 * Responds to pull gestures on SerchActivity's list. A pull from the start restarts the search at
 * page 1, a pull from the end fetches activity.page, and any pull while a search is loading is
 * ended at once.
 */
package com.draravia.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final SerchActivity activity;
	SearchRefreshListener(SerchActivity activity){
		this.activity = activity;
	}
		@Override
		public void onRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if (activity.loading) {
				// Ends the refresh right away so the list does not stay in its refreshing state
				// while the earlier request is still running.
				activity.listView.onRefreshComplete();
			} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(),
						0); // 强制隐藏键盘

				activity.page = 1;
				activity.users.clear();
				activity.adapter.setData(activity.users);
				activity.progressView.setVisibility(View.VISIBLE);
				activity.search(activity.page);

			} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				// page already holds the next page to fetch, because the response listener
				// increments it after each non-empty result.
				activity.search(activity.page);

			}
		}
	}
