package com.draravia.android;

import android.view.View;

import com.yixia.camera.demo.util.ToastUtils;

class SearchErrorListener implements com.android.volley.s.a_2{
	final SerchActivity activity;
    SearchErrorListener(SerchActivity activity0){
    	activity = activity0;
    }
    
    @Override
	public void a(final com.android.volley.x error) {

			// Clears loading so the next pull or Enter can search. The list is hidden but the
			// empty view is not shown, so only the toast explains the failure.
			activity.loading = false;
			activity.progressView.setVisibility(View.INVISIBLE);

			activity.listView.f();
			activity.listView.setVisibility(View.GONE);
			ToastUtils.showToast(R.string.network_error);
			if (error instanceof com.android.volley.j) {

			} else if (error instanceof com.android.volley.v) {

			} else if (error instanceof com.android.volley.a_2) {

			} else if (error instanceof com.android.volley.m) {

			} else if (error instanceof com.android.volley.l) {

			} else if (error instanceof com.android.volley.w) {

			}

		}

}
