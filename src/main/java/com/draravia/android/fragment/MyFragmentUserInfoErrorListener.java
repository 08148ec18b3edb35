/*
 * Handles a failed user-info request for MyFragment by showing a short failure toast when the
 * fragment's hidden flag is set.
 */
package com.draravia.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

class MyFragmentUserInfoErrorListener implements Response.ErrorListener{
    final MyFragment fragment;

    MyFragmentUserInfoErrorListener(MyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The hidden flag alone decides whether the toast shows, and nothing else on the fragment
        // is changed, so any loading state it keeps is not reset here.
        if (fragment.hidden) {
            ToastUtils.showToast(R.string.get_userdetail_fail);
        }
        if (error instanceof com.android.volley.NetworkError) {
        } else if (error instanceof com.android.volley.ServerError) {
        } else if (error instanceof com.android.volley.AuthFailureError) {
        } else if (error instanceof com.android.volley.ParseError) {
        } else if (error instanceof com.android.volley.NoConnectionError) {
        } else if (error instanceof com.android.volley.TimeoutError) {
        }

    }
}
