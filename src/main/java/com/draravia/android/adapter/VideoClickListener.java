/*
 * Click handler for a draft row's video area that toggles playback of that row's video. It reads
 * the row's views from a holder stored as a tag on the clicked view. If the player is playing, it
 * pauses and shows the play button. Otherwise it resumes or loads the file first. It then attaches
 * prepare, error and completion listeners.
 */
package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.draravia.android.util.ScreenUtils;

class VideoClickListener implements View.OnClickListener{
	
	private final int position;
	final DraftListAdapter adapter;

	VideoClickListener(DraftListAdapter adapter,int position) {
		this.adapter=adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
     	// The clicked view must carry the holder under this tag id; otherwise holder is null and
     	// the next line throws.
     	DraftListAdapter.ViewHolder holder = (DraftListAdapter.ViewHolder) v.getTag(R.id.tag_video_holder);
		if(holder.videoView.isPlaying()){
      		Logger.e("", "fanxw:ssss:isPlaying:playVideo:");
			holder.playButton.setVisibility(View.VISIBLE);
			holder.videoView.pause();
		}else{
			Logger.e("", "fanxw:ssss::playVideo:");
			holder.playButton.setVisibility(View.GONE);
			// More than 10 ms into playback counts as a paused video that can resume. Anything
			// less loads the path from the list and sets the height, without calling start here.
			if(holder.videoView.getCurrentPosition() > 10) {
				holder.videoView.start();
			} else {
				holder.playButton.setVisibility(View.GONE);
				holder.videoView.setVisibility(View.VISIBLE);
				holder.videoView.setVideoPath(adapter.videos.get(this.position)
						.path);
				holder.videoView.getLayoutParams().height=ScreenUtils.getVideoHeight(adapter.context);
			}
		}
        
		
		// These listeners are replaced on every click, including pause clicks, so each click
		// installs fresh instances bound to this holder.
		holder.videoView.setOnPreparedListener(new DraftPreparedListener(this,holder));
		holder.videoView.setOnErrorListener(new DraftErrorListener(this));
		holder.videoView.setOnCompletionListener(new DraftCompletionListener(this,holder));
	}
	
}
