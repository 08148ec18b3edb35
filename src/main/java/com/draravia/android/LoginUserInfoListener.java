/*
 * Volley success callback for the user-info request: it copies three counts onto
 * activity.userInfo, saves that user with UserPrefs and finishes the login.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class LoginUserInfoListener implements Response.Listener<JSONObject> {
	final LoginActivity activity;

	LoginUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// optInt gives 0 for a missing or non-numeric count, so a partial reply still saves. The
		// counts go into the fields setProgress, setDuration and setLength.
		activity.userInfo.setProgress(response.optInt("funs_count"));
		activity.userInfo.setDuration(response.optInt("followers_count"));
		activity.userInfo.setLength(response.optInt("favorites_count"));
		UserPrefs.saveUser(activity, activity.userInfo);
		activity.finishLogin();
	}
}
