/*
 * Volley error callback for a request made by BoundAccountActivity. It ignores what kind of
 * failure happened and has the activity reload its account info, so the screen refreshes just as
 * it would after a reply.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback that treats failure like success for the account screen.
 */
class BoundAccountMessageErrorListener implements Response.ErrorListener{

	/**
	 * The activity whose loadAccountInfo runs on every failure. It is set once in the constructor.
	 */
	final BoundAccountActivity activity;
	BoundAccountMessageErrorListener(BoundAccountActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Reloads account info on any failure, so the screen is refreshed whatever the request
		// outcome.
		activity.loadAccountInfo();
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
