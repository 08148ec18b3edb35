package com.draravia.android.dialog;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

/**
 * Success callback. It logs the response and shows report_scuess. An exception in either
 * step is swallowed.
 */
class ShareReportListener implements Response.Listener<JSONObject> {

    final ShareVideo shareVideo;

    ShareReportListener(ShareVideo video) {
        shareVideo = video;
    }
    @Override
    public void onResponse(JSONObject response) {
        try {
            Logger.e("report----------", response.toString());
            ToastUtils.showToast(R.string.report_scuess);
        } catch (Exception e) {
        }

    }
}
