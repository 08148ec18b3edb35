/*
 * Updates RegitSinaActivity's userInfo with three counts from the reply, saves it, broadcasts the
 * login intent within the app's own package, and finishes with result code 10000. The catch block
 * repeats the broadcast and finish, so the activity closes whether or not parsing succeeds.
 */
package com.draravia.android;

import android.content.Intent;

import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class SinaUserInfoResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final RegitSinaActivity activity;
	SinaUserInfoResponseListener(RegitSinaActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {

			try {
				Logger.e("response----------", response.toString());

				JSONObject jsonObject = new JSONObject(
						response.toString());
				// funs_count, followers_count and favorites_count go into progress, duration and
				// length; optInt gives 0 for any missing key.
				activity.userInfo
						.setProgress(jsonObject
								.optInt("funs_count"));
				activity.userInfo
						.setDuration(jsonObject
								.optInt("followers_count"));
				activity.userInfo
						.setLength(jsonObject
								.optInt("favorites_count"));
				UserPrefs
						.saveUser(activity, activity.userInfo);
				Intent intent = new Intent(
						"cn.draravia.login");
				intent.setPackage(activity.getPackageName());
				intent.putExtra("userinfo", activity.userInfo);
				activity.sendBroadcast(intent);
			
				
				activity.setResult(10000);
				activity.finish();

			} catch (Exception e) {
				// On this path userInfo may already hold some of the new counts, depending on
				// where the exception was thrown.
				Intent intent = new Intent(
						"cn.draravia.login");
				intent.setPackage(activity.getPackageName());
				intent.putExtra("userinfo", activity.userInfo);
				activity.sendBroadcast(intent);
				activity.setResult(10000);
				activity.finish();

			}

		}

}
