/*
 * Error listener for LoginActivity's check of a Sina account. It keeps the Sina uid, token and
 * screen name so they can go on to sign-up.
 */
package com.draravia.android;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * 404: no user is bound to the Sina account yet, so it signs up with a new name (or binds an
 * existing one) on RegitSinaActivity. Anything else is a network error.
 */
class SinaVerifyErrorListener implements Response.ErrorListener {
	final LoginActivity activity;
	final String uid, sinaToken, screenName;

	SinaVerifyErrorListener(LoginActivity activity, String uid, String sinaToken, String screenName) {
		this.activity = activity;
		this.uid = uid;
		this.sinaToken = sinaToken;
		this.screenName = screenName;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// networkResponse is null when no HTTP reply arrived, as on a timeout, so that case shows
		// the network-error toast.
		if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
			Intent intent = new Intent(activity, RegitSinaActivity.class);
			intent.putExtra("uid", uid);
			// The key is spelled "sina_tonken", and whoever reads it must use that same spelling.
			intent.putExtra("sina_tonken", sinaToken);
			intent.putExtra("screen_name", screenName);
			// Request code 200 brings RegitSinaActivity's result back to
			// LoginActivity.onActivityResult.
			activity.startActivityForResult(intent, 200);
		} else {
			ToastUtils.showToast(R.string.network_error);
		}
	}
}
