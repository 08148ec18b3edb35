/*
 * Opens OtherUserActivity for the author of a hot-list video. The video's notes, genre and artist
 * fields become the DraftInfo's name, path and url, which are sent under the userinfo extra, and
 * the activity is started from the adapter's context.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;

class HotUserProfileClickListener implements View.OnClickListener {
    final HotVideoAdapter outer;
    private final SegmentInfo userInfo;

    HotUserProfileClickListener(final HotVideoAdapter adapter, final SegmentInfo userInfo) {
        outer = adapter;
        this.userInfo = userInfo;
    }

    @Override
	public void onClick(final View v) {
    	Intent intent = new Intent();
    	intent.setClass(outer.context, OtherUserActivity.class);
		DraftInfo draftinfo = new DraftInfo();
		draftinfo.setName(userInfo.getNotes());
		draftinfo.setPath(userInfo.getGenre());
		draftinfo.setUrl(userInfo.getArtist());
		intent.putExtra("userinfo", draftinfo);
		outer.context.startActivity(intent);
    }
}
