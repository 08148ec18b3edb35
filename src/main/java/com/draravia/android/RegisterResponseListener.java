/*
 * Handles the reply to a registration request for RegisterActivity and shares that activity's
 * registering flag, handler and userInfo. The loading dialog is always dismissed first. A conflict
 * posts handler message 10000 or 20000, depending on which field of new_detail is filled. Success
 * stores the new user and the logged-in flag in UserPrefs before sendRegisterMessage is called.
 */
package com.draravia.android;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

/**
 * Error 100001 means a conflict described in new_detail. Any other reply is treated as success and
 * the returned account is saved.
 */
class RegisterResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final RegisterActivity activity;
	RegisterResponseListener(RegisterActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {


			try {
				LoadingDialog.dismissLoading();

				// Any JSON failure from here on falls into the catch, which clears registering and
				// shows register_fail.
				JSONObject jsonObject = new JSONObject(response.toString());

				// optInt gives 0 when error is missing, so such a reply takes the success branch.
				final int error = jsonObject.optInt("error");
				Logger.e("error---------", error+"");

				// login takes priority over email. If neither is set, no message is sent, but
				// registering is still cleared.
				if (error == 100001) {
					// A 100001 reply without new_detail throws here and lands in the catch.
					jsonObject = jsonObject.getJSONObject("new_detail");
					if (!StringUtils.isEmpty(jsonObject.optString("login"))) {
						// 用户已存在
						activity.handler.sendEmptyMessage(10000);
						

					} else if (!StringUtils.isEmpty(jsonObject.optString("email"))) {
						// 邮箱已被注册
						activity.handler.sendEmptyMessage(20000);
						

					}
					activity.registering = false;


				} else {
					

					JSONObject jsonObject2;
					jsonObject2 = new JSONObject(response.toString());

					// A fresh DraftInfo replaces any earlier user. Missing fields become empty
					// strings rather than failing.
					activity.userInfo = new DraftInfo();

					// The fields map crosswise onto DraftInfo: user_name to path, user_id to name,
					// user_avatar to url and access_token to cover. SinaVerifyResponseListener
					// uses the same mapping.
					activity.userInfo.setPath(jsonObject2.optString("user_name", ""));

					activity.userInfo.setName(jsonObject2.optString("user_id", ""));

					activity.userInfo.setUrl(jsonObject2.optString("user_avatar", ""));
					activity.userInfo.setCover(jsonObject2.optString("access_token", ""));
					// The user is saved before the logged-in flag is raised, so the flag is set
					// only once a user is stored.
					UserPrefs.saveUser(activity,activity.userInfo);
					UserPrefs.setLoggedIn(activity,true);

					// registering is left set on success; only the conflict and exception paths
					// clear it.
					activity.sendRegisterMessage();

				}

			} catch (Exception e) {

				activity.registering = false;

				LoadingDialog.dismissLoading();
				ToastUtils.showToast(R.string.register_fail);
			}

		

		}

}
