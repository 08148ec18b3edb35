/*
 * Handles a tap on a row's comment count. It reports clickCommentNum (and, for "follow",
 * videoDetailSource) events for the "follow" and "new" list types, then opens
 * VideoDetailPageActivity. The extras match those of the comment icon listener: the adapter's list
 * in a SegmentList, typein 1, the adapter's count, type and page. The launch goes through
 * startActivityForResult with code 2000, so adapter.context has to be an Activity.
 */
package com.draravia.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.model.SegmentList;

class CommentCountClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    private final int position;

    CommentCountClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Any list type other than these two, including null, reaches the launch with no tracking.
        if ("follow".equals(adapter.listType)) {
            HomeFregmentActivity
                    .getTrackingHelper()
                    .videoDetailSource("FollowListPage_comment",
                            view.getId());
            HomeFregmentActivity
                    .getTrackingHelper()
                    .clickCommentNum("FollowListPage_comment",
                            view.getId());
        } else if ("new".equals(adapter.listType)) {
            HomeFregmentActivity.getTrackingHelper()
                    .clickCommentNum("NewListPage_comment",
                            view.getId());
            HomeFregmentActivity.getTrackingHelper()
                    .clickCommentNum("NewListPage_comment",
                            view.getId());
        }
        intent.setClass(adapter.context,
                VideoDetailPageActivity.class);
        intent.putExtra("typein", 1);
        SegmentList segmentlist = new SegmentList();
        segmentlist.setSegments(adapter.videoList);
        // Here too the row index is carried as the SegmentList's count, not as its own extra.
        segmentlist.setCount(position);
        intent.putExtra("videoinfo", segmentlist);
        intent.putExtra("count", adapter.videoCount);
        intent.putExtra("type", adapter.listType);
        intent.putExtra("page", adapter.page);
        ((Activity) adapter.context).startActivityForResult(
                intent, 2000);
    }
}
