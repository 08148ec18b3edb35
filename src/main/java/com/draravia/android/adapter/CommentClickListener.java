/*
 * Handles a tap on a row's comment icon. For the "follow" and "new" list types it first reports
 * tracking events through HomeFregmentActivity's tracking helper, then opens
 * VideoDetailPageActivity. The detail screen receives the adapter's current video list wrapped in
 * a SegmentList, the tapped row index, and the adapter's videoCount, page and listType, with
 * typein 1. The launch uses startActivityForResult with request code 2000, so adapter.context has
 * to be an Activity or the cast fails.
 */
package com.draravia.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.model.SegmentList;

class CommentClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    /**
     * Fixed when getView binds the row, so a rebind of this row creates a new listener rather than
     * updating this one.
     */
    private final int position;

    CommentClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Calling equals on the constant means a null listType does not throw; other types skip
        // tracking but still open the detail screen.
        if ("follow".equals(adapter.listType)) {
            HomeFregmentActivity.getTrackingHelper().videoDetailSource(
                    "FollowListPage_comment",
                    view.getId());
            HomeFregmentActivity.getTrackingHelper().clickComment(
                    "FollowListPage_comment",
                    view.getId());
        } else if ("new".equals(adapter.listType)) {
            HomeFregmentActivity.getTrackingHelper().clickComment(
                    "NewListPage_comment",
                    view.getId());
            HomeFregmentActivity.getTrackingHelper().clickComment(
                    "NewListPage_comment",
                    view.getId());
        }
        intent.setClass(adapter.context,
                VideoDetailPageActivity.class);
        intent.putExtra("typein", 1);
        SegmentList segmentlist = new SegmentList();
        segmentlist.setSegments(adapter.videoList);
        // The tapped row index travels in the SegmentList's count field rather than as a separate
        // extra.
        segmentlist.setCount(position);
        intent.putExtra("videoinfo", segmentlist);
        intent.putExtra("count", adapter.videoCount);
        intent.putExtra("page", adapter.page);
        intent.putExtra("type", adapter.listType);
        ((Activity) adapter.context).startActivityForResult(
                intent, 2000);
    }
}
