/*
 * Confirm button of the update dialog. Umeng installs the file with UpdateListener's activity as
 * context, and then the dialog closes.
 */
package com.draravia.android;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * Installs the update package that was already downloaded.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateListener listener;
	private final File file;

	UpdateConfirmListener(UpdateListener listener, File file) {
		this.listener = listener;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UmengUpdateAgent.startInstall(listener.activity, file);
		dialog.dismiss();
	}
}
