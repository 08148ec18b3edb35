/*
 * Volley error callback for SerchFollowsActivity's search request. It resets the activity's
 * loading flag and shows the same network-error toast for every failure, even when the server did
 * answer.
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

/**
 * On any search failure, clears the search guard and reports a network error.
 */
class FollowsSearchErrorListener implements Response.ErrorListener {
    /**
     * The activity whose loading flag this callback clears.
     */
    final SerchFollowsActivity activity;

    FollowsSearchErrorListener(SerchFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        // Without this reset, the Enter handler would ignore every later search.
        activity.loading = false;
        // Shown after loading is cleared, so the user can retry right away.
        ToastUtils.showToast(R.string.network_error);
        // the error type is checked but not acted on
        if(volleyerror instanceof NetworkError) { } else
        if(volleyerror instanceof ServerError) { } else
        if(volleyerror instanceof AuthFailureError) { } else
        if(volleyerror instanceof ParseError) { } else
        if(volleyerror instanceof NoConnectionError) { } else
        if(volleyerror instanceof TimeoutError) { }
    }
}
