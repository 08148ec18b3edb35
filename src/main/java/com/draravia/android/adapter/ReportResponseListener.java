/*
 * Success callback for the report request in VideoDetailAdapter, which logs the raw reply and
 * shows the report success toast. The reply's content is never checked, so any response counts as
 * success.
 */
package com.draravia.android.adapter;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class ReportResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailAdapter outer;

    ReportResponseListener(final VideoDetailAdapter adapter) {
        outer = adapter;
    }

    @Override
	public void onResponse(final JSONObject response) {
        try {
        	Logger.e("report----------",response.toString());
        	ToastUtils.showToast(R.string.report_scuess);
        } catch (final Exception e) {
        }
    }
}
