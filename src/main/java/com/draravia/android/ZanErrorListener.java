package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.a_2;
import com.android.volley.j;
import com.android.volley.l;
import com.android.volley.m;
import com.android.volley.v;
import com.android.volley.w;
import com.yixia.camera.demo.b.f;
import com.draravia.android.util.Logger;

/**
 * Request failure: calls listView.f() as the success path does, logs the error and shows a
 * message. items and page stay unchanged, so the next pull retries the same page.
 */
class ZanErrorListener implements Response.ErrorListener {
    final ZanActivity activity;

    ZanErrorListener(ZanActivity zanactivity) {
        activity = zanactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.listView.f();
        Logger.error("error----------", volleyerror.toString());
        f.b("\u8BF7\u6C42\u5931\u8D25\u4E86\uFF0C\u770B\u770B\u7F51\u7EDC\u5427!");
        // the error type is checked but not acted on
        if(volleyerror instanceof j) { } else
        if(volleyerror instanceof v) { } else
        if(volleyerror instanceof a_2) { } else
        if(volleyerror instanceof m) { } else
        if(volleyerror instanceof l) { } else
        if(volleyerror instanceof w) { }
    }
}
