/*
 * Applies one page of search results to SerchActivity. It hides the status views, parses the reply
 * into DraftInfo items, appends them to activity.users and advances page. When the collected list
 * is still empty, the list view is replaced by the empty view.
 */
package com.draravia.android;

import android.view.View;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import java.util.List;

import org.json.JSONObject;

class SearchResultResponseListener implements com.android.volley.Response.Listener<JSONObject>{
	final SerchActivity activity;
	SearchResultResponseListener(SerchActivity activity){
		this.activity = activity;
	}
    @Override
	public void onResponse(final JSONObject response) {

			try {

				Logger.e("response----------", response.toString());
				activity.progressView.setVisibility(View.INVISIBLE);
				activity.emptyView.setVisibility(View.INVISIBLE);
				activity.noNetworkView.setVisibility(View.INVISIBLE);
				List<DraftInfo> users = JsonParser.parseFollowUsers(response
						.toString());
				activity.listView.setVisibility(View.VISIBLE);
				activity.listView.onRefreshComplete();
				

				// page grows only when the reply held items, so an empty reply leaves it pointing
				// at the same page for the next pull.
				if (users != null && users.size() > 0) {
					

					activity.users.addAll(users);
					activity.adapter.setData(activity.users);

					activity.page++;
				} 
				activity.loading = false;
				// This checks the whole collected list, not just this reply: an empty second page
				// keeps the first page's results on screen.
				if (activity.users.size() == 0) {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);

				}


			} catch (Exception e) {
				// On an exception the list keeps its current items and page is not advanced; the
				// status views may already be hidden.
				activity.loading = false;
				
				activity.listView.onRefreshComplete();

			}

		}

}
