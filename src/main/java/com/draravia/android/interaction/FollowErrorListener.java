/*
 * Volley error callback for a follow or unfollow request; it shows only a failure toast, whatever
 * the error kind.
 */
package com.draravia.android.interaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

/** The follow state and the button stay as they were. */
class FollowErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast("关注失败！");
	}
}
