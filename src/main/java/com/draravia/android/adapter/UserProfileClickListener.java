/*
 * Opens LookHeadActivity for the author of a list video. The video's notes, genre and artist
 * become the DraftInfo's name, path and url under the userinfo extra, the same mapping that
 * HotUserProfileClickListener uses for OtherUserActivity.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.LookHeadActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;

class UserProfileClickListener implements View.OnClickListener {
    final UserVideoListAdapter outer;
    private final SegmentInfo videoInfo;

    UserProfileClickListener(final UserVideoListAdapter adapter, final SegmentInfo videoInfo) {
        outer = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
	public void onClick(final View v) {
    	DraftInfo userinfo = new DraftInfo();
		userinfo.setName(videoInfo.getNotes());
		userinfo.setPath(videoInfo.getGenre());
		userinfo.setUrl(videoInfo.getArtist());

		Intent intent = new Intent();
		intent.setClass(outer.context, LookHeadActivity.class);
		intent.putExtra("userinfo", userinfo);
		outer.context.startActivity(intent);
    }
}
