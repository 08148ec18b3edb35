/*
 * Keeps RegitSinaActivity's registration going when the follow-up message request fails. No error
 * is shown, and loadUserInfo is called just as the success listener does.
 */
package com.draravia.android;

class SinaRegisterMessageErrorListener implements com.android.volley.Response.ErrorListener{
	final RegitSinaActivity activity;
    SinaRegisterMessageErrorListener(RegitSinaActivity activity){
    	this.activity = activity;
    }
    
    @Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {
			// A failure here does not stop the flow; the user-info load still runs.
			activity.loadUserInfo();
			if (error instanceof com.android.volley.NetworkError) {

			} else if (error instanceof com.android.volley.ServerError) {

			} else if (error instanceof com.android.volley.AuthFailureError) {

			} else if (error instanceof com.android.volley.ParseError) {

			} else if (error instanceof com.android.volley.NoConnectionError) {

			} else if (error instanceof com.android.volley.TimeoutError) {

			}

		}

}
