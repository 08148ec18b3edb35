/*
 * Success callback of a FollowClickListener request; it reaches the context, views, video and list
 * type through outer. The starred flag flips on every reply, and counts missing from the reply
 * read as 0 through optInt.
 */
package com.draravia.android.interaction;

import android.content.Intent;

import com.android.volley.Response;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

/**
 * Turns a list row's follow button after the server answered, stores the new follow count and
 * tells the other lists (cn.draravia.follow, with the author's id and the new state).
 */
class FollowResponseListener implements Response.Listener<JSONObject> {
	final FollowClickListener outer;

	FollowResponseListener(FollowClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Stores the signed-in user's followee count under "followcount"; a reply without
		// my_followees stores 0.
		UserPrefs.saveUserInt(outer.context, response.optInt("my_followees"), "followcount");
		if (outer.countView != null) {
			// he_followers is the author's new follower count; string concatenation turns the int
			// into text.
			outer.countView.setText("" + response.optInt("he_followers"));
		}
		// Maps listType to a tracking source: "new" to newlistvideo, "follow" to followlistvideo,
		// "mylike" to usercenter_zan, and any other value, null included, to usercenter_myvideo.
		String from = "new".equals(outer.listType) ? "newlistvideo"
				: "follow".equals(outer.listType) ? "followlistvideo"
				: "mylike".equals(outer.listType) ? "usercenter_zan" : "usercenter_myvideo";
		// Flipped before the branch below, so the branch tests the new state. For example, starred
		// false becomes true, the click is tracked as a follow and the pressed drawable is set.
		outer.video.setStarred(!outer.video.isStarred());
		if (outer.video.isStarred()) {
			HomeFregmentActivity.getTrackingHelper().clickFollow(from, outer.followView.getId());
			outer.followView.setBackgroundResource(R.drawable.follow_press);
		} else {
			HomeFregmentActivity.getTrackingHelper().cancelFollow(from, outer.followView.getId());
			outer.followView.setBackgroundResource(R.drawable.follow);
		}
		// The broadcast carries only the author id (name) and the new follow state (published);
		// the other DraftInfo fields stay null or 0.
		DraftInfo author = new DraftInfo();
		author.setName(outer.video.getNotes());
		author.setPublished(outer.video.isStarred());
		Intent intent = new Intent("cn.draravia.follow");
		intent.putExtra("userinfo", author);
		outer.context.sendBroadcast(intent);
	}
}
