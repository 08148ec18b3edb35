package com.draravia.android.adapter;

import android.view.View;

/**
 * Sends the same "-1" argument as CommentClickListener2, but without its login check.
 */
class CommentRetryClickListener implements View.OnClickListener {
        final VideoDetailAdapter outer;

        CommentRetryClickListener(final VideoDetailAdapter aadapter) {
            outer = aadapter;
        }

        @Override
		public void onClick(final View v) {
        	outer.activity.replyTo("-1");
        }
    }
