/*
 * Merges one page of fans from a JSON response into the activity's users list, then updates the
 * paging counter and the loading, error and empty views. It works with FansRefreshListener, which
 * sets page and calls loadFans, and with FansListErrorListener, which handles failures of the same
 * request.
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

class FansListSuccessListener implements Response.Listener<JSONObject>{

	final FansActivity activity;
	FansListSuccessListener(FansActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject object) {
		try {
            Logger.e("getFansList----------", object.toString());
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.networkErrorView.setVisibility(View.INVISIBLE);
            activity.emptyView.setVisibility(View.INVISIBLE);
            List<DraftInfo> list = JsonParser.parseFollowUsers(object.toString());
            // page only advances when the response has rows. If page 1 returns 20 users, the list
            // is cleared, 20 are added and page becomes 2. An empty or unparsable page leaves both
            // the list and page unchanged, so the next pull asks for the same page.
            if (list != null && list.size() > 0) {
                if (activity.page == 1) {
                    activity.users.clear();// 如果是第一页,清空列表
                }
                activity.users.addAll(list);
                activity.adapter.setData(activity.users);
                activity.page++;
            }
            activity.listView.onRefreshComplete();
            // When the merged list is empty, the empty view shows and pulling is disabled in both
            // directions; FansRefreshListener restores BOTH on a pull from start.
            if(activity.users.size() == 0){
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
