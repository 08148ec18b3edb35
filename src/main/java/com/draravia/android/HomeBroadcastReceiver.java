/*
 * Receives broadcasts for the home activity and updates its state, dispatching on the intent
 * action. Connectivity changes and the custom play action refresh the network state, new-message
 * notices update the unread badge, and media-removal actions fall into a branch of their own.
 */
package com.draravia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;
import com.umeng.update.UmengUpdateAgent;

class HomeBroadcastReceiver extends BroadcastReceiver{

	final HomeFregmentActivity activity;
	HomeBroadcastReceiver(HomeFregmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION) 
				|| action.equals("cn.draravia.isplay")) {
			// The connectivity service and active network are re-read on every such broadcast and
			// stored on the activity. An available network triggers the Umeng update check and
			// updateNetworkState, while no network only sets the static networkAvailable flag to
			// false.
			activity.connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			activity.networkInfo = activity.connectivityManager.getActiveNetworkInfo();
			if (activity.networkInfo != null && activity.networkInfo.isAvailable()) {
				UmengUpdateAgent.update(activity);
				activity.updateNetworkState();
			}else{
				HomeFregmentActivity.networkAvailable = false;
			}
		}else if(action.equals("cn.draravia.newmessage")){
			// The badge count is read from UserPrefs. A count of 0 hides the badge, counts up to
			// 99 show the number on message_bg, and counts above 99 show no text on message_max.
			// For example, 7 shows "7" and 150 shows the max badge.
			int count = UserPrefs.getMessageCount(activity);
			Logger.e("count-------------", count+"");
			if(count == 0){
				activity.messageCountView.setVisibility(View.GONE);
			}else{
				activity.messageCountView.setVisibility(View.VISIBLE);
				if(count > 99){
					activity.messageCountView.setText("");
					activity.messageCountView.setBackgroundResource(R.drawable.message_max);
				}else{
					activity.messageCountView.setBackgroundResource(R.drawable.message_bg);
					activity.messageCountView.setText(count+"");
				}
			}
			
		}else if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED) 
				|| action.equals(Intent.ACTION_MEDIA_EJECT)
				|| action.equals(Intent.ACTION_MEDIA_REMOVED)
				|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)){
			
		}
	}

}
