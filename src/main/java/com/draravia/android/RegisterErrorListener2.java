package com.draravia.android;

import android.content.Intent;

class RegisterErrorListener2 implements com.android.volley.s.a_2{
	final RegisterActivity activity;
    RegisterErrorListener2(RegisterActivity activity0){
    	activity = activity0;
    }
    
    /**
     * A failed counts request does not block login. The broadcast and finish run exactly as on
     * success, only without the counts.
     */
    @Override
	public void a(final com.android.volley.x error) {

			activity.registering = true;
			Intent intent2 = new Intent("cn.draravia.login");
			intent2.setPackage(activity.getPackageName());
			intent2.putExtra("userinfo", activity.userInfo);
			activity.sendBroadcast(intent2);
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
