/*
 * Handles a failed comment-send request for VideoDetailPageActivity by returning the send controls
 * to their idle state and showing a long network-error toast. It shares isSending, sendButton and
 * sendLoading with CommentSendResponseListener, which resets them the same way on success.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.yixia.camera.demo.util.ToastUtils;

class CommentSendErrorListener implements Response.ErrorListener {
    final VideoDetailPageActivity activity;

    CommentSendErrorListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        // Only the sending state is reset; replyToId and the text in commentInput are kept, so the
        // same comment can be sent again.
        activity.isSending = false;
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.sendLoading.setVisibility(View.GONE);
        ToastUtils.showLongToast(R.string.network_error);
        // the error type is checked but not acted on
        if(volleyerror instanceof NetworkError) { } else
        if(volleyerror instanceof ServerError) { } else
        if(volleyerror instanceof AuthFailureError) { } else
        if(volleyerror instanceof ParseError) { } else
        if(volleyerror instanceof NoConnectionError) { } else
        if(volleyerror instanceof TimeoutError) { }
    }
}
