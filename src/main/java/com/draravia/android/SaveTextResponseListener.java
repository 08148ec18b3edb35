/*
 * Handles a JSON response for the preview activity. The body is parsed as text materials unless
 * hasSavedTextJson is set. The raw body is then always stored in prefs under saveImageText.
 */
package com.draravia.android;

import com.draravia.android.util.Logger;

import org.json.JSONObject;

class SaveTextResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final MediaPreviewActivity activity;

    SaveTextResponseListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        Logger.e("response----------", jsonobject.toString());
        if(!activity.hasSavedTextJson)
            activity.parseTextJson(jsonobject.toString());
        // commit writes synchronously, and each response replaces the string stored under this
        // key.
        activity.prefs.edit().putString("saveImageText", jsonobject.toString()).commit();
    }

}
