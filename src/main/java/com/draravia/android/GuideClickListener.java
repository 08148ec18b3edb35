/*
 * On a click, records through UserPrefs that the first launch is over, then opens
 * HomeFregmentActivity.
 */
package com.draravia.android;

import android.content.Intent;
import android.view.View;

import com.draravia.android.util.UserPrefs;

class GuideClickListener implements View.OnClickListener{

	final GuideActivity activity;
	GuideClickListener(GuideActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		UserPrefs.setFirstLaunch(activity,false);
		Intent intent = new Intent();
        intent.setClass(activity, HomeFregmentActivity.class);
        activity.startActivity(intent);
        // finish() removes the guide from the back stack, so Back from the home screen does not
        // return to it.
        activity.finish();
	}
}
