package com.draravia.android;

import android.graphics.Color;

import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;

import org.json.JSONObject;

class SinaNameCheckResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final RegitSinaActivity activity;
	SinaNameCheckResponseListener(RegitSinaActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {

			try {
				Logger.e("response----------", response.toString());

				JSONObject jsonObject = new JSONObject(response.toString());

				// optString turns a numeric 100001 into "100001" too, so both JSON forms match.
				if (jsonObject.optString("error", "").equals("100001")) {
					// A conflict without a login detail shows nothing. Either way the user may try
					// another name.
					activity.registering = false;
					if (!StringUtils.isEmpty(jsonObject.getJSONObject(
							"new_detail").optString("login"))) {

						activity.registHint.setTextColor(Color.parseColor("#cf1828"));
						activity.registHint.setText("用户名已存在或不符合要求");
					}

				} else {
					// nameChecked must be set before bindSinaAccount is called.
					activity.nameChecked = true;
					activity.bindSinaAccount(activity.uid);
				}

			} catch (Exception e) {
				activity.registering = false;
				
			}

		}

}
