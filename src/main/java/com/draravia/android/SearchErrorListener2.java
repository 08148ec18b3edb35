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

/**
 * On any search failure, clears the search guard and reports a network error.
 */
class SearchErrorListener2 implements Response.ErrorListener {
    final SerchFollowsActivity activity;

    SearchErrorListener2(SerchFollowsActivity serchfollowsactivity) {
        activity = serchfollowsactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        // Without this reset, the Enter handler would ignore every later search.
        activity.keywordEmpty = false;
        f.a(R.string.network_error);
        // the error type is checked but not acted on
        if(volleyerror instanceof j) { } else
        if(volleyerror instanceof v) { } else
        if(volleyerror instanceof a_2) { } else
        if(volleyerror instanceof m) { } else
        if(volleyerror instanceof l) { } else
        if(volleyerror instanceof w) { }
    }
}
