/*
 * Set on the author name of a "mylike" row, beside the avatar's UserVideoAuthorHeadClickListener.
 * On the other list the adapter clears the name's listener instead, so names there do nothing.
 */
package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.model.SegmentInfo;

/**
 * Does exactly what UserVideoAuthorHeadClickListener does, for a second clickable view in the row.
 */
class UserVideoAuthorNameClickListener implements View.OnClickListener {
    final UserVideoListAdapter outer;
    private final SegmentInfo videoInfo;

    UserVideoAuthorNameClickListener(final UserVideoListAdapter adapter, final SegmentInfo videoInfo) {
        outer = adapter;
        this.videoInfo = videoInfo;
    }

    @Override
	public void onClick(final View v) {
    	// The item is fixed at construction, so rebinding the row needs a new listener.
    	outer.openUserPage(videoInfo);
	}
}
