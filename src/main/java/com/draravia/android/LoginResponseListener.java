/*
 * Volley success callback for the login request. It reads the account fields from the JSON reply
 * into a DraftInfo and passes it to the activity's loggedIn. Any failure along the way ends the
 * attempt with a toast instead.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
	final LoginActivity activity;

	LoginResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			DraftInfo user = new DraftInfo();
			// getString throws when a key is missing, so user_name, user_id and access_token are
			// required. user_avatar is optional and falls back to "".
			user.setPath(response.getString("user_name"));
			user.setName(response.getString("user_id"));
			user.setUrl(response.optString("user_avatar", ""));
			user.setCover(response.getString("access_token"));
			activity.loggedIn(user);
		} catch (Exception e) {
			LoadingDialog.dismissLoading();
			activity.logging = false;
			ToastUtils.showToast(R.string.login_fail);
		}
	}
}
