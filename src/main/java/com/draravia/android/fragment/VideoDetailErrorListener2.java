package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.b.f;

/** 请求失败回调 */
class VideoDetailErrorListener2 implements Response.ErrorListener {

    final VideoDetailFragment fragment;

    VideoDetailErrorListener2(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading flag is cleared and the spinner hidden on every failure kind, so a later
        // request can start and the view never stays stuck loading.
        fragment.loading          = false;
        fragment.loadingView.setVisibility(View.GONE);
        f.a(R.string.network_error);
        if (error instanceof com.android.volley.j) {

        } else if (error instanceof com.android.volley.v) {

        } else if (error instanceof com.android.volley.a) {

        } else if (error instanceof com.android.volley.m) {

        } else if (error instanceof com.android.volley.l) {

        } else if (error instanceof com.android.volley.w) {

        }
    }
}
