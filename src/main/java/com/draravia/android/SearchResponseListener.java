package com.draravia.android;

import com.android.volley.Response;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * Appends one page of search results to followList.
 */
class SearchResponseListener implements Response.Listener<JSONObject> {
    final SerchFollowsActivity activity;

    SearchResponseListener(SerchFollowsActivity serchfollowsactivity) {
        activity = serchfollowsactivity;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        try
        {
            Logger.error("response----------", jsonobject.toString());
            activity.noDataView.setVisibility(4);
            activity.noNetworkLayout.setVisibility(4);
            List<DraftInfo> list = JsonParser.parseFollowUsers(jsonobject.toString());
            // pageNumber advances only when the page returned users, so an empty page is requested
            // again rather than skipped.
            if(list != null && list.size() > 0)
            {
                activity.followList.addAll(list);
                activity.listAdapter.setUsers(activity.followList);
                SerchFollowsActivity serchfollowsactivity = activity;
                serchfollowsactivity.pageNumber = 1 + serchfollowsactivity.pageNumber;
            }
            // Clears the guard set by the Enter handler, both on success and when parsing throws.
            activity.keywordEmpty = false;
            // The no-data view depends on the accumulated list, not on this page alone.
            if(activity.followList.size() == 0)
                activity.noDataView.setVisibility(0);
        }
        catch(Exception exception)
        {
            activity.keywordEmpty = false;
        }
    }
}
