/*
 * Handles a JSON response for the preview activity. The body is parsed as video materials unless
 * hasSavedVideoJson is set. The raw body is then always stored in prefs under saveImageGif.
 */
package com.draravia.android;

import com.draravia.android.util.Logger;

import org.json.JSONObject;

class SaveGifResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final MediaPreviewActivity activity;

    SaveGifResponseListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        Logger.e("response----------", jsonobject.toString());
        if(!activity.hasSavedVideoJson)
            activity.parseVideoJson(jsonobject.toString());
        // commit writes synchronously, and each response replaces the earlier string under that
        // key.
        activity.prefs.edit().putString("saveImageGif", jsonobject.toString()).commit();
    }

}
