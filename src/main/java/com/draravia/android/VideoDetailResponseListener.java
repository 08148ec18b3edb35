/*
 * Parses the video detail response into singleVideo before calling initView, so initView builds
 * the page from the freshly parsed video; VideoDetailErrorListener handles the failed request.
 */
package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class VideoDetailResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailPageActivity activity;

    VideoDetailResponseListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        Logger.error("videodetailresponse----------", jsonobject.toString());
        activity.singleVideo = JsonParser.parseMedia(jsonobject.toString());
        activity.initView();
    }
}
