/*
 * Handles a failed account-binding request for BoundAccountActivity. It closes the loading dialog,
 * shows either an in-page failure message or a long network toast depending on the HTTP status,
 * and then clears the activity's binding flag.
 */
package com.draravia.android;

import android.view.View;

import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class BoundAccountErrorListener implements com.android.volley.Response.ErrorListener{
	final BoundAccountActivity activity;
    BoundAccountErrorListener(BoundAccountActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		LoadingDialog.dismissLoading();
		// The bind-failure text shows only when error and error.a are present and error.networkResponse.statusCode is
		// neither 404 nor 500. Every other case gets the network toast.
		if ((error != null) && (error.networkResponse != null)
				&& (error.networkResponse.statusCode != 404) && (error.networkResponse.statusCode != 500)) {
			// For example, a 403 response lands here, while a 404, a 500 or an error that carries
			// no network response falls through to the long toast.
			activity.toastView.setText(R.string.boundaccount_fail);
			activity.toastView.setVisibility(View.VISIBLE);

		} else {

			ToastUtils.showLongToast(R.string.network_error);

		}
		// This runs after either message, so activity.binding is cleared whatever the status code
		// was.
		activity.binding = false;
		if (error instanceof com.android.volley.NetworkError) {

		} else if (error instanceof com.android.volley.ServerError) {

		} else if (error instanceof com.android.volley.AuthFailureError) {

		} else if (error instanceof com.android.volley.ParseError) {

		} else if (error instanceof com.android.volley.NoConnectionError) {

		} else if (error instanceof com.android.volley.TimeoutError) {

		}

	}

}
