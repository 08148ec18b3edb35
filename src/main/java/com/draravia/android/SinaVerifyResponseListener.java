/*
 * Turns the verify reply into a DraftInfo and passes it to LoginActivity.loggedIn.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.model.DraftInfo;

import org.json.JSONObject;

/**
 * The Sina account is bound to a user: log in as that user.
 */
class SinaVerifyResponseListener implements Response.Listener<JSONObject> {
	final LoginActivity activity;

	SinaVerifyResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		DraftInfo user = new DraftInfo();
		// Uses the same crosswise mapping as registration: login to path, id to name, avatar to
		// url and token to cover. Missing fields become empty strings.
		user.setPath(response.optString("user_login", ""));
		user.setName(response.optString("user_id", ""));
		user.setUrl(response.optString("avatar", ""));
		user.setCover(response.optString("access_token", ""));
		activity.loggedIn(user);
	}
}
