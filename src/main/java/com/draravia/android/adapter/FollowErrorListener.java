package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.b.f;

/**
 * Follow request failure. The user's follow flag and the button are left as they were, because
 * only FollowResponseListener toggles them.
 */
class FollowErrorListener implements Response.ErrorListener {
    final UserVideoListAdapter.FollowClickListener outer;

    FollowErrorListener(final UserVideoListAdapter.FollowClickListener abatik) {
        outer = abatik;
    }

    @Override
	public void onErrorResponse(final VolleyError error) {
		f.a("关注失败！");
		if (!(error instanceof com.android.volley.j) && !(error instanceof com.android.volley.v)
				&& !(error instanceof com.android.volley.a_2) && !(error instanceof com.android.volley.m)
				&& !(error instanceof com.android.volley.l)) {
			boolean z = error instanceof com.android.volley.w;
		}
    }
}
