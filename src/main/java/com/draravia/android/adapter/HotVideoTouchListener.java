/*
 * Shares the gesture state downX, downY and downTime through the adapter's fields, writing it on
 * ACTION_DOWN and reading it on ACTION_UP.
 */
package com.draravia.android.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * The carousel pager takes every touch, so a short tap that barely moves opens the top video on
 * the current page; a swipe still pages.
 */
class HotVideoTouchListener implements View.OnTouchListener {
    final HotVideoAdapter outer;

    HotVideoTouchListener(HotVideoAdapter adapter) {
        outer = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            outer.downX = event.getX();
            outer.downY = event.getY();
            outer.downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - outer.downX) < 10 && Math.abs(event.getY() - outer.downY) < 10
                && event.getEventTime() - outer.downTime < 500 && outer.currentPage < outer.topVideos.size()) {
            // A tap counts when the finger moved under 10 px on both axes and lifted within 500
            // ms. Only pages below topVideos.size() open a video, with currentPage as the index
            // into the combined list.
            HotVideoItemClickListener.open(outer, outer.currentPage, v);
        }
        // Returning false leaves the event unconsumed, so the pager still gets it.
        return false;
    }
}
