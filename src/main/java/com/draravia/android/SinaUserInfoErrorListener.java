package com.draravia.android;

import android.content.Intent;

class SinaUserInfoErrorListener implements com.android.volley.s.a_2{
	final RegitSinaActivity activity;
    SinaUserInfoErrorListener(RegitSinaActivity activity0){
    	activity = activity0;
    }
    
    @Override
	public void a(com.android.volley.x error) {
			// A failed fetch still completes login with userInfo as saved at registration, without
			// the counts.
			Intent intent = new Intent(
					"cn.draravia.login");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("userinfo", activity.userInfo);
			activity.sendBroadcast(intent);
			activity.setResult(10000);
			activity.finish();
			if (error instanceof com.android.volley.j) {

			} else if (error instanceof com.android.volley.v) {

			} else if (error instanceof com.android.volley.a_2) {

			} else if (error instanceof com.android.volley.m) {

			} else if (error instanceof com.android.volley.l) {

			} else if (error instanceof com.android.volley.w) {

			}

		}

}
