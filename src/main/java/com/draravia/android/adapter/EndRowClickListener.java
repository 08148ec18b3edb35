/*
 * Bound once per adapter, not per row, since it carries no row data; a click goes straight to the
 * detail activity's replyTo.
 */
package com.draravia.android.adapter;

import android.view.View;

/**
 * The end row of the list: sends the same "-1" argument as DetailCommentClickListener, but without
 * its login check.
 */
class EndRowClickListener implements View.OnClickListener {
        final VideoDetailAdapter outer;

        EndRowClickListener(final VideoDetailAdapter adapter) {
            outer = adapter;
        }

        @Override
		public void onClick(final View v) {
        	outer.activity.replyTo("-1");
        }
    }
