/*
 * Failure callback for a comment vote request from VideoDetailAdapter.CommentVoteListener, which
 * shows the network error string as a short toast. Nothing on the vote button changes, so it keeps
 * its previous image after a failed request.
 */
package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

class DingErrorListener implements Response.ErrorListener {
        final VideoDetailAdapter.CommentVoteListener outer;

        DingErrorListener(final VideoDetailAdapter.CommentVoteListener listener) {
            outer = listener;
        }

        @Override
		public void onErrorResponse(final VolleyError error) {
        	ToastUtils.showToast(R.string.network_error);
    		if (!(error instanceof com.android.volley.NetworkError) && !(error instanceof com.android.volley.ServerError)
    				&& !(error instanceof com.android.volley.AuthFailureError) && !(error instanceof com.android.volley.ParseError)
    				&& !(error instanceof com.android.volley.NoConnectionError)) {
    			boolean z = error instanceof com.android.volley.TimeoutError;
    		}
        }
    }
