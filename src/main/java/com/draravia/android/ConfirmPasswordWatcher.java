/*
 * Checks RegisterActivity's confirm-password field after each edit. It strips characters that
 * StringUtils.filterIllegalChars drops, toggles the clear button, and writes passwordHint from a
 * length check and an equality check against passwordEdit.
 */
package com.draravia.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

class ConfirmPasswordWatcher implements TextWatcher{
	final RegisterActivity activity;
	ConfirmPasswordWatcher(RegisterActivity activity){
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

			if (StringUtils.isEmpty(activity.confirmPasswordEdit.getText().toString())) {
				activity.confirmPasswordClear.setVisibility(View.INVISIBLE);

			} else {
				String str = StringUtils.filterIllegalChars(activity.confirmPasswordEdit.getText()
						.toString());
				// Unequal lengths mean the filter removed characters. setText rewrites the field,
				// and Selection then moves the cursor back to the end so typing can continue after
				// the last character.
				if (str.length() != activity.confirmPasswordEdit
						.getText().toString().length()) {
				
					activity.confirmPasswordEdit.setText(str);

					Editable etext = activity.confirmPasswordEdit.getText();
					Selection.setSelection(etext, etext.length());
				}
				activity.confirmPasswordClear.setVisibility(View.VISIBLE);
				// Checks run in order, so length wins over a mismatch: "abc" typed to match a
				// password "abc" still shows the length prompt in the failing color.
				if (activity.confirmPasswordEdit.getText().toString()
						.length() < 6) {
					activity.passwordHint.setTextColor(Color
							.parseColor("#cf1828"));
					activity.passwordHint.setText(R.string.passwordlenght_toast);
				} else if (!activity.confirmPasswordEdit.getText()
						.toString().equals(activity.passwordEdit.getText().toString())) {

					activity.passwordHint.setTextColor(Color
							.parseColor("#cf1828"));
					activity.passwordHint.setText(R.string.password_nosame);
				} else {

					// Only a confirm value of at least 6 characters that equals passwordEdit
					// reaches this branch; the text goes back to the length prompt in the other
					// color.
					activity.passwordHint.setTextColor(Color
							.parseColor("#4a4a4a"));
					activity.passwordHint.setText(R.string.passwordlenght_toast);
				}

			}
		}
}
