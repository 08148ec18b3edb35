/*
 * Text watcher attached in FindPasswordActivity.onCreate to the email field. Only afterTextChanged
 * does anything, and it works on the activity's errorText, emailEdit and clearButton.
 */
package com.draravia.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

class FindPasswordWatcher implements TextWatcher{

	final FindPasswordActivity activity;
	FindPasswordWatcher(FindPasswordActivity activity){
		this.activity = activity;
	}
	/**
	 * Empty: all the work waits until the text has changed.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Any edit hides the old error. The clear button follows emailEdit's text, not the Editable
	 * passed in, and shows only while it is non-empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		activity.errorText.setVisibility(View.INVISIBLE);
        if(!StringUtils.isEmpty(activity.emailEdit.getText().toString())){
        	activity.clearButton.setVisibility(View.VISIBLE);
        }else{
        	activity.clearButton.setVisibility(View.INVISIBLE);
        }
	}

}
