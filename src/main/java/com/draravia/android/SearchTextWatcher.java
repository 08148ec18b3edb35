/*
 * Clears SerchActivity's results and resets page to 1 whenever the search box becomes empty, so
 * the next search starts from the first page.
 */
package com.draravia.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.draravia.android.util.StringUtils;

class SearchTextWatcher implements TextWatcher{
	final SerchActivity activity;
	SearchTextWatcher(SerchActivity activity){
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

			// Non-empty edits change nothing here; a search starts only from the editor action
			// listener.
			if (StringUtils.isEmpty(s.toString())) {

				activity.page = 1;
				
				activity.users.clear();
				activity.adapter.setData(activity.users);

			
			}

		}
	}
