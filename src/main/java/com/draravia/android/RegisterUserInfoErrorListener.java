/*
 * Ends RegisterActivity after its follow-up request fails, using the user the activity already
 * holds in userInfo.
 */
package com.draravia.android;

import android.content.Intent;

class RegisterUserInfoErrorListener implements com.android.volley.Response.ErrorListener{
	final RegisterActivity activity;
    RegisterUserInfoErrorListener(RegisterActivity activity){
    	this.activity = activity;
    }
    
    /**
     * A failed counts request does not block login. The broadcast and finish run exactly as on
     * success, only without the counts.
     */
    @Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {

			activity.registering = true;
			Intent intent2 = new Intent("cn.draravia.login");
			// setPackage limits the login broadcast to this app's own receivers.
			intent2.setPackage(activity.getPackageName());
			// userInfo is the DraftInfo that RegisterResponseListener built from the registration
			// reply.
			intent2.putExtra("userinfo", activity.userInfo);
			activity.sendBroadcast(intent2);
			// The result code is set before finish so that the caller receives 10000.
			activity.setResult(10000);
			activity.finish();
		
			if (error instanceof com.android.volley.NetworkError) {

			} else if (error instanceof com.android.volley.ServerError) {

			} else if (error instanceof com.android.volley.AuthFailureError) {

			} else if (error instanceof com.android.volley.ParseError) {

			} else if (error instanceof com.android.volley.NoConnectionError) {

			} else if (error instanceof com.android.volley.TimeoutError) {

			}

		}

}
