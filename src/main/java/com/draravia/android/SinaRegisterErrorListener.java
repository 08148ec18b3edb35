package com.draravia.android;

import com.yixia.camera.demo.util.ToastUtils;

class SinaRegisterErrorListener implements com.android.volley.s.a_2{
	final RegitSinaActivity activity;
    SinaRegisterErrorListener(RegitSinaActivity activity0){
    	activity = activity0;
    }

    @Override
	public void a(final com.android.volley.x error) {
			// Cleared so the user can retry. The message is the same for every error type.
			activity.registering = false;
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
