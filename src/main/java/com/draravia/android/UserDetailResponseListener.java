package com.draravia.android;

import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class UserDetailResponseListener implements com.android.volley.Response.Listener<JSONObject>{
  final OtherUserActivity activity;
  UserDetailResponseListener(OtherUserActivity activity1){
    this.activity = activity1;
  }
  @Override
  public void onResponse(JSONObject response) {

    try{
      Logger.e("response----------", response.toString());
      JSONObject json = new JSONObject(response.toString());
      // The key "funs_count" feeds fansCount. If a later key is missing, getInt throws after the
      // earlier setters ran, so the user is left partly updated and the header is not refreshed.
      activity.user.setFansCount(json.getInt("funs_count"));
      activity.user.setFollowersCount( json.getInt("followers_count"));
      activity. user.setUpsCount(json.getInt("ups_count"));
      activity.user.setFollowing(json.getBoolean("following"));

      activity. adapter.setUser(activity.user);
      activity.adapter.refreshHeader();

    }catch (Exception e){
      ToastUtils.show(R.string.get_userdetail_fail);

    }


  }
}
