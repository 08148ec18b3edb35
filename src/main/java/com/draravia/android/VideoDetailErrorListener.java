/*
 * Handles a failed video detail request for VideoDetailPageActivity: a 404 status shows a fixed
 * message and finishes the activity, while any other status, or none, shows the network-error
 * toast and keeps the page open.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.yixia.camera.demo.util.ToastUtils;

class VideoDetailErrorListener implements Response.ErrorListener {
    final VideoDetailPageActivity activity;

    VideoDetailErrorListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        try
        {
            // Volley leaves networkResponse null when no HTTP reply arrived, as on a timeout or
            // lost connection; reading statusCode then throws and the catch falls back to the
            // network-error toast.
            if(volleyerror.networkResponse.statusCode == 404)
            {
                ToastUtils.showToast("\u8BE5\u89C6\u9891\u5DF2\u5220\u9664");
                activity.finish();
            } else
            {
                ToastUtils.showToast(R.string.network_error);
            }
        }
        catch(Exception exception)
        {
            ToastUtils.showToast(R.string.network_error);
        }
        // the error type is checked but not acted on
        if(volleyerror instanceof NetworkError) { } else
        if(volleyerror instanceof ServerError) { } else
        if(volleyerror instanceof AuthFailureError) { } else
        if(volleyerror instanceof ParseError) { } else
        if(volleyerror instanceof NoConnectionError) { } else
        if(volleyerror instanceof TimeoutError) { }
    }
}
