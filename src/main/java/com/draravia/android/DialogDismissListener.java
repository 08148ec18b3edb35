/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.draravia.android;

import android.content.DialogInterface;

/**
 * Closes the update dialog and keeps the installed version.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

	final UpdateListener listener;

	DialogDismissListener(UpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
