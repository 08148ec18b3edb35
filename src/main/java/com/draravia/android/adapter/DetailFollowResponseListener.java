/*
 * Success callback for a follow or unfollow request from the video detail screen. It saves the
 * server's my_followees count to user prefs, then flips the follow state of the target the
 * FollowListener holds: followComment when followVideo is null, otherwise followVideo. Each branch
 * updates the button image and logs a follow or cancel event. It then broadcasts a DraftInfo whose
 * name comes from the target and whose published flag is the new state.
 */
package com.draravia.android.adapter;

import android.content.Intent;

import com.android.volley.Response;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class DetailFollowResponseListener implements Response.Listener<JSONObject> {
	final VideoDetailAdapter.FollowListener outer;

	DetailFollowResponseListener(final VideoDetailAdapter.FollowListener listener) {
		outer = listener;
	}

	@Override
	public void onResponse(final JSONObject response) {
		try {
			Logger.e("response----------", response.toString());

			// getInt throws if my_followees is missing, and the catch below then skips every later
			// step, so no state flips and no broadcast is sent.
			final int followcount=response.getInt("my_followees");
			UserPrefs.saveUserInt(outer.adapter.activity, followcount,"followcount");
			// When followVideo is null, the comment-author target in followComment is used
			// instead.
			if (outer.followVideo == null) {
				// A comment author's follow state lives in isFollowing, while a video author's
				// lives in isStarred. Each branch flips only its own flag.
				if (outer.followComment.isFollowing()) {
					outer.followComment.setFollowing(false);
					// The event name differs by branch: videoDetail_zan for a comment author and
					// videoDetail for the video author. The button's view id is passed with both.
					HomeFregmentActivity.getTrackingHelper().cancelFollow("videoDetail_zan", outer.followView.getId());
					outer.followView.setBackgroundResource(R.drawable.follow);
				} else {
					outer.followComment.setFollowing(true);
					HomeFregmentActivity.getTrackingHelper().clickFollow("videoDetail_zan", outer.followView.getId());
					outer.followView.setBackgroundResource(R.drawable.follow_press);
				}
				// The published flag is read after the flip, so the broadcast carries the new
				// follow state, not the old one.
				DraftInfo draftinfo = new DraftInfo();
				draftinfo.setName(outer.followComment.getTags());
				draftinfo.setPublished(outer.followComment.isFollowing());

				Intent intent = new Intent();
				intent.setAction("cn.draravia.follow");
				intent.putExtra("userinfo", draftinfo);
				outer.adapter.activity.sendBroadcast(intent);
			} else {
				if (outer.followVideo.isStarred()) {
					outer.followVideo.setStarred(false);
					HomeFregmentActivity.getTrackingHelper().cancelFollow("videoDetail", outer.followView.getId());
					outer.followView.setBackgroundResource(R.drawable.follow);
				} else {
					outer.followVideo.setStarred(true);
					HomeFregmentActivity.getTrackingHelper().clickFollow("videoDetail", outer.followView.getId());
					outer.followView.setBackgroundResource(R.drawable.follow_press);
				}
				DraftInfo draftinfo = new DraftInfo();
				draftinfo.setName(outer.followVideo.getNotes());
				draftinfo.setPublished(outer.followVideo.isStarred());

				Intent intent = new Intent();
				intent.setAction("cn.draravia.follow");
				intent.putExtra("userinfo", draftinfo);
				outer.adapter.activity.sendBroadcast(intent);
			}
		} catch (final Exception e) {
			// Any exception, from JSON parsing or from the view updates, is only printed, which
			// can leave a flip half applied.
			e.printStackTrace();
		}
	}
}
