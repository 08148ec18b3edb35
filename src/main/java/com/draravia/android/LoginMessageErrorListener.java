/*
 * Volley error callback that keeps the login going by loading the user info when the message
 * request fails.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed push registration does not stop the login.
 */
class LoginMessageErrorListener implements Response.ErrorListener {
	final LoginActivity activity;

	LoginMessageErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The same call the success listener makes, so the login takes one path whatever this
		// request returns.
		activity.loadUserInfo();
	}
}
