/*
 * Hands one draft to PublishActivity from the publish icon of its row.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.PublishActivity;

class DraftPublishClickListener implements View.OnClickListener{

	
	final DraftListAdapter adapter;
	/**
	 * Captured at bind time, but the draft is read from adapter.videos only when tapped. So it
	 * indexes whatever list the adapter holds then and must still be in range.
	 */
	private final int position;
	
	DraftPublishClickListener(DraftListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
		
	}
	
	public void onClick(View v) {
		// Opens PublishActivity with the draft's video and thumbnail paths, city and info.
		// "issave" is always true from here. The keys must match what PublishActivity reads.
		adapter.context.startActivity(new Intent(adapter.context,PublishActivity.class).putExtra("path",adapter. videos.get(position).path).putExtra("imgpath", adapter.videos.get(position).thumbPath)
				.putExtra("issave",true)
				.putExtra("location", adapter.videos.get(position).city)
				.putExtra("info", adapter.videos.get(position).info));
		
	}

}
