/*
 * Opens OtherUserActivity when a row's avatar is tapped outside the "myvideo" list. It builds a
 * DraftInfo from the row's SegmentInfo: notes, which getView compares with the stored UserId, as
 * name, genre as path and artist, the avatar URL, as url. It also passes the adapter's videoCount
 * as "count".
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;

class OtherUserHeadClickListener implements
        View.OnClickListener {
    final VideoListAdapter adapter;

    private final SegmentInfo videoInfo;

    OtherUserHeadClickListener(VideoListAdapter adapter, SegmentInfo videoInfo) {
        this.adapter = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.context,
                OtherUserActivity.class);
        DraftInfo draftinfo = new DraftInfo();
        draftinfo.setName(videoInfo.getNotes());
        draftinfo.setPath(videoInfo.getGenre());
        draftinfo.setUrl(videoInfo.getArtist());
        intent.putExtra("userinfo", draftinfo);
        intent.putExtra("count", adapter.videoCount);
        adapter.context.startActivity(intent);
    }
}
