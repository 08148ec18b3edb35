/*
 * Volley error callback for a like or unlike request; every error kind shows only the shared
 * network error toast.
 */
package com.draravia.android.interaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

/** The like state and the icon stay as they were. */
class ZanClickErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(R.string.network_error);
	}
}
