package com.draravia.android;

import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class RegisterAttemptErrorListener implements com.android.volley.s.a_2{
	final RegisterActivity activity;
    RegisterAttemptErrorListener(RegisterActivity activity0){
    	activity = activity0;
    }
    
    @Override
	public void a(final com.android.volley.x error) {
			// Cleared first so a retry is possible after the toast. The loading dialog is also
			// dismissed here.
			activity.registering = false;
			LoadingDialog.dismissLoading();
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
