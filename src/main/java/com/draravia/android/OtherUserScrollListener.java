/*
 * Drives the title bar from scrolling. When scrolling stops it refreshes the playing video. On
 * every scroll it reads the header's screen y: below -topOffset the bar is colored and the title
 * shown; from -topOffset to topOffset the bar's alpha runs from 255 down to 0 with the title
 * hidden; past topOffset the bar is transparent.
 */
package com.draravia.android;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.draravia.android.util.Logger;

class OtherUserScrollListener implements AbsListView.OnScrollListener {
  final OtherUserActivity activity;


  OtherUserScrollListener(OtherUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      Logger.e("", "fanxw:OtherUserActivity::onScrollStateChanged:");
      activity. updatePlayingVideo(view);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    // Nothing changes until the adapter exists, because the header's position is read through it.
    if (activity.adapter != null) {

      int[] location = new int[2];
      // location[1] is the header's top y on screen, which turns negative once the header scrolls
      // above the screen top.
      activity.adapter.getHeaderHolder().rootView.getLocationOnScreen(location);

      if (location[1] < -activity.topOffset) {
        activity.titleLayout.setBackgroundColor(Color.parseColor("#ffcb00"));
        activity.titleView.setVisibility(View.VISIBLE);
      } else if (location[1] <= activity.topOffset) {

        activity.titleLayout. setBackgroundColor(Color.parseColor("#ffcb00"));
        // Uses integer math, and topOffset must be nonzero. With topOffset 50, y = -50 gives
        // |0*255/100-255| = 255 and y = 50 gives |100*255/100-255| = 0.
        int alpha = Math.abs((location[1] + activity.topOffset) * 255 / (2 * activity.topOffset)-255);
       Logger.e("", "fanxw:myFragment:onScroll:firstVisibleItem:" + location[1]+"   "+alpha);

        activity.titleLayout. getBackground().setAlpha(alpha);
        activity.titleView.setVisibility(View.INVISIBLE);
      } else {

       activity. titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
        activity.titleView.setVisibility(View.INVISIBLE);
      }
    }


  }
}
