package com.draravia.android;

import android.view.View;

import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class BoundAccountErrorListener implements com.android.volley.s.a_2{
	final BoundAccountActivity activity;
    BoundAccountErrorListener(BoundAccountActivity activity0){
    	activity = activity0;
    }

	@Override
	public void a(com.android.volley.x error) {
		LoadingDialog.dismissLoading();
		// The bind-failure text shows only when error and error.a are present and error.a.a is
		// neither 404 nor 500. Every other case gets the network toast.
		if ((error != null) && (error.a != null)
				&& (error.a.a != 404) && (error.a.a != 500)) {
			activity.toastView.setText(R.string.boundaccount_fail);
			activity.toastView.setVisibility(View.VISIBLE);

		} else {

			ToastUtils.showLongToast(R.string.network_error);

		}
		// Cleared on both paths so another bind can start.
		activity.binding = false;
		if (error instanceof com.android.volley.j) {

		} else if (error instanceof com.android.volley.v) {

		} else if (error instanceof com.android.volley.a_2) {

		} else if (error instanceof com.android.volley.m) {

		} else if (error instanceof com.android.volley.l) {

		} else if (error instanceof com.android.volley.w) {

		}

	}

}
