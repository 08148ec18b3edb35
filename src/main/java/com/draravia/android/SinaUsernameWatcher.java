/*
 * Updates RegitSinaActivity's username clear button and registration hint after each edit. Only
 * the lower length bound of 3 is checked, and the hint is the same fixed prompt in both branches;
 * only its color changes.
 */
package com.draravia.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

class SinaUsernameWatcher implements TextWatcher {
	final RegitSinaActivity activity;
	SinaUsernameWatcher(RegitSinaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (StringUtils.isEmpty(activity.usernameEdit.getText().toString())) {
			
			activity.usernameClear.setVisibility(View.INVISIBLE);

		} else {
			activity.usernameClear.setVisibility(View.VISIBLE);
			// For example, "ab" shows the prompt in the failing color and "abc" in the other; no
			// upper length limit is checked here.
			if (activity.usernameEdit.getText().toString().length() < 3) {
				activity.registHint.setTextColor(Color.parseColor("#cf1828"));
				activity.registHint.setText("请输入3-16位数字、字母或汉字");
			} else {

				activity.registHint.setTextColor(Color.parseColor("#4a4a4a"));
				activity.registHint.setText("请输入3-16位数字、字母或汉字");
			}

		}
	
	}
}
