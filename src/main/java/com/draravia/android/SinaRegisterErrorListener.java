/*
 * Handles a failed registration request in RegitSinaActivity by clearing the registering flag and
 * showing the network-error string resource for every kind of error.
 */
package com.draravia.android;

import com.yixia.camera.demo.util.ToastUtils;

class SinaRegisterErrorListener implements com.android.volley.Response.ErrorListener{
	final RegitSinaActivity activity;
    SinaRegisterErrorListener(RegitSinaActivity activity){
    	this.activity = activity;
    }

    @Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
			// Only the flag and the toast change; the registration hint keeps its current text.
			activity.registering = false;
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
