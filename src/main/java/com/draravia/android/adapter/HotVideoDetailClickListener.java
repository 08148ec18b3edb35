/*
 * Opens the video detail page from a row of the hot list. It builds one SegmentList holding the
 * top videos first and the regular videos after them, and sets its count to the index of the row's
 * first video in that list. Page, list sizes and title go along as extras, and the activity is
 * started for a result with request code 1000.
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

class HotVideoDetailClickListener implements View.OnClickListener {
        final HotVideoAdapter outer;

        private final int position;

        HotVideoDetailClickListener(final HotVideoAdapter adapter, final int position) {
            outer = adapter;
        	this.position = position;
        }

        @Override
		public void onClick(final View v) {
        	Intent intent = new Intent();
        	HomeFregmentActivity.getTrackingHelper().videoDetailSource("HotListPage", v.getId());

    		intent.setClass(outer.context, VideoDetailPageActivity.class);
    		SegmentList videoinfo = new SegmentList();
    		List<SegmentInfo> videos=new ArrayList<SegmentInfo>();
    		// Top videos must come first, because the count set below adds their number as an
    		// offset.
    		videos.addAll(outer.topVideos);
    		videos.addAll(outer.videos);
    		// With 3 top videos and position 2, the count is 2*2-2+3 = 5, which is the first video
    		// of the second row when position counts rows from 1.
    		videoinfo.setSegments(videos);

    		// each row shows two videos; the top videos come before them in the combined list
    		videoinfo.setCount(position*2-2+outer.topVideos.size());

    		intent.putExtra("videoinfo", videoinfo);
    		intent.putExtra("type", outer.title);
    		intent.putExtra("page", outer.startPosition);
    		// count is the size of the regular videos only; the top videos are sent separately as
    		// topsize.
    		intent.putExtra("count", outer.videos.size());
    		intent.putExtra("topsize", outer.topVideos.size());
    		((Activity) outer.context).startActivityForResult(intent, 1000);
        }
    }
