/*
 * Handles a failed bound-account login request from Volley by closing the loading dialog,
 * broadcasting the activity's user info on the login action anyway, and ending the activity with
 * result code 10000. Every error type takes this same path, because the exit steps run before any
 * check of the error's class.
 */
package com.draravia.android;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.util.LoadingDialog;

class BoundAccountLoginErrorListener implements Response.ErrorListener{

	final BoundAccountActivity activity;
	BoundAccountLoginErrorListener(BoundAccountActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingDialog.dismiss();
        Intent mIntent = new Intent("cn.draravia.login");
        mIntent.putExtra("userinfo", activity.userInfo);
        activity.sendBroadcast(mIntent);
        // setResult comes before finish() so the calling activity receives 10000 in
        // onActivityResult.
        activity.setResult(10000);
        activity.finish();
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
