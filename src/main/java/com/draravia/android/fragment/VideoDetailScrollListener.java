/*
 * Hides the soft keyboard for the activity's comment input on every scroll state change, including
 * the start of a drag and the return to idle; per-frame scroll events do nothing.
 */
package com.draravia.android.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class VideoDetailScrollListener implements AbsListView.OnScrollListener {
    final VideoDetailFragment fragment;

    VideoDetailScrollListener(VideoDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The fragment must have an activity, because both the system service and the window token
        // come from it.
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(
                fragment.activity.commentInput.getWindowToken(), 0);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
