package com.draravia.android;

import com.yixia.camera.demo.util.ToastUtils;

class SinaNameCheckErrorListener implements com.android.volley.s.a_2{
	final RegitSinaActivity activity;
    SinaNameCheckErrorListener(RegitSinaActivity activity0){
    	activity = activity0;
    }
    
    @Override
	public void a(final com.android.volley.x error) {

			// Cleared so another attempt can start after the network toast.
			activity.registering = false;
			ToastUtils.showToast("网络错误,看看网络吧");
			if (error instanceof com.android.volley.j) {

			} else if (error instanceof com.android.volley.v) {

			} else if (error instanceof com.android.volley.a_2) {

			} else if (error instanceof com.android.volley.m) {

			} else if (error instanceof com.android.volley.l) {

			} else if (error instanceof com.android.volley.w) {

			}

		}

}
