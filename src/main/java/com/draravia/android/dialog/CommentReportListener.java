/*
 * Volley success callback for a comment report request made from CommentSelect; it confirms the
 * report to the user and closes that screen.
 */
package com.draravia.android.dialog;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class CommentReportListener implements Response.Listener<JSONObject> {

    final CommentSelect commentSelect;

    /**
     * Keeps the CommentSelect that issued the report so the callback can finish it.
     */
    CommentReportListener(CommentSelect select) {
        commentSelect = select;
    }
    @Override
    public void onResponse(JSONObject arg0) {
        // Logs, shows report_scuess, then finishes CommentSelect. If an earlier step
        // throws, finish is skipped.
        try {
            Logger.e("report----------", arg0.toString());
            ToastUtils.showToast(R.string.report_scuess);
            commentSelect.finish();
        } catch (Exception e) {
        }

    }
}
