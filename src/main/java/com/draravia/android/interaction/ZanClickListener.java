package com.draravia.android.interaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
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
 * Likes a video in a list row, or takes the like back (isFavorite holds whether one likes it
 * already). ZanClickResponseListener turns the icon and count once the server has answered.
 */
public class ZanClickListener implements View.OnClickListener {
	final Context context;
	final ImageView favImage;
	final SegmentInfo video;
	final TextView favCount;
	final RequestQueue requestQueue;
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
		String token = UserPrefs.getUserInfoString(context, "Token");
		String userId = UserPrefs.getUserInfoString(context, "UserId");
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String url = video.isFavorite() ? ApiUrls.mediaUnlikeUrl(video.getName()) : ApiUrls
				.mediaLikeUrl(video.getName());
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
				null, new ZanClickResponseListener(this), new ZanClickErrorListener());
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}
}
