/*
 * Toggles playback of a draft row's video. The row's PublishHolder is read from the clicked view's
 * tag, and the adapter's lastPublishHolder keeps only one draft row playing at a time.
 */
package com.draravia.android.adapter;

import android.view.View;

import com.draravia.android.R;

/**
 * Plays a draft's video in its row, or pauses it when it is playing. The draft row that played
 * before is stopped first.
 */
class VideoSwitchClickListener implements View.OnClickListener {
	final MyVideoAdapter adapter;
	private final int position;

	VideoSwitchClickListener(MyVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry a PublishHolder under tag_video_holder, or this cast fails.
		MyVideoAdapter.PublishHolder holder = (MyVideoAdapter.PublishHolder) v.getTag(R.id.tag_video_holder);
		if (holder.videoView.isPlaying()) {
			holder.videoView.pause();
			holder.playButton.setVisibility(View.VISIBLE);
		} else {
			// Only a switch to another row stops the old one, so clicking the same paused row
			// again keeps its position.
			if (adapter.lastPublishHolder != holder) {
				adapter.stopLastPlayback();
				adapter.lastPublishHolder = holder;
			}
			// A clip that was loaded and paused resumes; otherwise it is loaded from the draft.
			if (holder.videoView.getCurrentPosition() <= 10) {
				// Rows are offset by one from drafts: position 1 plays drafts.get(0).
				holder.videoView.setVideoPath(adapter.drafts.get(position - 1).videoPath);
			}
			holder.thumbView.setVisibility(View.INVISIBLE);
			holder.playButton.setVisibility(View.GONE);
			holder.videoView.setVisibility(View.VISIBLE);
			holder.videoView.start();
		}
	}
}
