/*
 * Builds the intent for VideoDetailPageActivity from the adapter's state. The intent carries a
 * SegmentList of the top videos followed by the list videos, with the start index in its count,
 * plus title, start position and sizes as extras. Row clicks and HotVideoTouchListener both go
 * through open.
 */
package com.draravia.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the detail pager from the right-hand video of a hot-list row, as
 * HotVideoDetailClickListener does for the left one.
 */
class HotVideoItemClickListener implements View.OnClickListener {
    final HotVideoAdapter outer;

    private final int position;

    HotVideoItemClickListener(HotVideoAdapter adapter, int position) {
        outer = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // For row 3 with 4 top videos the index is 3*2-1+4 = 9, the tenth entry of the combined
        // list.
        open(outer, position * 2 - 1 + outer.topVideos.size(), v);
    }

    /** Opens the detail pager on the video at index of the top videos followed by the list. */
    static void open(HotVideoAdapter outer, int index, View v) {
        Intent intent = new Intent();
        HomeFregmentActivity.getTrackingHelper().videoDetailSource("HotListPage", v.getId());
        intent.setClass(outer.context, VideoDetailPageActivity.class);
        SegmentList videoinfo = new SegmentList();
        List<SegmentInfo> videos = new ArrayList<SegmentInfo>();
        // Top videos go first, which is why indices into the list proper are offset by
        // topVideos.size().
        videos.addAll(outer.topVideos);
        videos.addAll(outer.videos);
        videoinfo.setSegments(videos);
        videoinfo.setCount(index);
        intent.putExtra("videoinfo", videoinfo);
        intent.putExtra("type", outer.title);
        intent.putExtra("page", outer.startPosition);
        // count and topsize give the lengths of the two parts joined above.
        intent.putExtra("count", outer.videos.size());
        // outer.context is cast to Activity for startActivityForResult with request code 1000, so
        // the adapter must be given an Activity as its context.
        intent.putExtra("topsize", outer.topVideos.size());
        ((Activity) outer.context).startActivityForResult(intent, 1000);
    }
}
