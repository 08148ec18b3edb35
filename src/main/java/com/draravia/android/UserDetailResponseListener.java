package com.draravia.android;

import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class UserDetailResponseListener implements com.android.volley.Response.Listener<JSONObject>{
  final OtherUserActivity activity;
  UserDetailResponseListener(OtherUserActivity activity){
    this.activity = activity;
  }
  @Override
  public void onResponse(JSONObject response) {

    try{
      Logger.e("response----------", response.toString());
      JSONObject json = new JSONObject(response.toString());
      // The key "funs_count" feeds progress, as in every other user reply. If a later key is missing, getInt throws after the
      // earlier setters ran, so the user is left partly updated and the header is not refreshed.
      activity.user.setProgress(json.getInt("funs_count"));
      activity.user.setDuration( json.getInt("followers_count"));
      activity. user.setLength(json.getInt("ups_count"));
      activity.user.setPublished(json.getBoolean("following"));

      activity. adapter.setUser(activity.user);
      activity.adapter.refreshHeader();

    }catch (Exception e){
      ToastUtils.show(R.string.get_userdetail_fail);

    }


  }
}
