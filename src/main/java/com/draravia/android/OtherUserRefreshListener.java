/*
 * Handles pull gestures on the other-user list. Pulling from the start clears the videos, resets
 * page to 1, marks a first load, and loads both page 1 and the user's videos. Pulling from the end
 * loads the current page only.
 */
package com.draravia.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OtherUserRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final OtherUserActivity activity;

  OtherUserRefreshListener(OtherUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> refresh) {
    if (refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
      activity.videos.clear();
      activity.page = 1;
      activity.isFirstLoad = true;
      activity.loadPage(activity.page);
      activity.loadUserVideos();
    } else if (refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
      activity.loadPage(activity.page);
    }
  }
}
