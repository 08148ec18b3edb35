/*
 * Decides at click time between opening the reply flow and sending the user to LoginActivity,
 * using the activity reached through VideoDetailAdapter.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.LoginActivity;
import com.draravia.android.util.UserPrefs;

/**
 * Comment entry point on the detail page. Logged-in users go straight to replyTo("-1"), and
 * everyone else is sent to log in.
 */
class DetailCommentClickListener implements View.OnClickListener {
    final VideoDetailAdapter outer;

    DetailCommentClickListener(final VideoDetailAdapter adapter) {
        outer = adapter;
    }

    @Override
	public void onClick(final View v) {
    	// Login state is read on each click, so a user who logs in and comes back gets the reply
    	// path on the next tap.
    	if (UserPrefs.isLoggedIn(outer.activity)) {
			outer.activity.replyTo("-1");
		} else {
			// The login prompt is tracked before LoginActivity opens. The comment is not resumed
			// from here after login.
			HomeFregmentActivity.getTrackingHelper().exitNotLogin("videoDetail", v.getId());

			Intent intent = new Intent();
			intent.setClass(outer.activity, LoginActivity.class);
			// "VideoDetailPage_comment" tells LoginActivity where the prompt came from.
			intent.putExtra("logintype", "VideoDetailPage_comment");
			// Started without a request code, so no result comes back to this page.
			outer.activity.startActivity(intent);
		}
    }
}
