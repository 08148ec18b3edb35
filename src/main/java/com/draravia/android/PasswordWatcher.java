/*
 * Filters and checks RegisterActivity's password field after each edit, using the same
 * strip-and-move-cursor steps as the confirm field's watcher. Only length is checked: the hint
 * text is the length prompt in both branches, and only its color shows whether the 6-character
 * minimum is met.
 */
package com.draravia.android;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

class PasswordWatcher implements TextWatcher{
	final RegisterActivity activity;
	PasswordWatcher(RegisterActivity activity){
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

			if (StringUtils.isEmpty(activity.passwordEdit.getText().toString())) {
				activity.passwordClear.setVisibility(View.INVISIBLE);

			} else {

				String str = StringUtils.filterIllegalChars(activity.passwordEdit.getText()
						.toString());
				// A length difference means filterIllegalChars dropped characters; setText
				// replaces the text and Selection puts the cursor after the last character.
				if (str.length() != activity.passwordEdit
						.getText().toString().length()) {
					
					activity.passwordEdit.setText(str);

					Editable etext = activity.passwordEdit.getText();
					Selection.setSelection(etext, etext.length());
				}

				activity.passwordClear.setVisibility(View.VISIBLE);
				// The length is measured after filtering. Both password watchers write the same
				// passwordHint view, so this overwrites any mismatch message from the confirm
				// field without comparing the two fields.
				if (activity.passwordEdit.getText().toString()
						.length() < 6) {
					activity.passwordHint.setTextColor(Color
							.parseColor("#cf1828"));
					activity.passwordHint.setText(R.string.passwordlenght_toast);
				}else {

					activity.passwordHint.setTextColor(Color
							.parseColor("#4a4a4a"));
					activity.passwordHint.setText(R.string.passwordlenght_toast);
				}
			

			}
		}
}
