/*
 * Merges one page of followed users from a JSON response into the activity's dataList, then
 * updates currentPage and the loading, no-network and empty views. FollowRefreshListener sets
 * currentPage and calls loadFollows, and FollowListErrorListener handles failures of that request.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

class FollowListSuccessListener implements Response.Listener<JSONObject>{

	final FollowActivity activity;
	FollowListSuccessListener(FollowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject object) {
		try {
            Logger.e("getFollowList----------", object.toString());
            activity.loadingLayout.setVisibility(View.INVISIBLE);
            activity.noNetworkLayout.setVisibility(View.INVISIBLE);
            activity.emptyView.setVisibility(View.INVISIBLE);
            List<DraftInfo> list = JsonParser.parseFollowUsers(object.toString());
            // currentPage only advances when rows arrive. If page 1 returns 15 users, the list is
            // cleared, 15 are added and currentPage becomes 2. An empty or unparsable page leaves
            // the list and currentPage as they were, so the next pull repeats that page.
            if (list != null && list.size() > 0) {
                if (activity.currentPage == 1) {
                    activity.dataList.clear();// 如果是第一页,清空列表
                }
                activity.dataList.addAll(list);
                activity.adapter.setData(activity.dataList);
               
                activity.currentPage++;
            }
            activity.listView.onRefreshComplete();
            // When the merged list is empty, the empty view shows and pulling is set to DISABLED
            // in both directions.
            if(activity.dataList.size() == 0){
            	activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
            	activity.emptyView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        	activity.listView.onRefreshComplete();
        }

	}

}
