/*
 * Click handler that only asks the owning VideoDetailAdapter to hide the soft keyboard, with no
 * other effect on the view that was clicked.
 */
package com.draravia.android.adapter;

import android.view.View;

class CommentDismissClickListener implements View.OnClickListener {
        final VideoDetailAdapter outer;

        CommentDismissClickListener(final VideoDetailAdapter adapter) {
            outer = adapter;
        }

        @Override
		public void onClick(final View v) {
        	outer.hideKeyboard();
        }
    }
