/*
 * Handles a failed search request for SerchActivity. It clears the loading flag, hides the
 * progress view, ends the pull-to-refresh state, hides the list and shows the network-error toast.
 */
package com.draravia.android;

import android.view.View;

import com.yixia.camera.demo.util.ToastUtils;

class SearchErrorListener implements com.android.volley.Response.ErrorListener{
	final SerchActivity activity;
    SearchErrorListener(SerchActivity activity){
    	this.activity = activity;
    }
    
    @Override
	public void onErrorResponse(final com.android.volley.VolleyError error) {

			// Clearing loading lets the next Enter press or pull gesture start a search.
			activity.loading = false;
			activity.progressView.setVisibility(View.INVISIBLE);

			activity.listView.onRefreshComplete();
			// The list is hidden with GONE even when earlier pages had already been loaded.
			activity.listView.setVisibility(View.GONE);
			ToastUtils.showToast(R.string.network_error);
			if (error instanceof com.android.volley.NetworkError) {

			} else if (error instanceof com.android.volley.ServerError) {

			} else if (error instanceof com.android.volley.AuthFailureError) {

			} else if (error instanceof com.android.volley.ParseError) {

			} else if (error instanceof com.android.volley.NoConnectionError) {

			} else if (error instanceof com.android.volley.TimeoutError) {

			}

		}

}
