/*
 * Handles a failed registration request for RegisterActivity by clearing its registering flag,
 * closing the loading dialog and showing the network-error toast.
 */
package com.draravia.android;

import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class RegisterAttemptErrorListener implements com.android.volley.Response.ErrorListener{
	final RegisterActivity activity;
    RegisterAttemptErrorListener(RegisterActivity activity){
    	this.activity = activity;
    }
    
    @Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
			activity.registering = false;
			LoadingDialog.dismissLoading();
			// The same toast is shown for every failure, including server replies that carry an
			// error status.
			ToastUtils.showToast(R.string.network_error);
			if (error instanceof com.android.volley.NetworkError) {

			} else if (error instanceof com.android.volley.ServerError) {

			} else if (error instanceof com.android.volley.AuthFailureError) {

			} else if (error instanceof com.android.volley.ParseError) {

			} else if (error instanceof com.android.volley.NoConnectionError) {

			} else if (error instanceof com.android.volley.TimeoutError) {

			}

		}

}
