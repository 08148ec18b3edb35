/*
 * Logs the reply to the register-message request and then moves RegitSinaActivity on to
 * loadUserInfo.
 */
package com.draravia.android;

import com.draravia.android.util.Logger;

import org.json.JSONObject;

class SinaRegisterMessageResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final RegitSinaActivity activity;
	SinaRegisterMessageResponseListener(RegitSinaActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {

			try {
				Logger.e("resgitmessage----------", response.toString());

				activity.loadUserInfo();

			} catch (Exception e) {
				// The catch also calls loadUserInfo, so an exception from logging does not stop
				// the next step.
				activity.loadUserInfo();

			}

		}

}
