/*
 * Password-recovery screen. The user enters a name or email, and a signed POST to
 * ApiUrls.findPasswordUrl() goes through the app's shared Volley queue. FindPasswordWatcher reacts
 * to text changes, and FindPasswordSuccessListener and FindPasswordErrorListener receive the
 * reply. isRequesting blocks a second submit. This class never resets it, so another submit is
 * possible only after it is set back to false elsewhere.
 */
package com.draravia.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.TreeMap;


/**
 * 找回密码：提交用户名或邮箱，服务器发送重置密码邮件
 */
public class FindPasswordActivity extends Activity implements View.OnClickListener {

	EditText emailEdit;
	/**
	 * Package-private so FindPasswordWatcher, which gets this activity, can change their
	 * visibility.
	 */
	View errorText, clearButton;
	private TextView backView, findButton;
	// 请求中的状态标志
	boolean isRequesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pass);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		backView = (TextView) findViewById(R.id.rl_back);
		backView.setOnClickListener(this);
		errorText = findViewById(R.id.regist_username_error);
		clearButton = findViewById(R.id.dele_username);
		clearButton.setOnClickListener(this);
		emailEdit = (EditText) findViewById(R.id.login_username);
		emailEdit.addTextChangedListener(new FindPasswordWatcher(this));
		findButton = (TextView) findViewById(R.id.find_btn);
		findButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.dele_username:
			emailEdit.setText("");
			break;
		case R.id.find_btn:
			// Trimmed, so input of only spaces counts as empty and shows the error instead of
			// sending.
			String email = emailEdit.getText().toString().trim();
			if (StringUtils.isEmpty(email)) {
				errorText.setVisibility(View.VISIBLE);
			} else if (!isRequesting) {
				isRequesting = true;
				findPassword(email);
			}
			break;
		}
	}

	private void findPassword(String email) {
		LoadingDialog.showLoadingDialog("正在提交...", this);
		Map<String, String> params = new TreeMap<String, String>();
		params.put("email", email);
		JsonObjectRequest jsonRequest = RequestFactory.buildSignedRequest(Method.POST,
				ApiUrls.findPasswordUrl(), params, new FindPasswordSuccessListener(this),
				new FindPasswordErrorListener(this));
		// The shared tag lets the queue cancel all such requests together with
		// cancelAll("MY_TAG").
		jsonRequest.setTag("MY_TAG");
		PlayshotApplication.getInstance().getRequestQueue().add(jsonRequest);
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
