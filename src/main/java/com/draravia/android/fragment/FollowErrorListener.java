package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.b.f;

/** 失败回调 */
class FollowErrorListener implements Response.ErrorListener {

    final FollowFragment fragment;

    FollowErrorListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure kind gets the same result: the loading layout is swapped for the
        // no-network layout and a network error toast is shown.
        fragment.loadingLayout.setVisibility(View.INVISIBLE);
        fragment.noNetworkLayout.setVisibility(View.VISIBLE);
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
