/*
 * Binds an account from an external login, given by the uid and token intent extras, to a username
 * and password account, and offers follow-up requests for push registration and profile loading.
 * Each request builds a signature string by joining key=value pairs in alphabetical key order with
 * no separators and appending the client secret. That string is URL-encoded as UTF-8, hashed with
 * ApiUrls.md5Hex and sent as the sign parameter beside the same values. Requests go through the
 * application-wide Volley queue with a 5000 ms timeout and the tag "MY_TAG". Responses go to
 * separate listener classes that receive this activity.
 */
package com.draravia.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 绑定帐号
 */
public class BoundAccountActivity extends Activity implements View.OnClickListener {
	private RequestQueue requestQueue;
	private TextView backView;
	private TextView boundButton;
	EditText usernameEdit, passwordEdit;
	DraftInfo userInfo;
	ImageView clearUsernameButton;
	TextView toastView, showPasswordView;
	String uid, token;
	/**
	 * Stops the bind button from sending a second request while one is pending; in this class only
	 * the validation failures in onClick clear it.
	 */
	boolean binding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bound_account);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		initViews();
	}

	/**
	 * If either extra is missing, the method returns before any view is looked up, so no listener
	 * is attached and requestQueue stays null.
	 */
	private void initViews() {
		if (getIntent().getStringExtra("uid") == null
				|| getIntent().getStringExtra("sina_tonken") == null) {
			return;
		}
		uid = getIntent().getStringExtra("uid");
		token = getIntent().getStringExtra("sina_tonken");

		toastView = (TextView) this.findViewById(R.id.bound_toast);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();

		backView = (TextView) findViewById(R.id.rl_back);
		backView.setOnClickListener(this);

		boundButton = (TextView) findViewById(R.id.bound_account);
		boundButton.setOnClickListener(this);

		clearUsernameButton = (ImageView) findViewById(R.id.dele_username);
		clearUsernameButton.setOnClickListener(this);

		showPasswordView = (TextView) findViewById(R.id.show_password);
		showPasswordView.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.login_username);
		usernameEdit.addTextChangedListener(new BoundAccountWatcher(this));
		
		passwordEdit = (EditText) findViewById(R.id.login_password);
		passwordEdit.addTextChangedListener(new BoundAccountPasswordWatcher(this));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.dele_username:
			usernameEdit.setText("");
			break;
		case R.id.show_password:
			// The label doubles as state: while it reads the show string, a press reveals the
			// password and switches the label to the hint string, and the next press hides it
			// again.
			if (showPasswordView.getText().equals(getString(R.string.show))) {
				showPasswordView.setText(R.string.hint);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				showPasswordView.setText(R.string.show);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Puts the cursor back at the end of the text after the input type changes.
			passwordEdit.setSelection(passwordEdit.length());
			break;
		case R.id.bound_account:
			if (!binding) {
				// Tracking runs on every press that binding does not block, before any validation.
				HomeFregmentActivity.getTrackingHelper().bundleBaoman(v.getId());
				binding = true;
				// The emptiness check uses the raw text but the length check trims, so "   "
				// passes here and fails the next check, and "ab " trims to length 2 and is
				// rejected as shorter than 3.
				if (StringUtils.isEmpty(usernameEdit.getText()
						.toString())) {
					toastView.setText(R.string.username_null);
					toastView.setVisibility(View.VISIBLE);
					binding = false;
					return;
				}
				if (usernameEdit.getText().toString().trim()
						.length() < 3) {
					toastView.setText(R.string.userlenght_toast);
					toastView.setVisibility(View.VISIBLE);
					binding = false;
					return;
				}
				if (StringUtils.isEmpty(passwordEdit.getText()
						.toString())) {
					toastView.setText(R.string.password_null);
					toastView.setVisibility(View.VISIBLE);
					binding = false;
					return;
				}
				LoadingDialog.showLoadingDialog("正在綁定登录...", this);
				
				String loginUrl = ApiUrls.loginUrl();
				// Unix time in whole seconds, e.g. 1234567890123 ms becomes "1234567890". The same
				// value goes into the signed string and the timestamp parameter, so the two must
				// stay in step.
				String nowTime = new StringBuilder(String.valueOf(System
						.currentTimeMillis() / 1000)).toString();
				Uri.Builder builder = Uri.parse(loginUrl).buildUpon();
				// Signed pairs are client_id, oauth_client_name, password, timestamp, uid and
				// username, then the secret. token is sent as a query parameter but is not part of
				// this string.
				String unSignBuilder = "client_id="
						+ "YOUR_CLIENT_ID" + "oauth_client_name=" + "sina"
						+ "password=" + passwordEdit.getText().toString().trim()
						+ "timestamp=" + nowTime 
						+ "uid=" + uid
						+ "username=" + usernameEdit.getText().toString().trim()
						+ "YOUR_CLIENT_SECRET";
				String signature = "";
				try {
					signature = URLEncoder.encode(unSignBuilder, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				signature = ApiUrls.md5Hex(signature);
				builder.appendQueryParameter("client_id",
						"YOUR_CLIENT_ID");
				builder.appendQueryParameter("timestamp",
						new StringBuilder(String.valueOf(nowTime)).toString());
				builder.appendQueryParameter("oauth_client_name",
						"sina");
				builder.appendQueryParameter("username",
						usernameEdit.getText().toString().trim());
				builder.appendQueryParameter("password",
						passwordEdit.getText().toString().trim());
				builder.appendQueryParameter("uid", uid);
				builder.appendQueryParameter("token", token);
				builder.appendQueryParameter("sign", signature);
				// A POST with a null body: every value travels in the query string.
				JsonObjectRequest jsonRequest = new JsonObjectRequest(
						Request.Method.POST, builder.toString(), null,
						new BoundAccountResponseListener(this),
						new BoundAccountErrorListener(this));
				// 5000 ms initial timeout, with Volley's default retry count and backoff
				// multiplier.
				jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
						5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// The shared tag lets every request from these screens be cancelled together
				// through the queue.
				jsonRequest.setTag("MY_TAG");
				requestQueue.add(jsonRequest);
			}

			break;
		}
	}

	/**
	 * Fetches the profile for userInfo's name with a signed GET; userInfo must be set before this
	 * is called, or getName throws.
	 */
	public void loadAccountInfo() {
		String nowTime = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();
		String queryfollowersUrl = ApiUrls.userUrl(userInfo.getName());
		Uri.Builder builder = Uri.parse(queryfollowersUrl).buildUpon();
		// Signed pairs are access_token, client_id, timestamp and user_id, taken from the stored
		// Token and UserId preferences, then the secret.
		String unSignBuilder = "access_token="
				+ UserPrefs.getUserInfoString(BoundAccountActivity.this,
						"Token") + "client_id=" + "YOUR_CLIENT_ID"
						+ "timestamp=" + nowTime + "user_id="
				+  UserPrefs.getUserInfoString(BoundAccountActivity.this, "UserId") 
				+ "YOUR_CLIENT_SECRET";
		String signature = "";
		try {
			signature = URLEncoder.encode(unSignBuilder, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		signature = ApiUrls.md5Hex(signature);
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter(
				"user_id",
				new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(
						BoundAccountActivity.this, "UserId"))).toString());
		builder.appendQueryParameter("timestamp",
				new StringBuilder(String.valueOf(nowTime)).toString());
		builder.appendQueryParameter(
				"access_token",
				new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(
						BoundAccountActivity.this, "Token"))).toString());
		builder.appendQueryParameter("sign", signature);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.GET, builder.toString(),
				null, new BoundAccountUserInfoListener(
						BoundAccountActivity.this),
				
				new BoundAccountLoginErrorListener(BoundAccountActivity.this));
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
				5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);		
	}

	/**
	 * Registers this device for push with a signed POST, and falls back to loadAccountInfo when no
	 * device token can be obtained.
	 */
	public void refreshToken() {
		String nowTime = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000)).toString();
		// The stored device id comes first; otherwise the push registrar's id is fetched and
		// cached in preferences when it is non-empty.
		String deviceToken = UserPrefs.getDeviceId(this);
		if (StringUtils.isEmpty(deviceToken)) {
			deviceToken = com.umeng.message.UmengRegistrar.getRegistrationId(BoundAccountActivity.this);
			if (!StringUtils.isEmpty(deviceToken)) {
				UserPrefs.setDeviceId(BoundAccountActivity.this, deviceToken);
			}
		} 
		String pushInstallUrl = ApiUrls.pushInstallUrl();
		
		// Same signed pairs as loadAccountInfo; the device token is sent as the token parameter
		// but is not signed.
		String unSignBuilder = "access_token="+UserPrefs.getUserInfoString(BoundAccountActivity.this, "Token")+"client_id="+"YOUR_CLIENT_ID"+ "timestamp="+nowTime+ "user_id="+UserPrefs.getUserInfoString(BoundAccountActivity.this, "UserId")+ "YOUR_CLIENT_SECRET";
		String signature = "";
		try {
			signature = URLEncoder.encode(unSignBuilder, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		signature = ApiUrls.md5Hex(signature);
		Uri.Builder pushInstallBuilder = Uri.parse(pushInstallUrl).buildUpon();
		pushInstallBuilder.appendQueryParameter("client_id","YOUR_CLIENT_ID");
		pushInstallBuilder.appendQueryParameter("user_id",new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(BoundAccountActivity.this, "UserId"))).toString());
		pushInstallBuilder.appendQueryParameter("timestamp",new StringBuilder(String.valueOf(nowTime)).toString());
		// Second try at the registrar. If it still gives nothing, push registration is skipped and
		// only the profile load runs.
		if (StringUtils.isEmpty(deviceToken)) {
			deviceToken = com.umeng.message.UmengRegistrar.getRegistrationId(BoundAccountActivity.this);
			if (StringUtils.isEmpty(deviceToken)) {
				// 没有device token,无法向push server注册，
				loadAccountInfo();
				return;
			}
			UserPrefs.setDeviceId(BoundAccountActivity.this, deviceToken);
		} 
		pushInstallBuilder.appendQueryParameter("token",deviceToken);
		pushInstallBuilder.appendQueryParameter("access_token",new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(BoundAccountActivity.this, "Token"))).toString());
		pushInstallBuilder.appendQueryParameter("sign",signature);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, pushInstallBuilder.toString(), null,new BoundAccountSuccessListener(BoundAccountActivity.this), new BoundAccountMessageErrorListener(BoundAccountActivity.this));
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);	
	}
	
    
    @Override
    public void onStart() {
        super.onStart();
  
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking comes in pairs: resume here, pause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
