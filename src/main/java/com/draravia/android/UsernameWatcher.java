/*
 * Checks RegisterActivity's username after each edit, toggling its clear button and coloring
 * usernameHint. The hint text is the same length prompt in every branch. The color shows whether
 * the name has at least 3 characters and nothing that StringUtils.hasIllegalChars reports.
 */
package com.draravia.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

	class UsernameWatcher implements TextWatcher{
		final RegisterActivity activity;
		UsernameWatcher(RegisterActivity activity){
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

			if (StringUtils.isEmpty(activity.usernameEdit.getText().toString())) {
				activity.usernameClear.setVisibility(View.INVISIBLE);

			} else {
				activity.usernameClear.setVisibility(View.VISIBLE);
				// Length is checked before content, so a 2-character name is flagged for length
				// whatever characters it holds.
				if (activity.usernameEdit.getText().toString().length() < 3) {
					activity.usernameHint.setTextColor(Color.parseColor("#cf1828"));
					activity.usernameHint.setText(R.string.userlenght_toast);
				} else if (StringUtils.hasIllegalChars(activity.usernameEdit.getText()
						.toString())) {
					// Unlike the password watchers, nothing is stripped from this field; illegal
					// characters only change the hint color.
					activity.usernameHint.setTextColor(Color.parseColor("#cf1828"));
					activity.usernameHint.setText(R.string.userlenght_toast);

				} else {

					activity.usernameHint.setTextColor(Color.parseColor("#4a4a4a"));
					activity.usernameHint.setText(R.string.userlenght_toast);
				}

			}
		}
	}
