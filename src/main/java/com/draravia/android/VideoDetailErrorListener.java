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

class VideoDetailErrorListener implements Response.ErrorListener {
    final VideoDetailPageActivity activity;

    VideoDetailErrorListener(VideoDetailPageActivity videodetailpageactivity) {
        activity = videodetailpageactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        try
        {
            // networkResponse can be null, for example when no response arrived. The resulting
            // exception falls through to the generic network-error message.
            if(volleyerror.networkResponse.statusCode == 404)
            {
                // Only a 404 shows this dedicated message and closes the detail screen. Every
                // other status shows the generic network error.
                f.a("\u8BE5\u89C6\u9891\u5DF2\u5220\u9664");
                activity.finish();
            } else
            {
                f.a(R.string.network_error);
            }
        }
        catch(Exception exception)
        {
            f.a(R.string.network_error);
        }
        // the error type is checked but not acted on
        if(volleyerror instanceof j) { } else
        if(volleyerror instanceof v) { } else
        if(volleyerror instanceof a_2) { } else
        if(volleyerror instanceof m) { } else
        if(volleyerror instanceof l) { } else
        if(volleyerror instanceof w) { }
    }
}
