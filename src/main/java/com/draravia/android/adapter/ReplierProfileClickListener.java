package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MediaInfo;

/**
 * Opens the profile of a reply's author.
 */
class ReplierProfileClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;
    private final MediaInfo replyInfo;

    ReplierProfileClickListener(final VideoDetailAdapter aadapter, final MediaInfo areplyInfo) {
        outer = aadapter;
        replyInfo = areplyInfo;
    }

    @Override
	public void onClick(final View v) {
    	// The keyboard is closed first, as in the other detail-page profile listeners.
    	outer.hideKeyboard();
		Intent intent = new Intent();
		intent.setClass(outer.activity, OtherUserActivity.class);
		DraftInfo draftinfo = new DraftInfo();
		// Maps tags to name, source to path and link to url. ReplierAltProfileClickListener must
		// keep this same mapping.
		draftinfo.setName(replyInfo.getTags());
		draftinfo.setPath(replyInfo.getSource());
		draftinfo.setUrl(replyInfo.getLink());
		intent.putExtra("userinfo", draftinfo);
		outer.activity.startActivity(intent);
    }
}
