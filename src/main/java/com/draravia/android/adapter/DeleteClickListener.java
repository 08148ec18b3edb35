/*
 * Click handler tied to one draft row that opens the delete screen for that row's entry in the
 * adapter's draft list, using the adapter's context to start it.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.dialog.DeleteVideo;

class DeleteClickListener implements View.OnClickListener{
	
	final DraftListAdapter adapter;
	private final int position;
	
	/**
	 * The position is fixed when the listener is built, so the adapter's list must not shift
	 * before the click or a different entry is sent.
	 */
	DeleteClickListener(DraftListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		// Opens DeleteVideo for this row's draft under the "publisinfo" key.
		Intent intent = new Intent();
		intent.setClass(adapter.context, DeleteVideo.class);
		intent.putExtra("publisinfo",adapter.videos.get(position));
		adapter. context.startActivity(intent);
	}

}
