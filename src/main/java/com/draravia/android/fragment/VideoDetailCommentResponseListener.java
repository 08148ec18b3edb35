/*
 * Receives a comment page for VideoDetailFragment, clears loading, hides the loading view and
 * hands parsing to a VideoDetailCommentParseTask that runs in the background. loading is false
 * again before the task delivers its results.
 */
package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class VideoDetailCommentResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailFragment fragment;

    VideoDetailCommentResponseListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(JSONObject response) {

        try {
            Logger.e("commentresponse----------", response.toString());
            fragment.loading = false;
            fragment.loadingView.setVisibility(View.GONE);
            VideoDetailCommentParseTask commentParseTask = new VideoDetailCommentParseTask(this, response);
            commentParseTask.execute();
            fragment.loading = false;
        } catch (Exception e) {
            fragment.loading = false;
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
        }
    }
}
