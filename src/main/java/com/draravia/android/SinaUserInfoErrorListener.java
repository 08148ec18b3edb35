/*
 * Finishes RegitSinaActivity even when the user-info request fails. It broadcasts the login intent
 * within the app's own package, carrying userInfo as registration left it, then sets result code
 * 10000 and finishes.
 */
package com.draravia.android;

import android.content.Intent;

class SinaUserInfoErrorListener implements com.android.volley.Response.ErrorListener{
	final RegitSinaActivity activity;
    SinaUserInfoErrorListener(RegitSinaActivity activity){
    	this.activity = activity;
    }
    
    @Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
			// No counts are updated on this path, so the broadcast carries only the values
			// userInfo already had.
			Intent intent = new Intent(
					"cn.draravia.login");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("userinfo", activity.userInfo);
			activity.sendBroadcast(intent);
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
