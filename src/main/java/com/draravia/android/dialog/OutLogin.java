/*
 * Logout confirmation sheet. Confirming shows a loading dialog and calls logout. With no stored
 * device id, the user is logged out locally, a cn.draravia.outlogin broadcast is sent and the
 * sheet slides out. Otherwise the device token is posted, signed, to the push install endpoint,
 * and the response is left to OutLoginListener and OutLoginErrorListener. Cancel finishes the
 * activity directly without the slide-out.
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
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OutLogin extends Activity implements OnClickListener {

	/**
	 * 退出登录按钮
	 */
	TextView logoutButton;

	/**
	 * 取消按钮
	 */
	TextView cancelButton;

	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;

	LinearLayout toastLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_login);
		initViews();
	}

	private void initViews() {
		// The shared request queue from PlayshotApplication; logout adds its request here.
		requestQueue = PlayshotApplication.getInstance()
				.getRequestQueue();
		toastLayout = (LinearLayout) findViewById(R.id.layout_toast_view);
		toastLayout.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.down_in));
		logoutButton = (TextView) findViewById(R.id.out_login);
		logoutButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.login_cancle);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_login:
			// The loading dialog opened here is closed by logout's local branch or by onDestroy.
			LoadingDialog.showLoading("正在退出登录...", this);
			logout();
			break;
		case R.id.login_cancle:
			finish();
			break;
		}
	}

	public void logout() {
		String timestamp = "";
		timestamp = (System.currentTimeMillis() / 1000) + "";
		String token = UserPrefs.getDeviceId(this);
		// An empty device id means there is nothing to post, so logout completes locally. The
		// dialog is dismissed and the logged-in flag cleared before the broadcast is sent.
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
			// Only client_id and timestamp are signed, joined as key=value with no separators and
			// followed by the client secret; the token is sent outside the sign. Example with
			// timestamp 100: client_id=<id>timestamp=100<secret>.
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
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("sign", md5Sign);
			JsonObjectRequest request = new JsonObjectRequest(
					Method.POST,
					builder.toString(), null, new OutLoginListener(this),
					new OutLoginErrorListener(this));
			/** 设置超时间与重连次数 */
			request.setRetryPolicy(new DefaultRetryPolicy(
					5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			/** 设置请求的标签 */
			request.setTag("MY_TAG");
			requestQueue.add(request);
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ensures the loading dialog does not outlive the activity on any close path.
		LoadingDialog.dismissLoading();
	}
}
