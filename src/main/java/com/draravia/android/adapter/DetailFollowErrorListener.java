/*
 * Failure callback for the follow request made by VideoDetailAdapter.FollowListener, which shows a
 * long toast saying the follow failed. The follow state and button image keep their old values,
 * because only the success listener changes them.
 */
package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

class DetailFollowErrorListener implements Response.ErrorListener {
        final VideoDetailAdapter.FollowListener outer;

        DetailFollowErrorListener(final VideoDetailAdapter.FollowListener listener) {
            outer = listener;
        }

        @Override
		public void onErrorResponse(final VolleyError error) {
        	ToastUtils.showLongToast("关注失败！");
    		if (!(error instanceof com.android.volley.NetworkError) && !(error instanceof com.android.volley.ServerError)
    				&& !(error instanceof com.android.volley.AuthFailureError) && !(error instanceof com.android.volley.ParseError)
    				&& !(error instanceof com.android.volley.NoConnectionError)) {
    			boolean z = error instanceof com.android.volley.TimeoutError;
    		}
        }
    }
