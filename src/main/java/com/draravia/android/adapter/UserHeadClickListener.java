/*
 * Opens LookHeadActivity when an avatar is tapped in the "myvideo" list. It passes a DraftInfo
 * built from the row's SegmentInfo, with notes, genre and artist set as name, path and url.
 * getView installs it only while head clicks are not disabled.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.LookHeadActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;

class UserHeadClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    private final SegmentInfo videoInfo;

    UserHeadClickListener(VideoListAdapter adapter, SegmentInfo videoInfo) {
        this.adapter = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View view) {
        DraftInfo draftinfo = new DraftInfo();
        draftinfo.setName(videoInfo.getNotes());
        draftinfo.setPath(videoInfo.getGenre());
        draftinfo.setUrl(videoInfo.getArtist());
        Intent intent = new Intent();
        intent.setClass(adapter.context,
                LookHeadActivity.class);
        intent.putExtra("userinfo", draftinfo);
        adapter.context.startActivity(intent);
    }
}
