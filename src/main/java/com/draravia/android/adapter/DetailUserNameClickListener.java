/*
 * On each tap it hides the keyboard, copies the liker's MediaInfo into a new DraftInfo and opens
 * OtherUserActivity. Only the view it is set on differs from the head listener.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MediaInfo;

/**
 * Behaves exactly like DetailUserHeadClickListener, for a liker's name.
 */
class DetailUserNameClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;

    /**
     * The liker this row was bound to, fixed for the listener's life.
     */
    private final MediaInfo user;

    DetailUserNameClickListener(final VideoDetailAdapter adapter, final MediaInfo user) {
        outer = adapter;

        this.user = user;

    }

    @Override
	public void onClick(final View v) {
    	// Hides the keyboard before leaving the page.
    	outer.hideKeyboard();

    	Intent intent = new Intent();
    	intent.setClass(outer.activity, OtherUserActivity.class);
		// Uses the same tags, source and link mapping as DetailUserHeadClickListener, so both open
		// the same profile.
		DraftInfo draftinfo = new DraftInfo();
		draftinfo.setName(user.getTags());
		draftinfo.setPath(user.getSource());
		draftinfo.setUrl(user.getLink());
		// Sent under "userinfo", matching the head listener's key.
		intent.putExtra("userinfo", draftinfo);
		outer.activity.startActivity(intent);
    }
}
