/*
 * Keeps registration going when the follow-up message request fails. No error is shown, and
 * RegisterActivity.loadUserInfo is called just as the success listener does.
 */
package com.draravia.android;

class RegisterMessageErrorListener implements com.android.volley.Response.ErrorListener{
	final RegisterActivity activity;
    RegisterMessageErrorListener(RegisterActivity activity){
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
