package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback that treats failure like success for the account screen.
 */
class BoundAccountErrorListener2 implements Response.ErrorListener{

	final BoundAccountActivity activity;
	BoundAccountErrorListener2(BoundAccountActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Reloads account info on any failure, so the screen is refreshed whatever the request
		// outcome.
		activity.loadAccountInfo();
		if (error instanceof com.android.volley.j) {
			
		} else if (error instanceof com.android.volley.v) {

		} else if (error instanceof com.android.volley.a_2) {

		} else if (error instanceof com.android.volley.m) {

		} else if (error instanceof com.android.volley.l) {

		} else if (error instanceof com.android.volley.w) {

		} else if (error instanceof VolleyError) {

		}
	}

}
