/*
 * Volley error callback for the form login. It closes the loading dialog and clears logging so the
 * button works again, then picks the message from the HTTP status.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * A reply from the server (wrong name or password) shows on the form; no reply is a network error.
 */
class LoginErrorListener implements Response.ErrorListener {
	final LoginActivity activity;

	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismissLoading();
		activity.logging = false;
		// Example: a 401 reply shows the password error on the form. A 404, a 500 or no reply at
		// all (networkResponse null, as on a timeout) shows the network toast.
		if (error.networkResponse != null && error.networkResponse.statusCode != 404
				&& error.networkResponse.statusCode != 500) {
			activity.toastView.setText(R.string.login_passworderror);
			activity.toastView.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.showToast(R.string.network_error);
		}
	}
}
