/*
 * Treats every failed publish request the same way, with a failure toast and message 1003, which
 * makes messageHandler refresh the list.
 */
package com.draravia.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

/** 请求失败回调 */
class MyPublishErrorListener implements Response.ErrorListener {

    final MyFragment fragment;

    MyPublishErrorListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error type is not checked before this; each type gets the same toast and message.
        ToastUtils.showLongToast(fragment.context, "发布失败");
        fragment.messageHandler.sendEmptyMessage(1003);
        if (error instanceof com.android.volley.NetworkError) {

        } else if (error instanceof com.android.volley.ServerError) {

        } else if (error instanceof com.android.volley.AuthFailureError) {

        } else if (error instanceof com.android.volley.ParseError) {

        } else if (error instanceof com.android.volley.NoConnectionError) {

        } else if (error instanceof com.android.volley.TimeoutError) {

        }
    }
}
