/*
 * Success callback for the user-info request made after binding. It copies three counts from the
 * reply into the activity's shared userInfo and saves it through UserPrefs. Then it broadcasts
 * "cn.draravia.login" with that object and finishes the activity with result 10000.
 */
package com.draravia.android;

import android.content.Intent;

import com.android.volley.Response;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

/**
 * After an account is bound, refreshes the stored counts and announces the login.
 */
class BoundAccountUserInfoListener implements Response.Listener<JSONObject> {
    final BoundAccountActivity activity;

    BoundAccountUserInfoListener(BoundAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        // Dismissed before parsing, so the dialog closes even if parsing throws.
        LoadingDialog.dismissLoading();
        try
        {
            Logger.error("response----------", jsonobject.toString());
            // Re-parses the reply's text into a new object, and all reads below use this copy.
            JSONObject jsonobject1 = new JSONObject(jsonobject.toString());
            // optInt yields 0 for missing keys, so an absent count is stored as 0.
            activity.userInfo.setProgress(jsonobject1.optInt("funs_count"));
            // The key-to-setter pairing is fixed: followers_count goes to setDuration and
            // favorites_count to setLength. Code reading userInfo must use the matching getters.
            activity.userInfo.setDuration(jsonobject1.optInt("followers_count"));
            activity.userInfo.setLength(jsonobject1.optInt("favorites_count"));
            UserPrefs.saveUser(activity, activity.userInfo);
        }
        catch(Exception exception) { }
        // This also runs when parsing failed. The broadcast then carries the unchanged userInfo,
        // and the activity still finishes with result 10000.
        Intent intent = new Intent("cn.draravia.login");
        // Receivers read the user from the "userinfo" extra.
        intent.putExtra("userinfo", activity.userInfo);
        activity.sendBroadcast(intent);
        // 10000 is the code LoginActivity.onActivityResult treats as a finished registration or
        // binding.
        activity.setResult(10000);
        activity.finish();
    }
}
