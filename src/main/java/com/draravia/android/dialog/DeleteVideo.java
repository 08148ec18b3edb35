/*
 * Confirmation sheet that deletes either a local draft or a published video. The caller passes a
 * DraftItem under "publisinfo" or a SegmentInfo under "videoinfo", and when both are present the
 * draft path wins. A draft is removed from the PublishDao table, its folder is deleted on a
 * background thread, a cn.draravia.deletepublish broadcast is sent and the sheet finishes at once.
 * A published video gets a signed POST to the media remove endpoint. Cancel and back close through
 * the slide-out animation.
 */
package com.draravia.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.db.PublishDao;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.DraftItem;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeleteVideo extends Activity implements OnClickListener {

	/**
	 * 删除按钮
	 */
	private TextView deleteButton;

	/**
	 * 取消按钮
	 */
	private TextView cancelButton;

	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;

	/**
	 * Opened in initViews and closed in onDestroy.
	 */
	private PublishDao database;

	/**
	 * 本地视频信息
	 */
	private DraftItem publishInfo;

	/**
	 * 视频信息
	 */
	SegmentInfo videoInfo;

	/**
	 * Stored user loaded from UserPrefs; deleteVideo reads the user id from getName and the access
	 * token from getCover.
	 */
	private DraftInfo userInfo;

	private LinearLayout toastLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_video);
		initViews();
	}

	private void initViews() {
		// Setup runs only when at least one of the two extras exists.
		if (getIntent().getSerializableExtra("videoinfo") != null
				|| getIntent().getSerializableExtra("publisinfo") != null) {
			videoInfo = (SegmentInfo) getIntent().getSerializableExtra(
					"videoinfo");
			publishInfo = (DraftItem) getIntent().getSerializableExtra(
					"publisinfo");
			database = new PublishDao(this);
			deleteButton = (TextView) findViewById(R.id.delete_video);
			cancelButton = (TextView) findViewById(R.id.delete_cancle);
			toastLayout = (LinearLayout) findViewById(R.id.layout_toast_view);
			toastLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.down_in));
			deleteButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			requestQueue = PlayshotApplication.getInstance()
					.getRequestQueue();
			userInfo = UserPrefs.loadUser(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_video:
			// Checked first, so a draft is deleted locally even if videoInfo is also set.
			if (publishInfo != null) {
				deletePublish();
			} else if (videoInfo != null) {
				deleteVideo();
			}
			break;
		case R.id.delete_cancle:
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
			// Skips super.onKeyDown, so back closes the same way as cancel, through the slide-out
			// animation and its finish().
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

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

	/***
	 * 删除本地视频
	 */
	private void deletePublish() {
		// The row is removed first. The directory string is then the image path up to and
		// including its last '/', e.g. "/x/drafts/a1/cover.jpg" gives "/x/drafts/a1/".
		database.deleteByImagePath(publishInfo.imagePath);
		this.deleteDirectory(publishInfo.imagePath.substring(0,
				publishInfo.imagePath.lastIndexOf("/") + 1));
		sendBroadcast(new Intent("cn.draravia.deletepublish"));
		// finish() does not wait for the deletion thread, which keeps running after the sheet
		// closes.
		finish();
	}

	/**
	 * 删除文件夹
	 * 
	 * @param dir
	 */
	private void deleteDirectory(final String dir) {
		// A plain Thread runs DeleteFileRunnable with this activity and the folder path, keeping
		// file deletion off the UI thread.
		Thread thread = new Thread(new DeleteFileRunnable(this, dir));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	private void deleteVideo() {
		Uri.Builder builder = Uri.parse(
				ApiUrls.mediaRemoveUrl(videoInfo.getName()))
				.buildUpon();
		String timestamp = (System.currentTimeMillis() / 1000) + "";
		// Parameters are appended before the sign is computed. The sign covers access_token,
		// client_id, timestamp and user_id in key order with the client secret appended, then is
		// URL-encoded and passed to md5Hex.
		builder.appendQueryParameter("user_id", userInfo.getName());
		builder.appendQueryParameter("access_token", userInfo.getCover() + "");
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("timestamp", timestamp + "");
		String signString = "";
		signString = "access_token=" + userInfo.getCover() + "client_id="
				+ "YOUR_CLIENT_ID" + "timestamp=" + timestamp
				+ "user_id=" + userInfo.getName() + "YOUR_CLIENT_SECRET";
		String encodedSign = "";
		try {
			encodedSign = URLEncoder.encode(signString, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String md5Sign = ApiUrls.md5Hex(encodedSign);
		// Logs the computed sign at error level.
		Logger.e("MD5Sign--------------", md5Sign + "");
		builder.appendQueryParameter("sign", md5Sign);
		// POST with a null body; DeleteVideoListener and DeleteVideoErrorListener receive this
		// activity and handle the outcome.
		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, builder.toString(),
				null, new DeleteVideoListener(this),
				new DeleteVideoErrorListener(this));

		/** 设置超时间与重连次数 */
		request.setRetryPolicy(new DefaultRetryPolicy(
				5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		/** 设置请求的标签 */
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}
}
