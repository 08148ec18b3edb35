/*
 * Error half of the clear request built in ZanActivity.clearMessages. Since only
 * ZanClearResponseListener empties the list, a failed clear leaves the rows on screen as they
 * were.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Error callback for ZanActivity requests; every failure, whatever its type, ends in the same
 * network error toast.
 */
class ZanClearErrorListener implements Response.ErrorListener {

	/**
	 * The activity that queued the request, kept for the listener's lifetime.
	 */
	final ZanActivity activity;

	ZanClearErrorListener(ZanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Shown before any type check, so all failures look alike.
		ToastUtils.showToast(R.string.network_error);
		if (error instanceof com.android.volley.NetworkError) {

		} else if (error instanceof com.android.volley.ServerError) {

		} else if (error instanceof com.android.volley.AuthFailureError) {

		} else if (error instanceof com.android.volley.ParseError) {

		} else if (error instanceof com.android.volley.NoConnectionError) {

		} else if (error instanceof com.android.volley.TimeoutError) {

		} else if (error instanceof VolleyError) {

		}
	}

}
