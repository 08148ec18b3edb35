/*
 * Applies a successful follow or unfollow from a video list row. It stores my_followees in user
 * prefs and reads he_followers as the followed user's new follower count, then toggles the user's
 * published flag, which acts as the follow state here. The count goes into the user's duration
 * field and into countView, the button image switches, and a tracking event is logged whose name
 * depends on the adapter's listType. Finally the updated user is broadcast.
 */
package com.draravia.android.adapter;

import android.content.Intent;

import com.android.volley.Response;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class FollowResponseListener implements Response.Listener<JSONObject> {
    final UserVideoListAdapter.FollowClickListener outer;

    FollowResponseListener(final UserVideoListAdapter.FollowClickListener listener) {
        outer = listener;
    }

    @Override
	public void onResponse(final JSONObject response) {
        try {
            Logger.e("response----------",response.toString());

            final int followcount=response.getInt("my_followees");
            UserPrefs.saveUserInt(outer.context, followcount,"followcount");

            // Both counts are read before any state changes, so a missing key aborts the whole
            // update through the catch.
            final int count = response.getInt("he_followers");
            if (outer.user.isPublished()){
            	outer.user.setPublished(false);
            	// duration holds the follower count. For example, a he_followers of 12 sets
            	// duration to 12 and shows "12".
            	outer.user.setDuration(count);
            	outer.countView.setText(""+count);
            	// Only four listType values log an event: mylike, myvideo, new and follow each map
            	// to their own name. Any other value, including null, logs nothing, but the state
            	// still flips.
            	if ("mylike".equals(outer.adapter.listType)){
            		HomeFregmentActivity.getTrackingHelper().cancelFollow("usercenter_zan",outer.followButton.getId());
        		}else if ("myvideo".equals(outer.adapter.listType)){
        			HomeFregmentActivity.getTrackingHelper().cancelFollow("usercenter_myvideo",outer.followButton.getId());
        		}else if ("new".equals(outer.adapter.listType)){
        			HomeFregmentActivity.getTrackingHelper().cancelFollow("newlistvideo",outer.followButton.getId());
        		}else if ("follow".equals(outer.adapter.listType)){
        			HomeFregmentActivity.getTrackingHelper().cancelFollow("followlistvideo",outer.followButton.getId());
        		}
            	// After an unfollow the button gets the follow image; after a follow it gets
            	// follow_press.
            	outer.followButton.setBackgroundResource(R.drawable.follow);
            }else{
            	outer.user.setPublished(true);
            	outer.user.setDuration(count);
            	outer.countView.setText(""+count);
            	if ("mylike".equals(outer.adapter.listType)){
            		HomeFregmentActivity.getTrackingHelper().clickFollow("usercenter_zan",outer.followButton.getId());
        		}else if ("myvideo".equals(outer.adapter.listType)){
        			HomeFregmentActivity.getTrackingHelper().clickFollow("usercenter_myvideo",outer.followButton.getId());
        		}else if ("new".equals(outer.adapter.listType)){
        			HomeFregmentActivity.getTrackingHelper().clickFollow("newlistvideo",outer.followButton.getId());
        		}else if ("follow".equals(outer.adapter.listType)){
        			HomeFregmentActivity.getTrackingHelper().clickFollow("followlistvideo",outer.followButton.getId());
        		}
            	outer.followButton.setBackgroundResource(R.drawable.follow_press);
            }

            // The broadcast carries the updated user, so other screens listening for
            // "cn.draravia.follow" can sync their follow state.
            Intent intent = new Intent();
			intent.setAction("cn.draravia.follow");
			intent.putExtra("userinfo",outer.user);
            outer.context.sendBroadcast(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
