package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.dialog.DeleteVideo;

class DeleteVideoListener implements View.OnClickListener {
	final MyVideoAdapter adapter;
	private final int position;

	DeleteVideoListener(MyVideoAdapter myVideoAdapter, int pos) {
		this.adapter = myVideoAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(adapter.context, DeleteVideo.class);
		// Row position is one past the item index, so position 0 must never reach here.
		i.putExtra("publisinfo", adapter.drafts.get(position - 1));
		adapter.context.startActivity(i);

	}
}
