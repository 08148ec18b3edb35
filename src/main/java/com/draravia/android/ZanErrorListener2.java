package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Error callback for ZanActivity requests; every failure, whatever its type, ends in the same
 * network error toast.
 */
class ZanErrorListener2 implements Response.ErrorListener {

	final ZanActivity activity;

	ZanErrorListener2(ZanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Shown before any type check, so all failures look alike.
		ToastUtils.showToast(R.string.network_error);
		if (error instanceof com.android.volley.j) {

		} else if (error instanceof com.android.volley.v) {

		} else if (error instanceof com.android.volley.a_2) {

		} else if (error instanceof com.android.volley.m) {

		} else if (error instanceof com.android.volley.l) {

		} else if (error instanceof com.android.volley.w) {

		} else if (error instanceof VolleyError) {

		}
	}

}
