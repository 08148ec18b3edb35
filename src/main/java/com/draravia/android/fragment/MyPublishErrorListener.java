package com.draravia.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.b.f;

/** 请求失败回调 */
class MyPublishErrorListener implements Response.ErrorListener {

    final MyFragment fragment;

    MyPublishErrorListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        f.b(fragment.context, "发布失败");
        // Every error kind toasts a failure and sends 1003, which makes messageHandler refresh the
        // list.
        fragment.messageHandler.sendEmptyMessage(1003);
        if (error instanceof com.android.volley.j) {

        } else if (error instanceof com.android.volley.v) {

        } else if (error instanceof com.android.volley.a) {

        } else if (error instanceof com.android.volley.m) {

        } else if (error instanceof com.android.volley.l) {

        } else if (error instanceof com.android.volley.w) {

        }
    }
}
