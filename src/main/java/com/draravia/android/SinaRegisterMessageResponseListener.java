package com.draravia.android;

import com.draravia.android.util.Logger;

import org.json.JSONObject;

class SinaRegisterMessageResponseListener implements com.android.volley.s.b<JSONObject>{
	final RegitSinaActivity activity;
	SinaRegisterMessageResponseListener(RegitSinaActivity activity0){
		activity = activity0;
	}
    @Override
	public void a(final JSONObject response) {

			try {
				Logger.e("resgitmessage----------", response.toString());

				// Loads user info whether or not logging the reply throws.
				activity.loadUserInfo();

			} catch (Exception e) {
				activity.loadUserInfo();

			}

		}

}
