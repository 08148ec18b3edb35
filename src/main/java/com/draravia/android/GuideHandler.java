/*
 * Handles messages for the guide screen. A message with what 1 opens HomeFregmentActivity and
 * finishes the guide; any other what value is ignored.
 */
package com.draravia.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler{

	final GuideActivity activity;
	GuideHandler(GuideActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(activity, HomeFregmentActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;

		default:
			break;
		}
	}
}
