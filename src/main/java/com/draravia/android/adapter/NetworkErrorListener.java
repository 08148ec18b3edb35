/*
 * Volley failure callback for VideoDetailAdapter requests that shows the network error string as a
 * long toast, whatever the error type.
 */
package com.draravia.android.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

class NetworkErrorListener implements Response.ErrorListener {
    final VideoDetailAdapter outer;

    NetworkErrorListener(final VideoDetailAdapter adapter) {
        outer = adapter;
    }

    @Override
	public void onErrorResponse(final VolleyError error) {
    	ToastUtils.showLongToast(R.string.network_error);
    }
}
