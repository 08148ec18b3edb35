/*
 * Copies the avatar URL and three counts from a user-info response into the fragment's userInfo,
 * saves it to preferences and rebinds the list's user header. A JSON failure shows the failure
 * toast only when the hidden flag is set.
 */
package com.draravia.android.fragment;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyFragmentUserInfoListener implements Response.Listener<JSONObject> {
    final MyFragment fragment;

    MyFragmentUserInfoListener(MyFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(JSONObject response) {
        try {
            Logger.e("userinfo----------", response.toString());
            // The response is parsed again from its string form, and missing keys fall back to an
            // empty URL or 0 through optString and optInt, so a JSONException can only come from
            // this re-parse.
            JSONObject json = new JSONObject(response.toString());
            fragment.userInfo.setUrl(json.optString("avatar_url", ""));
            fragment.userInfo.setProgress(json.optInt("funs_count", 0));
            fragment.userInfo.setDuration(json.optInt("followers_count", 0));
            fragment.userInfo.setLength(json.optInt("ups_count", 0));
            try {

                UserPrefs.saveUser(fragment.context, fragment.userInfo);
                fragment.adapter.bindUserHeader();
            } catch (Exception e) {

            }


        } catch (JSONException e) {
            if (fragment.hidden) {
                ToastUtils.showToast(R.string.get_userdetail_fail);
            }
        }


    }
}
