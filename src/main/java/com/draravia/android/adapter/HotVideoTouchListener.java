package com.draravia.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;

import java.util.ArrayList;
import java.util.List;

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
            HomeFregmentActivity.getTrackingHelper().videoDetailSource("HotListPage", v.getId());
            Intent intent = new Intent(outer.context, VideoDetailPageActivity.class);
            SegmentList videoinfo = new SegmentList();
            List<SegmentInfo> videos = new ArrayList<SegmentInfo>();
            videos.addAll(outer.topVideos);
            videos.addAll(outer.videos);
            videoinfo.setSegments(videos);
            videoinfo.setCount(outer.currentPage);
            intent.putExtra("videoinfo", videoinfo);
            intent.putExtra("type", outer.title);
            intent.putExtra("page", outer.startPosition);
            intent.putExtra("count", outer.videos.size());
            intent.putExtra("topsize", outer.topVideos.size());
            ((Activity) outer.context).startActivityForResult(intent, 1000);
        }
        return false;
    }
}
