/*
 * Handles one page of follow-user search results for SerchFollowsActivity: the empty and
 * no-network views are hidden, parsed users are appended to followList and passed to the adapter,
 * and loading is cleared on every path so another page may be requested. The empty view returns
 * only when nothing has been collected across all pages.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import java.util.List;

import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<JSONObject> {
    final SerchFollowsActivity activity;

    SearchResponseListener(SerchFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        try
        {
            Logger.error("response----------", response.toString());
            activity.noDataView.setVisibility(View.INVISIBLE);
            activity.noNetworkLayout.setVisibility(View.INVISIBLE);
            List<DraftInfo> list = JsonParser.parseFollowUsers(response.toString());
            if(list != null && list.size() > 0)
            {
                activity.followList.addAll(list);
                activity.listAdapter.setUsers(activity.followList);
                // pageNumber moves on only after a page that held users, so an empty or unparsable
                // reply leaves the next request at the same page.
                activity.pageNumber++;
            }
            activity.loading = false;
            if(activity.followList.size() == 0)
                activity.noDataView.setVisibility(View.VISIBLE);
        }
        catch(Exception exception)
        {
            activity.loading = false;
        }
    }
}
