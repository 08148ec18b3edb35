/*
 * Volley success callback for the message request: it logs the reply and then moves the login on
 * to loading the user info.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class LoginMessageResponseListener implements Response.Listener<JSONObject> {
	final LoginActivity activity;

	LoginMessageResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The whole reply goes to the log as text.
		Logger.e("loginmessage----------", response.toString());
		activity.loadUserInfo();
	}
}
