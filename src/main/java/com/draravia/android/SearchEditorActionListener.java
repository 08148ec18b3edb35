/*
 * Starts a fresh search in SerchActivity when a KeyEvent with the Enter key code arrives. It reads
 * the keyword, checks the network, hides the keyboard, resets paging and the result list, and
 * calls search for page 1. The activity's loading flag stops a second search from starting while
 * one is running.
 */
package com.draravia.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
	final SerchActivity activity;
	SearchEditorActionListener(SerchActivity activity){
		this.activity = activity;
	}
	
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Actions with no KeyEvent, such as an IME action button, return false and are
				// left to default handling.
				if (event != null) {

					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

						activity.keyword = activity.searchEdit.getText().toString();
						
						if (StringUtils.getInstance().isNetworkAvailable(activity)) {
							if (!activity.loading) {

								// An empty keyword shows a toast and consumes the event without
								// searching.
								if (StringUtils.isEmpty(activity.keyword)){
									ToastUtils.showToast(R.string.search_null);
									activity.loading = false;

									return true;
								}

								InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(activity.searchEdit
										.getWindowToken(), 0); // 强制隐藏键盘
								
								
								
								// Page and list are reset before calling search, so results for an
								// earlier keyword are not appended to the new ones.
								activity.page = 1;
								activity.users.clear();
								activity.adapter.setData(activity.users);
								activity.progressView.setVisibility(View.VISIBLE);

								activity.search(activity.page);
							}
						} else {

							

							// Without a network the keyboard is hidden and the no-network view is
							// shown; no search is started.
							InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(activity.searchEdit
									.getWindowToken(), 0); // 强制隐藏键盘

							activity.noNetworkView.setVisibility(View.VISIBLE);

						}

						// Enter is consumed on every path here, including when a search is already
						// loading and nothing happens.
						return true;
					}
				}

			return false;

		}
	}
