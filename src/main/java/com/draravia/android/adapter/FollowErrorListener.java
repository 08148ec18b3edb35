/*
 * Failure callback for the follow request started by UserVideoListAdapter.FollowClickListener,
 * which only shows a short toast saying the follow failed. The user's published flag, follower
 * count and button image keep their old values, because only FollowResponseListener updates them.
 */
package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

class FollowErrorListener implements Response.ErrorListener {
    final UserVideoListAdapter.FollowClickListener outer;

    FollowErrorListener(final UserVideoListAdapter.FollowClickListener listener) {
        outer = listener;
    }

    @Override
	public void onErrorResponse(final VolleyError error) {
		ToastUtils.showToast("关注失败！");
		if (!(error instanceof com.android.volley.NetworkError) && !(error instanceof com.android.volley.ServerError)
				&& !(error instanceof com.android.volley.AuthFailureError) && !(error instanceof com.android.volley.ParseError)
				&& !(error instanceof com.android.volley.NoConnectionError)) {
			boolean z = error instanceof com.android.volley.TimeoutError;
		}
    }
}
