package com.draravia.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.b.f;

/**
 * Error callback for the user-info request. Every error type ends the same way.
 */
class MyFragmentUserInfoErrorListener implements Response.ErrorListener{
    final MyFragment fragment;

    MyFragmentUserInfoErrorListener(MyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This is the same message and condition as a parse failure in the success listener.
        if (fragment.hidden) {
            f.a(R.string.get_userdetail_fail);
        }
        if (error instanceof com.android.volley.j) {
        } else if (error instanceof com.android.volley.v) {
        } else if (error instanceof com.android.volley.a_2) {
        } else if (error instanceof com.android.volley.m) {
        } else if (error instanceof com.android.volley.l) {
        } else if (error instanceof com.android.volley.w) {
        }

    }
}
