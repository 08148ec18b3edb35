/*
 * Turns pull gestures into message page loads. Pulling from the start resets currentPage to 1;
 * pulling from the end requests currentPage as it stands, which MessageResponseListener has
 * already moved past the last page it loaded.
 */
package com.draravia.android;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
  final MesageActivity activity;
  MessageRefreshListener(MesageActivity activity){
    this.activity = activity;
  }
  @Override
  public void onRefresh(PullToRefreshBase<ListView> refresh) {

    if (refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
      activity.currentPage =1;

      activity. loadMessages(activity.currentPage);

    } else if (refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
     activity.loadMessages(activity.currentPage);
    }

  }
}
