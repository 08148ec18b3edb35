/*
 * Volley error callback for the user-info request: it finishes the login anyway, without the
 * counts.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The login stands without the counts.
 */
class LoginUserInfoErrorListener implements Response.ErrorListener {
	final LoginActivity activity;

	LoginUserInfoErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The same call the success listener makes last, so the login completes on both outcomes.
		activity.finishLogin();
	}
}
