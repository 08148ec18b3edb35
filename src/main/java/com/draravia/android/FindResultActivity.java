/*
 * Result screen that shows the text passed in the "value" extra and closes when the close view is
 * clicked.
 */
package com.draravia.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 找回密码结果：显示服务器返回的说明（邮件已发送至…）
 */
public class FindResultActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_result);
		((TextView) findViewById(R.id.value_tv)).setText(getIntent().getStringExtra("value"));
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// R.id.close is the only view given this listener, so no id check is needed.
		finish();
	}
}
