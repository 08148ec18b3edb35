/*
 * Each comment row gets an instance bound to its MenuItem, and a click calls the detail activity's
 * replyTo directly, with no login check, unlike DetailCommentClickListener.
 */
package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.model.MenuItem;

/**
 * Replies to a specific comment.
 */
class CommentReplyClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;
    private final MenuItem commentInfo;

    CommentReplyClickListener(final VideoDetailAdapter adapter, final MenuItem commentInfo) {
        outer = adapter;
        this.commentInfo = commentInfo;
    }

    @Override
	public void onClick(final View v) {
    	// Passes the comment's id as a string, where EndRowClickListener and
    	// DetailCommentClickListener pass "-1".
    	outer.activity.replyTo(commentInfo.getId()+"");
    }
}
