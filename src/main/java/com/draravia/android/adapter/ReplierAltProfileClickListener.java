package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MediaInfo;

/**
 * Behaves exactly like ReplierProfileClickListener, for a second clickable view.
 */
class ReplierAltProfileClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;

    private final MediaInfo replyInfo;

    ReplierAltProfileClickListener(final VideoDetailAdapter aadapter, final MediaInfo areplyInfo) {
        outer = aadapter;

        replyInfo = areplyInfo;

    }

    @Override
	public void onClick(final View v) {
    	// Hides the keyboard before leaving the page.
    	outer.hideKeyboard();

    	Intent intent = new Intent();
    	intent.setClass(outer.activity, OtherUserActivity.class);
		// Uses the same tags, source and link mapping as ReplierProfileClickListener, so both open
		// the same profile.
		DraftInfo draftinfo = new DraftInfo();
		draftinfo.setName(replyInfo.getTags());
		draftinfo.setPath(replyInfo.getSource());
		draftinfo.setUrl(replyInfo.getLink());
		intent.putExtra("userinfo", draftinfo);
		outer.activity.startActivity(intent);
    }
}
