/*
 * Handles a failed name-check request in RegitSinaActivity by clearing the registering flag and
 * showing a network-error toast.
 */
package com.draravia.android;

import com.yixia.camera.demo.util.ToastUtils;

class SinaNameCheckErrorListener implements com.android.volley.Response.ErrorListener{
	final RegitSinaActivity activity;
    SinaNameCheckErrorListener(RegitSinaActivity activity){
    	this.activity = activity;
    }
    
    @Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {

			activity.registering = false;
			// This passes literal text rather than a string resource, unlike the other error
			// listeners' toasts.
			ToastUtils.showToast("网络错误,看看网络吧");
			if (error instanceof com.android.volley.NetworkError) {

			} else if (error instanceof com.android.volley.ServerError) {

			} else if (error instanceof com.android.volley.AuthFailureError) {

			} else if (error instanceof com.android.volley.ParseError) {

			} else if (error instanceof com.android.volley.NoConnectionError) {

			} else if (error instanceof com.android.volley.TimeoutError) {

			}

		}

}
