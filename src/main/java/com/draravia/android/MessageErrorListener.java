/*
 * Handles a failed message-list request. It ends the pull-to-refresh and hides the no-network,
 * loading and empty views. It then shows the no-network view when no messages are held, or a
 * network-error toast when some are already listed.
 */
package com.draravia.android;

import android.view.View;

import com.yixia.camera.demo.util.ToastUtils;

class MessageErrorListener implements com.android.volley.Response.ErrorListener {
  final MesageActivity activity;
  MessageErrorListener(MesageActivity activity){
    this.activity = activity;
  }
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {

    activity.listView.onRefreshComplete();
    activity.noNetworkView.setVisibility(View.GONE);
    activity. loadingView.setVisibility(View.GONE);
    activity.emptyView.setVisibility(View.GONE);

    // With messages already listed, the list stays on screen and only a toast appears; an empty
    // list gives way to the no-network view.
    if( activity.messages.size()==0){
      activity.noNetworkView.setVisibility(View.VISIBLE);
    } else {
      ToastUtils.show(R.string.network_error);
    }


    if (error instanceof com.android.volley.NetworkError) {
    } else if (error instanceof com.android.volley.ServerError) {
    } else if (error instanceof com.android.volley.AuthFailureError) {
    } else if (error instanceof com.android.volley.ParseError) {
    } else if (error instanceof com.android.volley.NoConnectionError) {
    } else if (error instanceof com.android.volley.TimeoutError) {
    }
  }
}
