/*
 * Builds a fresh DraftInfo from the clicked MediaInfo on each tap and opens OtherUserActivity with
 * it. The adapter supplies both the activity and the keyboard hiding.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MediaInfo;

/**
 * Opens the profile of a user on the detail page: the video's author or a liker.
 */
class DetailUserHeadClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;
    /**
     * Bound at row setup and never changed.
     */
    private final MediaInfo user;

    DetailUserHeadClickListener(final VideoDetailAdapter adapter, final MediaInfo user) {
        outer = adapter;
        this.user = user;
    }

    @Override
	public void onClick(final View v) {
    	// The keyboard is closed first, as in the other detail-page profile listeners.
    	outer.hideKeyboard();
		Intent intent = new Intent();
		intent.setClass(outer.activity, OtherUserActivity.class);
		DraftInfo draftinfo = new DraftInfo();
		// Maps tags to name, source to path and link to url. DetailUserNameClickListener must
		// keep this same mapping.
		draftinfo.setName(user.getTags());
		draftinfo.setPath(user.getSource());
		draftinfo.setUrl(user.getLink());
		// OtherUserActivity gets the user under "userinfo", the same key the name and hot-list
		// listeners use.
		intent.putExtra("userinfo", draftinfo);
		outer.activity.startActivity(intent);
    }
}
