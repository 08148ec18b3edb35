/*
 * Action sheet for one comment, opened with a MediaInfo under the "comment" extra. initViews
 * compares the comment's tags with the stored user id: the user's own comment gets delete, anyone
 * else's gets home and report. Reply hands the comment back to the caller with result code 20000,
 * and home opens OtherUserActivity. Report and delete each build a signed POST and queue it on the
 * application's shared Volley queue, and the responses go to listener objects that receive this
 * activity. Cancel and the local logout branch close through the slide-out animation.
 */
package com.draravia.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.OtherUserActivity;
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommentSelect extends Activity implements OnClickListener {

	/**
	 * 回复按钮
	 */
	TextView replyButton;

	/**
	 * 进入个人主页
	 */
	TextView myHomeButton;

	/**
	 * 举报按钮
	 */
	TextView reportButton;

	/**
	 * 取消按钮
	 */
	TextView cancelButton;

	/**
	 * 删除按钮
	 */
	TextView deleteButton;

	LinearLayout toastLayout;

	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;

	/**
	 * Comment passed in by the caller; it stays null when the extra is missing.
	 */
	MediaInfo comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_select);
		initViews();
	}

	private void initViews() {
		// Views, listeners and the request queue are set up only when the comment extra is
		// present.
		if (getIntent().getSerializableExtra("comment") != null) {
			comment = (MediaInfo) getIntent().getSerializableExtra(
					"comment");

			requestQueue = PlayshotApplication.getInstance()
					.getRequestQueue();
			toastLayout = (LinearLayout) findViewById(R.id.layout_toast_view);
			toastLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.down_in));
			replyButton = (TextView) findViewById(R.id.comment_reply);
			myHomeButton = (TextView) findViewById(R.id.comment_myhome);
			reportButton = (TextView) findViewById(R.id.comment_report);
			cancelButton = (TextView) findViewById(R.id.login_cancle);
			deleteButton = (TextView) findViewById(R.id.comment_delete);
			replyButton.setOnClickListener(this);
			myHomeButton.setOnClickListener(this);
			reportButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);

			// Ownership test that treats the comment's tags as the author id. Example: tags "42"
			// and stored UserId "42" hide home and report and keep delete; any other value hides
			// delete.
			if (comment.getTags().equals(
					UserPrefs.getUserInfoString(this, "UserId"))) {
				myHomeButton.setVisibility(View.GONE);
				reportButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_reply:// 回复
			Intent intent = new Intent();
			intent.putExtra("comment", comment);
			// The caller must check for result code 20000 to pick up the comment from the
			// "comment" extra.
			setResult(20000, intent);
			finish();
			break;
		case R.id.comment_myhome:// 个人主页
			Intent intent2 = new Intent();
			intent2.setClass(this, OtherUserActivity.class);
			// DraftInfo carries the author to OtherUserActivity under "userinfo": name from tags,
			// path from source, url from link.
			DraftInfo userInfo = new DraftInfo();
			userInfo.setName(comment.getTags());
			userInfo.setPath(comment.getSource());
			userInfo.setUrl(comment.getLink());
			intent2.putExtra("userinfo", userInfo);
			startActivity(intent2);
			// Finishing right after startActivity drops the sheet from the back stack, so
			// returning from the profile does not show it again.
			finish();
			break;
		case R.id.comment_report:// 举报
			reportComment();
			break;
		case R.id.login_cancle:
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
			break;
		case R.id.comment_delete:// 删除
			deleteComment();
			break;
		}

	}

	/**
	 * 删除评论
	 */
	private void deleteComment() {
		// Seconds since the epoch as text, e.g. 1234567890123 ms becomes "1234567890". The same
		// string goes into both the sign and the timestamp parameter.
		String timestamp = (System.currentTimeMillis() / 1000) + "";
		Uri.Builder builder = Uri.parse(
				ApiUrls.commentDeleteUrl(comment.getTitle())).buildUpon();
		String signString = "";
		// Logged-in requests sign access_token, client_id, timestamp and user_id in that order,
		// each written as key=value with no separator and followed by the client secret; anonymous
		// requests sign only client_id and timestamp. Example with token T, user U and timestamp
		// 100: access_token=Tclient_id=<id>timestamp=100user_id=U<secret>.
		if (UserPrefs.isLoggedIn(this)) {
			String accessString = UserPrefs.getUserInfoString(this, "Token");
			String userIdString = UserPrefs.getUserInfoString(this, "UserId");
			signString = "access_token="
					+ accessString
					+ "client_id="
					+ "YOUR_CLIENT_ID"
					+ "timestamp="
					+ timestamp
					+ "user_id="
					+ userIdString
					+ "YOUR_CLIENT_SECRET";
			// Appending "" turns a missing preference into the text "null" rather than passing
			// null to the builder.
			builder.appendQueryParameter("user_id", userIdString + "");
			builder.appendQueryParameter("access_token", accessString + "");
		} else {
			signString = "client_id=" + "YOUR_CLIENT_ID" + "timestamp="
					+ timestamp + "YOUR_CLIENT_SECRET";
		}
		String encodedSign = "";
		try {
			// The sign string is URL-encoded as UTF-8 before hashing, so characters such as '='
			// reach md5Hex as %3D.
			encodedSign = URLEncoder.encode(signString, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String md5Sign = ApiUrls.md5Hex(encodedSign);
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("timestamp", timestamp + "");
		builder.appendQueryParameter("sign", md5Sign);
		// POST with a null JSON body, so all data travels in the query string. Success and failure
		// go to CommentDeleteListener and CommentDeleteErrorListener, which are given this
		// activity.
		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, builder.toString(),
				null, new CommentDeleteListener(
						this), new CommentDeleteErrorListener(
						this));

		/** 设置超时间与重连次数 */
		request.setRetryPolicy(new DefaultRetryPolicy(
				5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		/** 设置请求的标签 */
		request.setTag("MY_TAG");
		// The "MY_TAG" tag lets the queue cancel these requests as a group through cancelAll.
		requestQueue.add(request);
	}

	/**
	 * 举报评论
	 */
	private void reportComment() {
		// Same signing scheme as deleteComment, aimed at the report endpoint for the same comment
		// and answered by the report listeners.
		String timestamp = (System.currentTimeMillis() / 1000) + "";
		Uri.Builder builder = Uri.parse(
				ApiUrls.commentReportUrl(comment.getTitle()))
				.buildUpon();
		String signString = "";
		if (UserPrefs.isLoggedIn(this)) {
			String accessString = UserPrefs.getUserInfoString(this, "Token");
			String userIdString = UserPrefs.getUserInfoString(this, "UserId");
			signString = "access_token="
					+ accessString
					+ "client_id="
					+ "YOUR_CLIENT_ID"
					+ "timestamp="
					+ timestamp
					+ "user_id="
					+ userIdString
					+ "YOUR_CLIENT_SECRET";
			builder.appendQueryParameter("user_id", userIdString + "");
			builder.appendQueryParameter("access_token", accessString + "");
		} else {
			signString = "client_id=" + "YOUR_CLIENT_ID" + "timestamp="
					+ timestamp + "YOUR_CLIENT_SECRET";
		}
		String encodedSign = "";
		try {
			encodedSign = URLEncoder.encode(signString, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String md5Sign = ApiUrls.md5Hex(encodedSign);
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("timestamp", timestamp + "");
		builder.appendQueryParameter("sign", md5Sign);
		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, builder.toString(),
				null, new CommentReportListener(
						this), new CommentReportErrorListener(
						this));

		/** 设置超时间与重连次数 */
		request.setRetryPolicy(new DefaultRetryPolicy(
				5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		/** 设置请求的标签 */
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// Same logic as OutLogin.logout. With no device id it logs out locally: the flag is
		// cleared, cn.draravia.outlogin is broadcast and the sheet slides out. Otherwise the
		// device token is posted to pushInstallUrl.
		String timestamp = "";
		timestamp = (System.currentTimeMillis() / 1000) + "";
		String token = UserPrefs.getDeviceId(this);
		if (StringUtils.isEmpty(token)) {
			LoadingDialog.dismissLoading();
			UserPrefs.setLoggedIn(this, false);
			sendBroadcast(new Intent("cn.draravia.outlogin"));
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
		} else {
			Uri.Builder builder = Uri.parse(ApiUrls.pushInstallUrl())
					.buildUpon();
			String signString = "";
			signString = "client_id=" + "YOUR_CLIENT_ID" + "timestamp="
					+ timestamp + "YOUR_CLIENT_SECRET";
			String encodedSign = "";
			try {
				encodedSign = URLEncoder.encode(signString, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String md5Sign = ApiUrls.md5Hex(encodedSign);
			builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
			builder.appendQueryParameter("timestamp", timestamp + "");
			// The device token is sent as a plain query parameter outside the sign, which covers
			// only client_id and timestamp.
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("sign", md5Sign);
			JsonObjectRequest request = new JsonObjectRequest(
					Method.POST,
					builder.toString(), null, new CommentLogoutListener(this),
					new CommentLogoutErrorListener(this));
			/** 设置超时间与重连次数 */
			request.setRetryPolicy(new DefaultRetryPolicy(
					5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			/** 设置请求的标签 */
			request.setTag("MY_TAG");
			requestQueue.add(request);
		}

	}

	/**
	 * Shared by every slide-out path: the activity finishes only when the down_out animation ends.
	 */
	Animation.AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog still showing so it does not outlive this activity.
		LoadingDialog.dismissLoading();
	}
}
