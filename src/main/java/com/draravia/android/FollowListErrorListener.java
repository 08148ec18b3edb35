/*
 * Handles a failed follow-list request by ending the pull-to-refresh, hiding the loading and empty
 * views, and reporting the failure in a way that depends on which page was requested.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

class FollowListErrorListener implements Response.ErrorListener{

	final FollowActivity activity;
	FollowListErrorListener(FollowActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listView.onRefreshComplete();
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.emptyView.setVisibility(View.INVISIBLE);
        // On page 1 dataList and the adapter are emptied and the no-network layout is shown. On
        // later pages the loaded rows stay and only a toast appears. For example, a failure on
        // page 2 keeps page 1's rows, and currentPage is not advanced, so the next pull retries
        // page 2.
        if(activity.currentPage == 1){
        	activity.dataList.clear();
        	activity.adapter.setData(activity.dataList);
            activity.noNetworkLayout.setVisibility(View.VISIBLE);
        }else{
        	ToastUtils.toast(R.string.network_error);
        }
		if (error instanceof com.android.volley.NetworkError) {
			
		} else if (error instanceof com.android.volley.ServerError) {

		} else if (error instanceof com.android.volley.AuthFailureError) {

		} else if (error instanceof com.android.volley.ParseError) {

		} else if (error instanceof com.android.volley.NoConnectionError) {

		} else if (error instanceof com.android.volley.TimeoutError) {

		} else if (error instanceof VolleyError) {

		}
	}

}
