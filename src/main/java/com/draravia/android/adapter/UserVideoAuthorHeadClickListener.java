/*
 * Attached by UserVideoListAdapter to a row's avatar on the "mylike" list only. openUserPage turns
 * the video's author fields into a DraftInfo and opens that user's page.
 */
package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.model.SegmentInfo;

/**
 * Sends the captured item to openUserPage.
 */
class UserVideoAuthorHeadClickListener implements View.OnClickListener {
    final UserVideoListAdapter outer;
    private final SegmentInfo videoInfo;

    UserVideoAuthorHeadClickListener(final UserVideoListAdapter adapter, final SegmentInfo videoInfo) {
        outer = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
	public void onClick(final View v) {
		// The item is read as it was when the listener was built, not as it is at click time.
		outer.openUserPage(videoInfo);
	}
}
