/*
 * Volley error callback for a detail-page request shown inside a pull-to-refresh list. It logs the
 * error, resets the fragment's loading flag and spinner, shows the network error toast and ends
 * the list's refresh, in that order.
 */
package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Error path for detail-page requests. Every error type clears the loading state and shows the
 * network error message.
 */
class VideoDetailLikeErrorListener implements Response.ErrorListener {
    /**
     * Shared with VideoDetailFragment: loading, loadingView and listView are read from it when the
     * failure arrives, so all three must be set up before the request is queued.
     */
    final VideoDetailFragment fragment;

    VideoDetailLikeErrorListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is logged before any view is touched, so it is recorded even if a view call
        // below throws.
        Logger.e("error----------", error.toString());
        // loading is cleared so a later pull can request again.
        fragment.loading = false;
        fragment.loadingView.setVisibility(View.GONE);

        ToastUtils.showToast(R.string.network_error);
        // Ends the pull gesture so the list leaves its refreshing state even though no data came
        // back.
        fragment.listView.onRefreshComplete();


        if (error instanceof com.android.volley.NetworkError) {
        } else if (error instanceof com.android.volley.ServerError) {
        } else if (error instanceof com.android.volley.AuthFailureError) {
        } else if (error instanceof com.android.volley.ParseError) {
        } else if (error instanceof com.android.volley.NoConnectionError) {
        } else if (error instanceof com.android.volley.TimeoutError) {
        }

    }
}
