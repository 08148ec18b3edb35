/*
 * Completes registration once the user's counts arrive. It copies three counts from the reply into
 * the activity's userInfo, saves it with UserPrefs, broadcasts it within the app's own package,
 * and finishes RegisterActivity with result code 10000.
 */
package com.draravia.android;

import android.content.Intent;

import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class RegisterUserInfoListener implements com.android.volley.Response.Listener<JSONObject>{
	final RegisterActivity activity;
	RegisterUserInfoListener(RegisterActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {
			try {
				Logger.e("response----------", response.toString());
			
				JSONObject jsonObject = new JSONObject(response.toString());
				// optInt returns 0 for a missing key, so absent counts are saved as zero.
				activity.userInfo.setProgress(jsonObject.optInt("funs_count"));
				activity.userInfo.setDuration(jsonObject.optInt("followers_count"));
				activity.userInfo.setLength(jsonObject.optInt("favorites_count"));
				UserPrefs.saveUser(activity,activity.userInfo);
			} catch (Exception e) {

			}
			// This is outside the try, so the broadcast and finish happen even when parsing or
			// saving failed, carrying whatever userInfo already held.
			Intent intent = new Intent("cn.draravia.login");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("userinfo", activity.userInfo);
			activity.sendBroadcast(intent);
			activity.setResult(10000);
			activity.finish();
			
			
		}

}
