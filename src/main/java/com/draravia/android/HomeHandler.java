package com.draravia.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;

class HomeHandler extends Handler{

	final HomeFregmentActivity activity;

	HomeHandler(HomeFregmentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
        // Message 0 clears exitPending; message 1 hides the guide overlay, then calls update; message 2
        // hides the first-run hint. Others are ignored.
        case 0:
        	activity.exitPending = false;
        	break;
        case 1:
        	activity.guideLayout.setVisibility(View.GONE);
        	UmengUpdateAgent.update(activity);
        	break;
        case 2:
        	activity.firstRunToastLayout.setVisibility(View.GONE);
        	break;
        }
	}
}
