/*
 * Login screen with two routes. The form route checks the fields and posts a signed login whose
 * reply goes to LoginResponseListener. The Sina route runs Umeng OAuth, and SinaAuthListener
 * receives it; verifySina then asks the server for the bound account. loggedIn saves the user,
 * marks the app logged in and registers the device for push. loadUserInfo and finishLogin are not
 * called in this class: they load the counts, then broadcast "cn.draravia.login" and return result
 * 10000. The listeners get the activity itself and share logging, toastView and userInfo with it.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * 登录：用户名或邮箱加密码，或新浪微博账号。注册、新浪注册成功返回 10000 时一并关闭。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Package-private, like toastView and showPasswordView, so watchers and listeners built with
	 * this activity can reach them.
	 */
	EditText usernameEdit, passwordEdit;
	TextView toastView, showPasswordView;
	private ImageView clearUsernameButton;
	private TextView backView, loginButton, registButton, findPassButton, sinaLoginButton;
	private RequestQueue requestQueue;
	// 打开登录页的页面，用于统计
	String loginType;
	// 登录中的状态标志
	boolean logging = false;
	/**
	 * Set by loggedIn. sendRegisterMessage, loadUserInfo and finishLogin all read it, so they must
	 * run after loggedIn.
	 */
	DraftInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		// Null when the extra is absent. It is only passed on to the tracking helper.
		loginType = getIntent().getStringExtra("logintype");
		initViews();
	}

	private void initViews() {
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		backView = (TextView) findViewById(R.id.rl_back);
		backView.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		clearUsernameButton = (ImageView) findViewById(R.id.dele_username);
		clearUsernameButton.setOnClickListener(this);
		showPasswordView = (TextView) findViewById(R.id.show_password);
		showPasswordView.setOnClickListener(this);
		toastView = (TextView) findViewById(R.id.login_toast);
		loginButton = (TextView) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		registButton = (TextView) findViewById(R.id.regist);
		registButton.setOnClickListener(this);
		findPassButton = (TextView) findViewById(R.id.find_pass);
		findPassButton.setOnClickListener(this);
		sinaLoginButton = (TextView) findViewById(R.id.sina_login);
		sinaLoginButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is tracked with the back view's id, like tapping the back view, and the
			// default handling then closes the screen.
			HomeFregmentActivity.getTrackingHelper().exitNotLogin(loginType, R.id.rl_back);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_back:
			HomeFregmentActivity.getTrackingHelper().exitNotLogin(loginType, v.getId());
			finish();
			break;
		case R.id.dele_username:
			usernameEdit.setText("");
			break;
		case R.id.show_password:
			// The toggle's own label holds the state: a label equal to R.string.show means the
			// password is hidden now.
			if (showPasswordView.getText().equals(getString(R.string.show))) {
				showPasswordView.setText(R.string.hint);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				showPasswordView.setText(R.string.show);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Keeps the cursor at the end after the input type changes.
			passwordEdit.setSelection(passwordEdit.length());
			break;
		case R.id.regist:
			intent = new Intent(this, RegisterActivity.class);
			// Request code 100. onActivityResult checks only the result code, so any 10000 result
			// closes this screen.
			startActivityForResult(intent, 100);
			break;
		case R.id.find_pass:
			intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.sina_login:
			HomeFregmentActivity.getTrackingHelper().sinaLogin(v.getId());
			// Starts Sina OAuth through the Umeng social SDK. SinaAuthListener receives the
			// result.
			UMServiceFactory.getUMSocialService("com.umeng.login").doOauthVerify(this,
					SHARE_MEDIA.SINA, new SinaAuthListener(this));
			break;
		case R.id.login:
			// Ignores taps while a login is in flight. LoginErrorListener clears the flag on
			// failure.
			if (!logging) {
				login();
			}
			break;
		}
	}

	/**
	 * 检查输入后提交登录
	 */
	private void login() {
		// Only the user name is trimmed; the password is sent exactly as typed, spaces included.
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (StringUtils.isEmpty(username)) {
			toastView.setText(R.string.username_null);
			toastView.setVisibility(View.VISIBLE);
			return;
		}
		if (StringUtils.isEmpty(password)) {
			toastView.setText(R.string.password_null);
			toastView.setVisibility(View.VISIBLE);
			return;
		}
		// Set only after both fields pass, so a failed check leaves the button usable.
		logging = true;
		toastView.setVisibility(View.INVISIBLE);
		LoadingDialog.showLoading("正在登录...", this);
		// A TreeMap iterates keys in sorted order: password comes before username.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		JsonObjectRequest jsonRequest = RequestFactory.buildSignedRequest(Method.POST,
				ApiUrls.loginUrl(), params, new LoginResponseListener(this), new LoginErrorListener(this));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);
	}

	/**
	 * 新浪授权成功后查询该微博账号绑定的用户，未绑定时由 SinaVerifyErrorListener 转到新浪注册
	 */
	void verifySina(String uid, String sinaToken, String screenName) {
		// Parameters go on the URL with a null body, and this request is not passed through
		// RequestFactory's signing.
		Uri.Builder builder = Uri.parse(ApiUrls.verifyBindUrl()).buildUpon();
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("uid", uid);
		builder.appendQueryParameter("oauth_client_name", "sina");
		// sinaToken and screenName are not sent here; only the error listener receives them.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, builder.toString(), null,
				new SinaVerifyResponseListener(this), new SinaVerifyErrorListener(this, uid, sinaToken,
						screenName));
		// The first try times out after 5000 ms. The retry count and backoff multiplier keep
		// Volley's defaults, and each retry's timeout grows by that multiplier.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);
	}

	/**
	 * 保存登录用户，然后注册推送
	 */
	void loggedIn(DraftInfo user) {
		userInfo = user;
		// Saved before setLoggedIn, so anything that sees the logged-in flag also finds a stored
		// user.
		UserPrefs.saveUser(this, userInfo);
		UserPrefs.setLoggedIn(this, true);
		sendRegisterMessage();
	}

	/**
	 * 推送注册
	 */
	void sendRegisterMessage() {
		String deviceid = UserPrefs.getDeviceId(this);
		// 本地没有设备号时向推送SDK重新获取并保存
		if (StringUtils.isEmpty(deviceid)) {
			// The fetched id is saved even if empty. An empty saved id fails the check above
			// again, so the SDK is asked on the next call.
			deviceid = com.umeng.message.UmengRegistrar.getRegistrationId(this);
			UserPrefs.setDeviceId(this, deviceid);
		}
		// the device token is not part of the signed string
		String url = Uri.parse(RequestFactory.signUrl(ApiUrls.pushInstallUrl(),
				RequestFactory.userParams(userInfo))).buildUpon()
				.appendQueryParameter("token", deviceid).toString();
		// Null body: everything travels in the URL built above.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, url, null,
				new LoginMessageResponseListener(this), new LoginMessageErrorListener(this));
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);
	}

	/**
	 * 请求用户信息（粉丝、关注、赞数）
	 */
	void loadUserInfo() {
		// A signed GET whose path also holds the user name, so userInfo must be set.
		JsonObjectRequest jsonRequest = RequestFactory.buildSignedRequest(Method.GET,
				ApiUrls.userUrl(userInfo.getName()), RequestFactory.userParams(userInfo),
				new LoginUserInfoListener(this), new LoginUserInfoErrorListener(this));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);
	}

	/**
	 * 广播登录并关闭登录页
	 */
	void finishLogin() {
		// Closes the dialog opened in login().
		LoadingDialog.dismissLoading();
		HomeFregmentActivity.getTrackingHelper().loginSuc(loginType, R.id.login);
		Intent intent = new Intent("cn.draravia.login");
		// setPackage limits the broadcast to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra("userinfo", userInfo);
		sendBroadcast(intent);
		setResult(10000);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册或新浪注册/绑定成功
		if (resultCode == 10000) {
			// Passes 10000 on, so the screen that opened login sees the same result as after a
			// direct login.
			setResult(10000);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics SDK can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
