/*
 * Carries no row data: a click only posts empty message 1004 to the adapter's handler, so that
 * handler has to be set before the icon is tapped.
 */
package com.draravia.android.adapter;

import android.view.View;

/**
 * The state icon on the draft box's upload panel: asks the handler (message 1004) for the sheet
 * that stops the running upload.
 */
class UploadStateClickListener implements View.OnClickListener {
	final MyVideoAdapter adapter;

	UploadStateClickListener(MyVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(1004);
	}
}
