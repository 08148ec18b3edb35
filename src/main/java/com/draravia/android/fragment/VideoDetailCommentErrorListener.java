/*
 * Volley error callback for a comment request on the video detail page. On any failure it resets
 * the owning VideoDetailFragment's loading flag, hides its spinner and shows the shared network
 * error toast.
 */
package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

/** 请求失败回调 */
class VideoDetailCommentErrorListener implements Response.ErrorListener {

    /**
     * The fragment whose package-visible loading flag and loadingView this listener changes.
     * loadingView is dereferenced without a check, so it must exist before a queued request can
     * fail.
     */
    final VideoDetailFragment fragment;

    VideoDetailCommentErrorListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Volley delivers errors on the main thread by default, which is why views can be touched
     * here.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading flag is cleared and the spinner hidden on every failure kind, so a later
        // request can start and the view never stays stuck loading.
        fragment.loading          = false;
        fragment.loadingView.setVisibility(View.GONE);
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
