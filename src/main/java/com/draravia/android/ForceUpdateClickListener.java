/*
 * Confirms the forced-update dialog: it starts downloading the update kept in the home activity's
 * updateResponse, closes the dialog and finishes the activity.
 */
package com.draravia.android;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;

class ForceUpdateClickListener implements DialogInterface.OnClickListener{

	final UpdateListener listener;
	ForceUpdateClickListener(UpdateListener listener){
		this.listener = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The activity is reached through the creating UpdateListener, so updateResponse is the
		// value stored by its latest onUpdateReturned.
		UmengUpdateAgent.startDownload(listener.activity, listener.activity.updateResponse);
        dialog.dismiss();
        listener.activity.finish();
	}

}
