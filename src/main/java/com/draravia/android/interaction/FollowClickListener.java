package com.draravia.android.interaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.LoginActivity;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Follows or unfollows the author of a video in a list row (isStarred holds whether one follows
 * him already). FollowResponseListener turns the button once the server has answered.
 */
public class FollowClickListener implements View.OnClickListener {
	final Context context;
	final View followView;
	final SegmentInfo video;
	final TextView countView;
	final RequestQueue requestQueue;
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
		String token = UserPrefs.getUserInfoString(context, "Token");
		String userId = UserPrefs.getUserInfoString(context, "UserId");
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String url = video.isStarred() ? ApiUrls.userUnfollowUrl(video.getNotes()) : ApiUrls
				.userFollowUrl(video.getNotes());
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("user_id", userId);
		builder.appendQueryParameter("timestamp", timestamp);
		builder.appendQueryParameter("access_token", token);
		String sign = "access_token=" + token + "client_id=" + "YOUR_CLIENT_ID" + "timestamp="
				+ timestamp + "user_id=" + userId + "YOUR_CLIENT_SECRET";
		try {
			sign = URLEncoder.encode(sign, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		builder.appendQueryParameter("sign", ApiUrls.md5Hex(sign));
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, builder.toString(),
				null, new FollowResponseListener(this), new FollowErrorListener());
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}
}
