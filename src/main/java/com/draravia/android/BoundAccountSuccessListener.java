/*
 * Reacts to a successful bound-account response by logging it and then reloading the activity's
 * account info.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class BoundAccountSuccessListener implements Response.Listener<JSONObject>{

	final BoundAccountActivity activity;
	BoundAccountSuccessListener(BoundAccountActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		// loadAccountInfo runs whether or not logging throws, so the account info is reloaded in
		// both cases.
		try {
			Logger.e("resgitmessage----------",response.toString());
			activity.loadAccountInfo();
		} catch (Exception e) {
			activity.loadAccountInfo();
		}
	}

}
