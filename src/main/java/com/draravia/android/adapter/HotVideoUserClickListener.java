/*
 * Copies one SegmentInfo's user fields into a new DraftInfo and opens OtherUserActivity under the
 * "userinfo" extra from the adapter's context.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;

/**
 * Opens OtherUserActivity for the right-hand video of a hot-list row.
 */
class HotVideoUserClickListener implements View.OnClickListener {
    final HotVideoAdapter outer;
    private final SegmentInfo userInfo;

    HotVideoUserClickListener(HotVideoAdapter adapter, SegmentInfo userInfo) {
        outer = adapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(outer.context, OtherUserActivity.class);
        DraftInfo draftinfo = new DraftInfo();
        // Maps notes to name, genre to path and artist to url; the detail-page listeners fill the
        // same three DraftInfo fields from MediaInfo.
        draftinfo.setName(userInfo.getNotes());
        draftinfo.setPath(userInfo.getGenre());
        draftinfo.setUrl(userInfo.getArtist());
        intent.putExtra("userinfo", draftinfo);
        outer.context.startActivity(intent);
    }
}
