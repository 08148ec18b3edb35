package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.b.f;

/**
 * Detail follow failure. Both follow flags and the button stay unchanged.
 */
class DetailFollowErrorListener implements Response.ErrorListener {
        final VideoDetailAdapter.FollowListener outer;

        DetailFollowErrorListener(final VideoDetailAdapter.FollowListener abase) {
            outer = abase;
        }

        @Override
		public void onErrorResponse(final VolleyError error) {
        	f.b("关注失败！");
    		if (!(error instanceof com.android.volley.j) && !(error instanceof com.android.volley.v)
    				&& !(error instanceof com.android.volley.a_2) && !(error instanceof com.android.volley.m)
    				&& !(error instanceof com.android.volley.l)) {
    			boolean z = error instanceof com.android.volley.w;
    		}
        }
    }
