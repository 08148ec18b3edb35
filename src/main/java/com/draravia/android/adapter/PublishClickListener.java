package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.PublishActivity;
import com.draravia.android.model.DraftItem;

class PublishClickListener implements View.OnClickListener {
	final MyVideoAdapter adapter;
	private final int position;

	PublishClickListener(MyVideoAdapter myVideoAdapter, int pos) {
		this.adapter = myVideoAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// The item at position - 1 must be a DraftItem or each cast throws. Row position is one
		// past the item index.
		Intent intent = new Intent(adapter.context, PublishActivity.class);
		intent.putExtra("path",
				((DraftItem) adapter.drafts.get(position - 1)).videoPath);
		intent.putExtra("imgpath",
				((DraftItem) adapter.drafts.get(position - 1)).imagePath);
		// The flag is always true from this listener.
		intent.putExtra("issave", true);
		intent.putExtra("location",
				((DraftItem) adapter.drafts.get(position - 1)).location);
		intent.putExtra("info", ((DraftItem) adapter.drafts.get(position - 1)).info);

		adapter.context.startActivity(intent);

	}
}
