package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.b.f;

/**
 * Vote request failure. The vote button keeps its current image.
 */
class DingErrorListener implements Response.ErrorListener {
        final VideoDetailAdapter.CommentVoteListener outer;

        DingErrorListener(final VideoDetailAdapter.CommentVoteListener abase) {
            outer = abase;
        }

        @Override
		public void onErrorResponse(final VolleyError error) {
        	f.a(R.string.network_error);
    		if (!(error instanceof com.android.volley.j) && !(error instanceof com.android.volley.v)
    				&& !(error instanceof com.android.volley.a_2) && !(error instanceof com.android.volley.m)
    				&& !(error instanceof com.android.volley.l)) {
    			boolean z = error instanceof com.android.volley.w;
    		}
        }
    }
