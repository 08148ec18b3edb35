/*
 * Click handler for a list row's like icon. A signed-out user goes to LoginActivity with the list
 * type as "logintype". For a signed-in user it builds a POST to the like or unlike URL for the
 * video id with RequestFactory and adds it to the shared queue. ZanClickResponseListener handles
 * the reply and reads this object's fields; ZanClickErrorListener handles failures.
 */
package com.draravia.android.interaction;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
 * Likes a video in a list row, or takes the like back (isFavorite holds whether one likes it
 * already). ZanClickResponseListener turns the icon and count once the server has answered.
 */
public class ZanClickListener implements View.OnClickListener {
	final Context context;
	final ImageView favImage;
	final SegmentInfo video;
	/**
	 * Must not be null, since the response listener sets its text without a check.
	 */
	final TextView favCount;
	final RequestQueue requestQueue;
	/**
	 * Sent to the login screen, and passed unchanged to tracking and to the "cn.draravia.zan"
	 * broadcast on success.
	 */
	final String listType;

	public ZanClickListener(Context context, ImageView favImage, SegmentInfo video, TextView favCount,
			RequestQueue requestQueue, String listType) {
		this.context = context;
		this.favImage = favImage;
		this.video = video;
		this.favCount = favCount;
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
		// video.getName() is the video id. The current favorite flag picks unlike for a liked
		// video and like otherwise.
		String url = video.isFavorite() ? ApiUrls.mediaUnlikeUrl(video.getName()) : ApiUrls
				.mediaLikeUrl(video.getName());
		JsonObjectRequest request = RequestFactory.buildUserRequest(context, Request.Method.POST,
				url, new ZanClickResponseListener(this), new ZanClickErrorListener());
		// This is the same tag the follow requests use, so one cancelAll on the queue drops both
		// kinds.
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}
}
