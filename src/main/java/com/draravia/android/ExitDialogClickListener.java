/*
 * Dismisses the clicked dialog, whichever button was pressed, and then finishes the home activity.
 */
package com.draravia.android;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener{

	final HomeFregmentActivity activity;
	ExitDialogClickListener(HomeFregmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
