/*
 * Opens PublishActivity for one draft in the adapter's list. It passes that draft's video path,
 * image path, location and info, with issave set to true.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.PublishActivity;

class PublishClickListener implements View.OnClickListener {
	final MyVideoAdapter adapter;
	private final int position;

	PublishClickListener(MyVideoAdapter myVideoAdapter, int pos) {
		this.adapter = myVideoAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// Row position is one past the item index.
		Intent intent = new Intent(adapter.context, PublishActivity.class);
		intent.putExtra("path",
				adapter.drafts.get(position - 1).videoPath);
		intent.putExtra("imgpath",
				adapter.drafts.get(position - 1).imagePath);
		// This is true on every launch from this listener, whichever draft is chosen.
		intent.putExtra("issave", true);
		intent.putExtra("location",
				adapter.drafts.get(position - 1).location);
		intent.putExtra("info", adapter.drafts.get(position - 1).info);

		adapter.context.startActivity(intent);

	}
}
