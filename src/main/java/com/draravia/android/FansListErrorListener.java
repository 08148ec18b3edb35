/*
 * Handles a failed fans-list request by ending the pull-to-refresh, hiding the loading and empty
 * views, and reporting the failure in a way that depends on which page was requested.
 */
package com.draravia.android;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yixia.camera.demo.util.ToastUtils;

class FansListErrorListener implements Response.ErrorListener{

	final FansActivity activity;
	FansListErrorListener(FansActivity activity){
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listView.onRefreshComplete();
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.emptyView.setVisibility(View.INVISIBLE);
        // On page 1 the list and adapter are emptied and the full network-error view is shown. On
        // later pages the loaded rows stay and only a toast appears. For example, a failure on
        // page 3 keeps the rows from pages 1 and 2, and page stays 3, so the next pull retries it.
        if(activity.page == 1){
        	activity.users.clear();
        	activity.adapter.setData(activity.users);
            activity.networkErrorView.setVisibility(View.VISIBLE);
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
