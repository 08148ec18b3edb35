package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.b.f;

/**
 * Error path for detail-page requests. Every error type clears the loading state and shows the
 * network error message.
 */
class VideoDetailErrorListener implements Response.ErrorListener {
    final VideoDetailFragment fragment;

    VideoDetailErrorListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.e("error----------", error.toString());
        // loading is cleared so a later pull can request again.
        fragment.loading = false;
        fragment.loadingView.setVisibility(View.GONE);

        f.a(R.string.network_error);
        fragment.listView.f();


        if (error instanceof com.android.volley.j) {
        } else if (error instanceof com.android.volley.v) {
        } else if (error instanceof com.android.volley.a_2) {
        } else if (error instanceof com.android.volley.m) {
        } else if (error instanceof com.android.volley.l) {
        } else if (error instanceof com.android.volley.w) {
        }

    }
}
