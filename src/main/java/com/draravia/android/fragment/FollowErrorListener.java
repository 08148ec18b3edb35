/*
 * Handles a failed follow-feed Volley request by hiding the loading view and showing the
 * no-network view and a network-error toast, whatever the error type.
 */
package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

/** 失败回调 */
class FollowErrorListener implements Response.ErrorListener {

    final FollowFragment fragment;

    FollowErrorListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingLayout.setVisibility(View.INVISIBLE);
        // INVISIBLE hides the view but keeps its place in the layout, unlike GONE.
        fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        ToastUtils.showToast(R.string.network_error);
        if (error instanceof com.android.volley.NetworkError) {

        } else if (error instanceof com.android.volley.ServerError) {

        } else if (error instanceof com.android.volley.AuthFailureError) {

        } else if (error instanceof com.android.volley.ParseError) {

        } else if (error instanceof com.android.volley.NoConnectionError) {

        } else if (error instanceof com.android.volley.TimeoutError) {

        }
    }
}
