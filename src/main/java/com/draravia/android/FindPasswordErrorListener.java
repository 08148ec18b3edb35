/*
 * Handles a failed find-password request by closing the loading dialog, clearing the activity's
 * isRequesting flag and showing a network-error toast, whatever the error type.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class FindPasswordErrorListener implements Response.ErrorListener{

	final FindPasswordActivity activity;
	FindPasswordErrorListener(FindPasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss();
		// The success listener also resets isRequesting, so the flag is false after either
		// outcome.
		activity.isRequesting = false; 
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
