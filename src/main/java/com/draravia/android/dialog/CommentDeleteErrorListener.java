/*
 * Volley error callback that holds a CommentSelect. On any failed request it shows one toast and
 * then tests the error by subtype.
 */
package com.draravia.android.dialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Every Volley error subtype leads to the same network_error resource. The CommentSelect screen is
 * left open.
 */
class CommentDeleteErrorListener implements Response.ErrorListener {

    final CommentSelect commentSelect;

    CommentDeleteErrorListener(CommentSelect select) {
        commentSelect = select;
    }
    @Override
    public void onErrorResponse(VolleyError arg0) {
        // The toast comes before the type checks, so every error gets it, including subtypes not
        // tested below.
        ToastUtils.showToast(R.string.network_error);

        // In Volley, NoConnectionError extends NetworkError, so its test must come before the
        // NetworkError test or it could never match.
        if (arg0 instanceof TimeoutError) {

        } else if (arg0 instanceof NoConnectionError) {

        } else if (arg0 instanceof AuthFailureError) {

        } else if (arg0 instanceof ServerError) {

        } else if (arg0 instanceof NetworkError) {

        } else if (arg0 instanceof ParseError) {

        }
    }
}
