/*
 * Handles one page of users for ZanActivity. It ends the pull-to-refresh, replaces items on page 1
 * or appends otherwise, creates the adapter on the first page that returns users, and advances
 * page only then; the empty view shows when no users remain. ZanRefreshListener sets page and
 * calls loadPage, and this class moves page on for the next pull from the end.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import java.util.List;

import org.json.JSONObject;

class ZanListResponseListener implements Response.Listener<JSONObject> {
    final ZanActivity activity;

    ZanListResponseListener(ZanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        try
        {
            Logger.error("getZanList----------", jsonobject.toString());
            activity.listView.onRefreshComplete();
            // Page 1 is a fresh start, as ZanRefreshListener sets on a pull from the start, so old
            // items are dropped before the new ones are added.
            if(activity.page == 1)
                activity.items.clear();
            activity.emptyView.setVisibility(View.GONE);
            List<DraftInfo> list = JsonParser.parseFollowUsers(jsonobject.toString());
            if(list != null && list.size() > 0)
            {
                activity.items.addAll(list);
                if(activity.adapter == null)
                {
                    activity.adapter = new UserListAdapter(activity, activity.items, 1);
                    activity.listView.setAdapter(activity.adapter);
                }
                activity.adapter.setUsers(activity.items);
                // After loading page 2 this becomes 3, while an empty reply leaves it at 2, so the
                // next pull from the end asks for page 2 again.
                activity.page = 1 + activity.page;
            }
            // An empty page still tells the adapter, as page 1 cleared its items above.
            else if(activity.adapter != null)
                activity.adapter.setUsers(activity.items);
            // Checked after the update, so the empty view shows only when no page so far has
            // returned users.
            if(activity.items.size() == 0)
                activity.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
