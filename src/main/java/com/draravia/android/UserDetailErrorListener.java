/*
 * Shows the user-detail failure toast for any request error, whatever its type.
 */
package com.draravia.android;

import com.yixia.camera.demo.util.ToastUtils;

class UserDetailErrorListener implements com.android.volley.Response.ErrorListener {
  final OtherUserActivity activity;
  UserDetailErrorListener(OtherUserActivity activity){
    this.activity = activity;
  }
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    // UserDetailResponseListener shows the same toast when a reply cannot be read, so both failure
    // paths look alike to the user.
    ToastUtils.show(R.string.get_userdetail_fail);
    if (error instanceof com.android.volley.NetworkError) {
    } else if (error instanceof com.android.volley.ServerError) {
    } else if (error instanceof com.android.volley.AuthFailureError) {
    } else if (error instanceof com.android.volley.ParseError) {
    } else if (error instanceof com.android.volley.NoConnectionError) {
    } else if (error instanceof com.android.volley.TimeoutError) {
    }
  }
}
