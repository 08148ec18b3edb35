/*
 * Re-checks RegisterActivity's email field after each edit. Non-empty text shows the clear button
 * and switches emailHint between the error text and the email prompt, according to
 * StringUtils.isEmail.
 */
package com.draravia.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

class EmailWatcher implements TextWatcher{
	final RegisterActivity activity;
	EmailWatcher(RegisterActivity activity){
		this.activity = activity;
	}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (StringUtils.isEmpty(activity.emailEdit.getText().toString())) {
				// The hint is not reset on this path, so clearing the field keeps whatever color
				// and text the last check wrote.
				activity.emailClear.setVisibility(View.INVISIBLE);

			} else {
				activity.emailClear.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmail(activity.emailEdit.getText()
						.toString())) {
					activity.emailHint.setTextColor(Color.parseColor("#cf1828"));
					activity.emailHint.setText(R.string.email_error);
				} else {
					activity.emailHint.setTextColor(Color.parseColor("#4a4a4a"));
					activity.emailHint.setText(R.string.email_toast);
				}

			}
		}
}
