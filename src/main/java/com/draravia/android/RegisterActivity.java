/*
 * Collects a username, email and password with its confirmation, checks them on the device, and
 * posts them as a form to the register endpoint through the app's shared Volley queue. The text
 * watchers and RegisterHintHandler each receive this activity and work through its package-private
 * view fields, which is why each view is also stored under a second name. The registering flag
 * keeps repeated taps from queueing more than one registration. sendRegisterMessage and
 * loadUserInfo build signed requests from the token and user id kept in UserPrefs, and their
 * listeners also get the activity.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.draravia.android.toolbox.FormJsonObjectRequest;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * 注册状态的状态标志，判断注册中关闭状态
	 */
	boolean registering = false;
	/**
	 * Created with the activity object itself, before onCreate and initViews bind any view.
	 */
	Handler handler = new RegisterHintHandler(this);

	// 用户名输入框，密码输入框，密码确认框，Email输入框
	EditText usernameEdit, passwordEdit, passwordAgainEdit, emailEdit;
	/**
	 * loadUserInfo reads its name to build the user URL without a null check, so it must be set
	 * before that method runs.
	 */
	DraftInfo userInfo;
	// 用户协议textview
	private TextView userAccord;
	// 用户名，Email，密码的提示框
	TextView usernameError, emailError, passwordError;
	// 清除用户名，Email按钮，显示密码按钮，显示密码确认按钮
	ImageView deleUsername, deleEmail;
	TextView showPassword, showPasswordAgain;
	// 返回按钮，注册按钮
	private TextView rlBack, registerBtn;
	// 网络访问
	private RequestQueue requestQueue;
	// The same views under the names that the watchers and RegisterHintHandler use
	TextView usernameHint, usernameView, emailHint, emailView, passwordHint, passwordClear, confirmPasswordClear;
	ImageView usernameClear, emailClear;
	EditText passwordView, confirmPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there reads from it.
		setContentView(R.layout.register);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		initViews();

	}

	/**
	 * 初始化各组件状态
	 */
	public void initViews() {
		userAccord = (TextView) findViewById(R.id.user_accord);
		userAccord.setOnClickListener(this);

		// The chained assignment stores one view object in both fields, so a change made through
		// either name shows on the same widget.
		usernameClear = deleUsername = (ImageView) findViewById(R.id.dele_username);
		deleUsername.setOnClickListener(this);

		emailClear = deleEmail = (ImageView) findViewById(R.id.dele_email);
		deleEmail.setOnClickListener(this);

		passwordClear = showPassword = (TextView) findViewById(R.id.show_password);
		showPassword.setOnClickListener(this);

		confirmPasswordClear = showPasswordAgain = (TextView) findViewById(R.id.show_password_again);
		showPasswordAgain.setOnClickListener(this);

		// Three names refer to one TextView, which shows both the neutral hint and the red error;
		// the clear buttons reset its colour rather than hiding it.
		usernameHint = usernameView = usernameError = (TextView) findViewById(R.id.regist_username_error);
		emailHint = emailView = emailError = (TextView) findViewById(R.id.regist_email_error);
		passwordHint = passwordError = (TextView) findViewById(R.id.regist_password_error);

		registerBtn = (TextView) findViewById(R.id.register_btn);
		rlBack = (TextView) findViewById(R.id.rl_back);
		registerBtn.setOnClickListener(this);
		rlBack.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.regist_username);
		usernameEdit.setOnClickListener(this);
		// Each watcher gets the activity itself, so it can reach the aliased fields; those fields
		// are all assigned above this point, before any typing can fire a watcher.
		usernameEdit.addTextChangedListener(new UsernameWatcher(this));

		passwordView = passwordEdit = (EditText) findViewById(R.id.regist_password);
		passwordEdit.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new PasswordWatcher(this));

		confirmPasswordEdit = passwordAgainEdit = (EditText) findViewById(R.id.password_again);
		passwordAgainEdit.setOnClickListener(this);
		passwordAgainEdit.addTextChangedListener(new ConfirmPasswordWatcher(
				this));

		emailEdit = (EditText) findViewById(R.id.regist_email);
		emailEdit.setOnClickListener(this);
		emailEdit.addTextChangedListener(new EmailWatcher(this));
		// Taken from the application object, so all three request methods here share the same
		// queue as the rest of the app.
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key reports the same exit event as the on-screen back button, then
		// leaves the default handling to close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HomeFregmentActivity.getTrackingHelper().exitNotRegister(R.id.rl_back);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		/**
		 * 返回上一个界面，注册首页
		 */
		case R.id.rl_back:
			HomeFregmentActivity.getTrackingHelper().exitNotRegister(R.id.rl_back);
			finish();
			break;
		/**
		 * 用户名的 x 按钮，清空用户名输入框内容
		 */
		case R.id.dele_username:
			// Restores the normal text colour so an earlier red error does not stay after the
			// field is emptied; unlike the email case, the message text is left as it is.
			usernameError.setTextColor(Color.parseColor("#4a4a4a"));
			usernameEdit.setText("");
			deleUsername.setVisibility(View.INVISIBLE);
			break;
		/**
		 * 显示密码切换
		 */
		case R.id.show_password:
			// The label text doubles as the state: while it reads the show string the password is
			// masked, so the tap unmasks it and swaps the label to the hint string.
			if (showPassword.getText().equals(getString(R.string.show))) {
				showPassword.setText(R.string.hint);
				passwordEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				showPassword.setText(R.string.show);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Changing the input type puts the cursor back at the start, so it is moved to the end
			// of the text again.
			passwordEdit.setSelection(passwordEdit.length());
			break;
		/**
		 * 用户协议界面跳转
		 */
		case R.id.user_accord:
			intent = new Intent(getApplicationContext(),
					ServiceAgreementActivity.class);
			startActivity(intent);
			break;
		/**
		 * 显示确认密码切换
		 */
		case R.id.show_password_again:
			if (showPasswordAgain.getText().equals(getString(R.string.show))) {
				showPasswordAgain.setText(R.string.hint);
				passwordAgainEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				showPasswordAgain.setText(R.string.show);
				passwordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			passwordAgainEdit.setSelection(passwordAgainEdit.length());
			break;
		/**
		 * Email 输入框的 x 按钮，清空email输入内容
		 */
		case R.id.dele_email:
			emailError.setTextColor(Color.parseColor("#4a4a4a"));
			emailError.setText(R.string.email_toast);
			emailEdit.setText("");
			deleEmail.setVisibility(View.INVISIBLE);
			break;
		/**
		 * 注册按钮，触发注册，提交服务器
		 */
		case R.id.register_btn:
			// The flag is set before submitRegister runs; every failed check inside clears it,
			// while a queued request leaves it set, so later taps do nothing.
			if (!registering) {
				registering = true;
				submitRegister();
			}
			break;
		default:
			break;

		}

	}

	/**
	 * 提交注册信息，判断内容非空等，提交服务器
	 */
	private void submitRegister() {
		// 取出editText的信息
		String username, password, passwordAgain, email;
		// Checks run in a fixed order and stop at the first failure, so only one error shows per
		// tap; the email is checked before the password.
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		passwordAgain = passwordAgainEdit.getText().toString();
		email = emailEdit.getText().toString();
		if (StringUtils.isEmpty(username)) {
			usernameError.setTextColor(Color.parseColor("#cf1828"));
			usernameError.setText(R.string.username_null);
			registering = false;
			return;
		} else if ((getCharLength(username)) < 3) {
			usernameError.setTextColor(Color.parseColor("#cf1828"));
			usernameError.setText(R.string.userlenght_toast);
			registering = false;
			return;
		} else if (StringUtils.isEmpty(email)) {
			emailError.setTextColor(Color.parseColor("#cf1828"));
			emailError.setText(R.string.email_null);
			registering = false;
			return;
		} else if (!StringUtils.isEmail(email)) {
			emailError.setTextColor(Color.parseColor("#cf1828"));
			emailError.setText(R.string.email_error);
			registering = false;
			return;
		} else if (StringUtils.isEmpty(password)) {
			passwordError.setTextColor(Color.parseColor("#cf1828"));
			passwordError.setText(R.string.passwordlenght_toast);
			registering = false;
			return;
		} else if (password.length() < 6) {
			passwordError.setTextColor(Color.parseColor("#cf1828"));
			passwordError.setText(R.string.passwordlenght_toast);
			registering = false;
			return;
		} else if (!(password.equals(passwordAgain))) {
			passwordError.setTextColor(Color.parseColor("#cf1828"));
			passwordError.setText(R.string.password_nosame);
			registering = false;
			return;
		} // 账号通过检查
		else {
			// Shown only after every check has passed, so a failed check never leaves the dialog
			// up.
			LoadingDialog.showLoading("注册中....", this);

			// 文本框输入正确，则提交服务器验证注册
			String url = ApiUrls.registerUrl();

			// 设置请求方式，请求超时时间；注册信息放在表单请求体中，不放进访问地址
			FormJsonObjectRequest jsonRequest = new FormJsonObjectRequest(Method.POST,
					url, null, new RegisterResponseListener(
							this), new RegisterAttemptErrorListener(this));
			// Each field is trimmed when it is sent, while the checks above ran on the untrimmed
			// text.
			jsonRequest.addFormParam("client_id", "YOUR_CLIENT_ID");
			jsonRequest.addFormParam("user[login]", username.trim());
			jsonRequest.addFormParam("user[email]", email.trim());
			jsonRequest.addFormParam("user[password]", password.trim());
			jsonRequest.addFormParam("user[password_confirmation]",
					passwordAgain.trim());
			// Five-second timeout per attempt, with Volley's default retry count and backoff
			// multiplier.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// Every request in these activities carries this same tag, so a cancel by tag on the
			// queue covers all of them at once.
			jsonRequest.setTag("MY_TAG");
			// 添加到访问队列
			requestQueue.add(jsonRequest);

		}

	}

	/**
	 * 推送注册
	 */
	public void sendRegisterMessage() {

		// Seconds rather than milliseconds, e.g. 12345678 ms gives 12345; the same value goes into
		// both the signed text and the query.
		long time = System.currentTimeMillis() / 1000;
		String timestamp = new StringBuilder(String.valueOf(time)).toString();
		String deviceid = UserPrefs.getDeviceId(this);

		String Url = ApiUrls.pushInstallUrl();
		Uri.Builder builder = Uri.parse(Url).buildUpon();
		// The signed text joins the access_token, client_id, timestamp and user_id pieces in that
		// alphabetical key order, each as key=value with no separator, and ends with the client
		// constant; the device token parameter is not part of it.
		String raw = "access_token="
				+ UserPrefs.getUserInfoString(this, "Token")
				+ "client_id=" + "YOUR_CLIENT_ID" + "timestamp=" + timestamp
				+ "user_id="
				+ UserPrefs.getUserInfoString(this, "UserId")
				+ "YOUR_CLIENT_SECRET";

		String param = "";
		try {
			// UTF-8 is supported on every Java platform, so the catch branch is not reached in
			// practice; the encoded text, not the raw one, is what gets hashed into sign.
			param = java.net.URLEncoder.encode(raw, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String st = ApiUrls.md5Hex(param);
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		// String.valueOf turns a null value into the text null, the same text the concatenation
		// above puts into the signed string, so the two still agree.
		builder.appendQueryParameter("user_id", new StringBuilder(String
				.valueOf(UserPrefs.getUserInfoString(this,
						"UserId"))).toString());
		builder.appendQueryParameter("timestamp", new StringBuilder(
				String.valueOf(timestamp)).toString());
		builder.appendQueryParameter("token", deviceid);
		builder.appendQueryParameter(
				"access_token",
				new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(
						this, "Token"))).toString());
		builder.appendQueryParameter("sign", st);


		// The body is null; every value travels in the query string built above.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
				builder.toString(), null, new RegisterMessageResponseListener(
						this), new RegisterMessageErrorListener(this));

		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);
	}

	/**
	 * 请求用户信息
	 */
	public void loadUserInfo() {
		long time = System.currentTimeMillis() / 1000;
		String timestamp = new StringBuilder(String.valueOf(time)).toString();

		// Throws if userInfo has not been set, since its name is read without a check.
		String Url = ApiUrls.userUrl(userInfo.getName());
		Uri.Builder builder = Uri.parse(Url).buildUpon();
		String raw = "access_token="
				+ UserPrefs.getUserInfoString(this, "Token")
				+ "client_id=" + "YOUR_CLIENT_ID" + "timestamp=" + timestamp
				+ "user_id="
				+ UserPrefs.getUserInfoString(this, "UserId")
				+ "YOUR_CLIENT_SECRET";
		String param = "";
		try {
			param = java.net.URLEncoder.encode(raw, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String st = ApiUrls.md5Hex(param);

		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("user_id", new StringBuilder(String
				.valueOf(UserPrefs.getUserInfoString(this,
						"UserId"))).toString());
		builder.appendQueryParameter("timestamp", new StringBuilder(
				String.valueOf(timestamp)).toString());
		builder.appendQueryParameter(
				"access_token",
				new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(
						this, "Token"))).toString());
		builder.appendQueryParameter("sign", st);

		// A GET carrying the same signed parameters as sendRegisterMessage, without the device
		// token.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, builder.toString(),
				null, new RegisterUserInfoListener(this),
				new RegisterUserInfoErrorListener(this));
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsonRequest.setTag("MY_TAG");
		requestQueue.add(jsonRequest);
	}

	/**
	 * 计算字段长度，一个中文，两个字节
	 * 
	 * @param value
	 *            String 需要计算的字符串
	 * @return int 返回字符串的长度
	 */
	public int getCharLength(String value) {

		// Counts each character as 1, or as 2 when it falls in U+0391 to U+FFE5; "ab" gives 2,
		// while "a" followed by one character in that range gives 3.
		int valueLength = 0;

		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */

		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches("[\u0391-\uffe5]")) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}

		return valueLength;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the analytics SDK can measure the time spent on this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
