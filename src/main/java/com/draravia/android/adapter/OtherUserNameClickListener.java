/*
 * Opens OtherUserActivity when a row's user name is tapped outside the "myvideo" list. It passes a
 * DraftInfo with the row's notes, genre and artist set as name, path and url. Unlike the avatar
 * listener, it sends no count extra.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;

class OtherUserNameClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    private final SegmentInfo videoInfo;

    OtherUserNameClickListener(VideoListAdapter adapter, SegmentInfo videoInfo) {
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
        adapter.context.startActivity(intent);
    }
}
