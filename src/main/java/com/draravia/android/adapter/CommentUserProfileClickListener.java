/*
 * Opens another user's profile from a comment. It hides the keyboard first, then packs the comment
 * author's fields into a DraftInfo sent under the "userinfo" extra, and starts OtherUserActivity
 * from the adapter's activity.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MenuItem;

class CommentUserProfileClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;
    private final MenuItem commentInfo;

    CommentUserProfileClickListener(final VideoDetailAdapter adapter, final MenuItem commentInfo) {
        outer = adapter;
        this.commentInfo = commentInfo;
    }

    @Override
	public void onClick(final View v) {
    	outer.hideKeyboard();
    	Intent intent = new Intent();
    	intent.setClass(outer.activity, OtherUserActivity.class);
		DraftInfo draftinfo = new DraftInfo();
		// The user id is turned into a string by concatenation. The login goes to path and the
		// avatar to url.
		draftinfo.setName(""+commentInfo.getUserId());
		draftinfo.setPath(commentInfo.getUserName());
		draftinfo.setUrl(commentInfo.getAvatar());
		// The same "userinfo" extra key is used by the other profile-opening listeners in this
		// package.
		intent.putExtra("userinfo", draftinfo);
		outer.activity.startActivity(intent);
    }
}
