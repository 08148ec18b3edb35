/*
 * Follows paging of the video ViewPager in VideoDetailPageActivity. Scrolling keeps currentIndex
 * on the reported page and asks for more videos near the end; settling hands the current fragment
 * its video; selections drive a one-time first-load setup and tracking calls. fragments and videos
 * must both hold an entry at currentIndex.
 */
package com.draravia.android;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draravia.android.fragment.VideoDetailFragment;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoDetailPageActivity activity;

    VideoPageChangeListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Only when the pager settles: the keyboard is hidden, the current fragment gets its video
        // with 1, and the stored preference picks between showing the scroll help and updating
        // fragment loading.
        if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            Logger.error("", "devuser:onPageScrollStateChanged");
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
            ((VideoDetailFragment)activity.fragments.get(activity.currentIndex)).setVideo(activity.videos.get(activity.currentIndex), 1);
            if(UserPrefs.isScrollHelp(activity.getApplicationContext()))
                activity.scrollLayout.setVisibility(View.VISIBLE);
            else
                activity.updateFragmentLoading();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        Logger.error("", (new StringBuilder("devuser:onPageScrolled:")).append(position).append("   ").append(positionOffset).append("   ").append(positionOffsetPixels).toString());
        // currentIndex follows the position reported during scrolling, so once the pager goes idle
        // the handling above uses that page.
        if(activity.currentIndex != position)
        {
            activity.currentIndex = position;
            // Prefetches near the end. With 20 videos, reaching index 15 calls loadMore, but only
            // while canLoadMore is true.
            if(position >= -5 + activity.videos.size() && activity.canLoadMore)
                activity.loadMore();
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Runs once: it needs ready set and the selected page equal to currentIndex, and clears
        // ready so later selections skip it.
        if(activity.ready && position == activity.currentIndex)
        {
            Logger.error("onPageSelectedisfrist--------", (new StringBuilder(String.valueOf(activity.ready))).toString());
            activity.ready = false;
            ((VideoDetailFragment)activity.fragments.get(activity.currentIndex)).setFirstLoad(true);
            if(UserPrefs.isScrollHelp(activity.getApplicationContext()))
                activity.scrollLayout.setVisibility(View.VISIBLE);
            else
                activity.updateFragmentLoading();
        }
        // pendingPosition grows by one per selection at or past it, even when pages are skipped;
        // tracking fires for counts 1 to 10, then 11, 21, 31, so 12 is not reported but 21 is.
        if(activity.pendingPosition <= position)
        {
            activity.pendingPosition = 1 + activity.pendingPosition;
            if(activity.pendingPosition < 11 || activity.pendingPosition % 10 == 1)
                HomeFregmentActivity.getTrackingHelper().videoDetailSlippage(activity.pendingPosition, activity.viewPager.getId());
        }
    }
}
