package com.draravia.android;

class SinaRegisterMessageErrorListener implements com.android.volley.s.a_2{
	final RegitSinaActivity activity;
    SinaRegisterMessageErrorListener(RegitSinaActivity activity0){
    	activity = activity0;
    }
    
    @Override
	public void a(final com.android.volley.x error) {
			// A failed message request still moves on to loading user info, as on success.
			activity.loadUserInfo();
			if (error instanceof com.android.volley.j) {

			} else if (error instanceof com.android.volley.v) {

			} else if (error instanceof com.android.volley.a_2) {

			} else if (error instanceof com.android.volley.m) {

			} else if (error instanceof com.android.volley.l) {

			} else if (error instanceof com.android.volley.w) {

			}

		}

}
