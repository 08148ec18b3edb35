/*
 * Maps pull-to-refresh gestures on the detail list to loads for the visible tab, and does nothing
 * while a load runs. A top pull restarts the tab: comments through refreshComments, and likers by
 * clearing the list and loading page 1. A bottom pull loads the next page, first clearing that
 * tab's state when its counter is still 1.
 */
package com.draravia.android.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VideoDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final VideoDetailFragment fragment;

    VideoDetailRefreshListener(VideoDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            if (!fragment.loading) {
                if (fragment.fragmentType == 1) {
                    fragment.refreshComments();
                } else if (fragment.fragmentType == 2) {
                    fragment.likersLoaded = false;
                    fragment.likers.clear();
                    fragment.pageCounter = 1;
                    fragment.loadPage(fragment.pageCounter);
                }
            }
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            if (!fragment.loading) {
                if (fragment.fragmentType == 1) {
                    // At counter 1 the bottom pull acts as a first load: rows, raw comments and
                    // the footer flag are cleared before page 1 is requested.
                    if (fragment.loadCounter == 1) {
                        fragment.showFooter = false;
                        fragment.commentNodes.clear();
                        fragment.rawComments.clear();
                        fragment.loadCounter = 1;
                    }
                    fragment.loadComments(fragment.loadCounter);
                } else if (fragment.fragmentType == 2) {
                    if (fragment.pageCounter == 1) {
                        fragment.likersLoaded = false;
                        fragment.likers.clear();
                        fragment.pageCounter = 1;
                    }
                    fragment.loadPage(fragment.pageCounter);

                }
            }
        }
    }
}
