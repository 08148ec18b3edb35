/*
 * Handles a JSON response for the preview activity. The body is parsed as image materials unless
 * hasSavedImageJson is set. The raw body is then always stored in prefs under saveImageJson.
 */
package com.draravia.android;

import com.draravia.android.util.Logger;

import org.json.JSONObject;

class SaveJsonResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final MediaPreviewActivity activity;

    SaveJsonResponseListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        Logger.e("response----------", jsonobject.toString());
        if(!activity.hasSavedImageJson)
            activity.parseImageJson(jsonobject.toString());
        // commit writes synchronously, and a later response overwrites the value stored under this
        // key.
        activity.prefs.edit().putString("saveImageJson", jsonobject.toString()).commit();
    }

}
