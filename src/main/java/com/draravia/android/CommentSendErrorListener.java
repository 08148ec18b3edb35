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
 * Request failure: clears isSending and restores the send button, so the comment can be sent
 * again. The typed text and reply target are kept.
 */
class CommentSendErrorListener implements Response.ErrorListener {
    final VideoDetailPageActivity activity;

    CommentSendErrorListener(VideoDetailPageActivity videodetailpageactivity) {
        activity = videodetailpageactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.isSending = false;
        activity.sendButton.setVisibility(0);
        activity.sendLoading.setVisibility(8);
        f.b(R.string.network_error);
        // the error type is checked but not acted on
        if(volleyerror instanceof j) { } else
        if(volleyerror instanceof v) { } else
        if(volleyerror instanceof a_2) { } else
        if(volleyerror instanceof m) { } else
        if(volleyerror instanceof l) { } else
        if(volleyerror instanceof w) { }
    }
}
