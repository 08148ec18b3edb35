/*
 * Handles the upload-token response: it sets loading progress to 5, parses the token into
 * tokenInfo and starts uploading the current draft's video path.
 */
package com.draravia.android.fragment;

import com.android.volley.Response;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class MyFragmentResponseListener implements Response.Listener<JSONObject> {
    final MyFragment fragment;

    MyFragmentResponseListener(MyFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(JSONObject response) {
        try {
            Logger.e("response----------", response.toString());

            fragment.updateLoadingProgress(5);

            fragment.tokenInfo=fragment.parseUploadToken(response.toString());
            Logger.e("response----------", fragment.tokenInfo.getToken()+"    "+fragment.tokenInfo.getKey());
            fragment.uploadVideo(fragment.currentDraft.videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
