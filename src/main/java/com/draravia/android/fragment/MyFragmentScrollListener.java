package com.draravia.android.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.draravia.android.adapter.MyVideoAdapter;
import com.draravia.android.util.Logger;

/**
 * Drives the header fade on the fragment's list. As the user-name row scrolls off screen, the
 * search bar turns opaque and the title appears.
 */
class MyFragmentScrollListener implements AbsListView.OnScrollListener {
    final MyFragment fragment;

    MyFragmentScrollListener(MyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Playback is chosen only once scrolling stops, not on every frame of a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            // The draft box (tab type 3) stops its player; every other tab plays the row at the
            // top of the list view.
            if(fragment.tabType==3){
                fragment.stopLastPlayback();
            }else {
                Logger.e("", "jdoe:myFragment::onScrollStateChanged:");
                fragment.updatePlayingVideo(view);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (fragment.adapter != null) {
            int[] location = new int[2];
            MyVideoAdapter.UserHeaderHolder holder = fragment.adapter.getUserHeader();
            if (holder != null
                    && holder.userName != null) {
                holder.userName.getLocationOnScreen(location);
                // The row is more than one avatar height above the screen top, so the bar is
                // opaque and the title shows.
                if (location[1] < -fragment.avatarSize) {
                    fragment.searchLayout.setBackgroundColor(Color
                            .parseColor("#ffcb00"));
                    fragment.titleView.setVisibility(View.VISIBLE);
                } else if (location[1] <= fragment.avatarSize) {
                    fragment.searchLayout.setBackgroundColor(Color
                            .parseColor("#ffcb00"));
                    // Alpha fades linearly across the band from -avatarSize to +avatarSize. With
                    // avatarSize 50, y=-50 gives 255 and y=50 gives 0.
                    int alpha = Math.abs((location[1] + fragment.avatarSize)
                            * 255 / (fragment.avatarSize * 2) - 255);
                    Logger.e("",
                            "jdoe:myFragment:onScroll:firstVisibleItem:"
                                    + location[1] + "   " + alpha);
                    fragment.searchLayout.getBackground().setAlpha(alpha);
                    fragment.titleView.setVisibility(View.INVISIBLE);
                } else {
                    // Below the band the bar is fully transparent.
                    fragment.searchLayout.setBackgroundColor(Color
                            .parseColor("#00000000"));
                    fragment.titleView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

}
