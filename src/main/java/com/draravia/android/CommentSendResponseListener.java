/*
 * Handles the reply to a comment-send request: it hides the keyboard and emoticon grid, parses the
 * returned comment and hands it to the fragment of the current page, then clears the reply target
 * and input, broadcasts, and returns the send controls to idle. The fragment and the broadcast
 * video are both picked by currentIndex, so they refer to the page showing when the reply arrives,
 * and both lists must hold an entry there.
 */
package com.draravia.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.draravia.android.fragment.VideoDetailFragment;
import com.draravia.android.model.MenuItem;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class CommentSendResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailPageActivity activity;

    CommentSendResponseListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        try
        {
            Logger.error("sendcomment----------", jsonobject.toString());
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
            activity.faceGrid.setVisibility(View.GONE);
            activity.faceButton.setBackgroundResource(R.drawable.keycode_selector);
            MenuItem menuitem = JsonParser.parseComment(jsonobject.toString());
            ((VideoDetailFragment)activity.fragments.get(activity.currentIndex)).onCommentResult(activity.replyToId, menuitem);
            ToastUtils.showToast(R.string.comment_scuess);
            // replyToId is reset only after onCommentResult has received it, so the fragment still
            // sees the reply target that was in force when the comment was sent; "-1" is the same
            // value VideoDetailTouchListener sets.
            activity.replyToId = "-1";
            activity.commentInput.setText("");
            // Broadcasts "cn.draravia.comment" with the current video under "videoInfo".
            Intent intent = new Intent();
            intent.setAction("cn.draravia.comment");
            intent.putExtra("videoInfo", activity.videos.get(activity.currentIndex));
            activity.sendBroadcast(intent);
            // isSending is cleared only after every step above has succeeded; if any of them
            // throws, the catch clears it instead.
            activity.isSending = false;
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.sendLoading.setVisibility(View.GONE);
        }
        catch(Exception exception)
        {
            // Any exception re-enables sending, restores the send button and shows the failure
            // message. Steps that already ran, such as adding the comment, are not undone.
            activity.isSending = false;
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.sendLoading.setVisibility(View.GONE);
            ToastUtils.showLongToast(R.string.comment_fail);
            exception.printStackTrace();
        }
    }
}
