/*
 * Volley success callback for a comment delete request: it logs the reply, hands CommentSelect a
 * result code for its caller and closes that screen.
 */
package com.draravia.android.dialog;

import com.android.volley.Response;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class CommentDeleteListener implements Response.Listener<JSONObject> {

    final CommentSelect commentSelect;

    CommentDeleteListener(CommentSelect select) {
        commentSelect = select;
    }
    @Override
    public void onResponse(JSONObject arg0) {
        try {
            Logger.e("deleteComment----------", arg0.toString());
            // 30000 tells the detail page that the comment is gone.
            commentSelect.setResult(30000);
            // setResult has to run before finish for the code to reach the caller; if logging
            // throws, neither runs and the screen stays open.
            commentSelect.finish();
        } catch (Exception e) {
        }

    }
}
