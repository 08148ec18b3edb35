package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Request failure: calls listView.onRefreshComplete() as the success path does, logs the error and shows a
 * message. items and page stay unchanged, so the next pull retries the same page.
 */
class ZanErrorListener implements Response.ErrorListener {
    final ZanActivity activity;

    ZanErrorListener(ZanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.listView.onRefreshComplete();
        Logger.error("error----------", volleyerror.toString());
        ToastUtils.showLongToast("\u8BF7\u6C42\u5931\u8D25\u4E86\uFF0C\u770B\u770B\u7F51\u7EDC\u5427!");
        // the error type is checked but not acted on
        if(volleyerror instanceof NetworkError) { } else
        if(volleyerror instanceof ServerError) { } else
        if(volleyerror instanceof AuthFailureError) { } else
        if(volleyerror instanceof ParseError) { } else
        if(volleyerror instanceof NoConnectionError) { } else
        if(volleyerror instanceof TimeoutError) { }
    }
}
