/*
 * Turns a successful registration reply into a new DraftInfo held by RegitSinaActivity. It saves
 * the DraftInfo, marks the user as logged in, and then either sends the register message or loads
 * user info, depending on whether UserPrefs has a stored device id.
 */
package com.draravia.android;

import android.graphics.Color;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class SinaRegisterResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final RegitSinaActivity activity;
	SinaRegisterResponseListener(RegitSinaActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {

			try {

				JSONObject JsonObject = new JSONObject(
						response.toString());

				activity.userInfo = new DraftInfo();

				// Reply keys map onto setters with other names: user_login to path, user_id to
				// name, avatar to url and access_token to cover. Missing keys become empty
				// strings.
				activity.userInfo.setPath(JsonObject.optString(
						"user_login", ""));

				activity.userInfo.setName(JsonObject.optString(
						"user_id", ""));
				activity.userInfo.setUrl(JsonObject.optString(
						"avatar", ""));
				activity.userInfo.setCover(JsonObject.optString(
						"access_token", ""));

				UserPrefs.saveUser(activity, activity.userInfo);

				UserPrefs.setLoggedIn(activity, true);
				// An empty stored device id leads to sendRegisterMessage; otherwise the flow goes
				// straight to loadUserInfo.
				if (StringUtils.isEmpty(UserPrefs
						.getDeviceId(activity))) {
					activity.sendRegisterMessage();
				} else {
					activity.loadUserInfo();
				}

			} catch (Exception e) {

				// Any exception re-enables registration and shows a retry message; saveUser or
				// setLoggedIn may already have run by then.
				activity.registering = false;
				activity.registHint.setTextColor(Color
						.parseColor("#cf1828"));
				activity.registHint.setText("注册失败,请重试");

			}

		}

}
