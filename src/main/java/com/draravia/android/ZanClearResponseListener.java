/*
 * On a successful clear request, empties ZanActivity's items, gives the empty list to the adapter,
 * hides the list and shows the empty view, leaving page unchanged. An exception is only printed,
 * so views keep whatever state the steps before it left.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class ZanClearResponseListener implements Response.Listener<JSONObject> {
    final ZanActivity activity;

    ZanClearResponseListener(ZanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        try
        {
            Logger.error("clearMessage----------", jsonobject.toString());
            activity.items.clear();
            activity.adapter.setUsers(activity.items);
            activity.listView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
