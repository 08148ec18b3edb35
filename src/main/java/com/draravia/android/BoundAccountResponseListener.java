/*
 * Handles a successful account-binding reply by copying four JSON fields into a new DraftInfo on
 * the activity and saving that user with a logged-in flag. It then refreshes the token when no
 * device id is stored, or loads account info otherwise. Any exception shows the failure text and
 * sets binding to false.
 */
package com.draravia.android;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class BoundAccountResponseListener implements com.android.volley.Response.Listener<JSONObject>{
      final BoundAccountActivity activity;
      BoundAccountResponseListener(BoundAccountActivity activity){
        this.activity = activity;
      }
  @Override
  public void onResponse(JSONObject response) {

    try{
      Logger.e("response----------", response.toString());
      JSONObject json = new JSONObject(response.toString());
      activity.userInfo = new DraftInfo();
      // The keys map by the code: user_name to path, user_id to name, user_avatar to url and
      // access_token to cover. getString throws on a missing key, which jumps to the catch before
      // saveUser runs.
      activity.userInfo.setPath(json.getString("user_name"));
      activity.userInfo.setName(json.getString("user_id"));
      activity.userInfo.setUrl(json.getString("user_avatar"));
       activity.userInfo.setCover(json.getString("access_token"));
      UserPrefs.saveUser(activity, activity.userInfo);
      UserPrefs.setLoggedIn(activity, true);

      if(StringUtils.isEmpty(UserPrefs.getDeviceId(activity))){
        activity.refreshToken();
      }else {

        activity.loadAccountInfo();
      }

    }catch (Exception e){
      activity.toastView.setText(R.string.boundaccount_fail);
      activity.toastView.setVisibility(android.view.View.VISIBLE);
      activity.binding = false;

    }

  }
}
