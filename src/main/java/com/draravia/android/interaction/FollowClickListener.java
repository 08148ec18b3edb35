/*
 * Click handler for a list row's follow button. A signed-out user is sent to LoginActivity with
 * the list type. Otherwise it picks the follow or unfollow URL from the video's current isStarred
 * state and queues a POST built by RequestFactory. The follow state and the button change only
 * later, in FollowResponseListener, which reads this object's fields; FollowErrorListener leaves
 * them alone.
 */
package com.draravia.android.interaction;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.LoginActivity;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.UserPrefs;


/**
 * Follows or unfollows the author of a video in a list row (isStarred holds whether one follows
 * him already). FollowResponseListener turns the button once the server has answered.
 */
public class FollowClickListener implements View.OnClickListener {
	final Context context;
	final View followView;
	/**
	 * The row's video: its notes hold the author id used in the URL, and its starred flag is
	 * flipped by the response listener.
	 */
	final SegmentInfo video;
	/**
	 * May be null; the response listener then skips showing the author's follower count.
	 */
	final TextView countView;
	final RequestQueue requestQueue;
	/**
	 * Sent to the login screen as "logintype", and mapped to a tracking source name once the
	 * follow succeeds.
	 */
	final String listType;

	public FollowClickListener(Context context, View followView, SegmentInfo video,
			TextView countView, RequestQueue requestQueue, String listType) {
		this.context = context;
		this.followView = followView;
		this.video = video;
		this.countView = countView;
		this.requestQueue = requestQueue;
		this.listType = listType;
	}

	@Override
	public void onClick(View v) {
		if (!UserPrefs.isLoggedIn(context)) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("logintype", listType);
			context.startActivity(intent);
			return;
		}
		// The local flag decides the request. It changes only when a reply arrives, so a second
		// click before then sends the same request again.
		String url = video.isStarred() ? ApiUrls.userUnfollowUrl(video.getNotes()) : ApiUrls
				.userFollowUrl(video.getNotes());
		JsonObjectRequest request = RequestFactory.buildUserRequest(context, Request.Method.POST,
				url, new FollowResponseListener(this), new FollowErrorListener());
		// The tag lets the owner cancel every pending request that carries it with
		// RequestQueue.cancelAll("MY_TAG").
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}
}
