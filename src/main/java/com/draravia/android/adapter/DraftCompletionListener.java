/*
 * Resets one draft row when its inline clip ends, acting only on the ViewHolder it was built with.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.draravia.android.util.Logger;

class DraftCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoClickListener parent;
	/**
	 * Fixed at construction, so the reset acts on these views whatever row they show by the time
	 * the clip ends.
	 */
	private final DraftListAdapter.ViewHolder holder;

	DraftCompletionListener(VideoClickListener parent,DraftListAdapter.ViewHolder holder) {
		this.parent=parent;
		this.holder=holder;
	}

	/**
	 * Returns the row to its idle look: thumbnail and play button shown, the video stopped and
	 * hidden.
	 */
	public void onCompletion(MediaPlayer mp) {
		Logger.e("", "onCompletion");
		//复位播放界面
		holder.thumbView.setVisibility(View.VISIBLE);
		// stopPlayback releases the player before the view is hidden.
		holder.videoView.stopPlayback();
		holder.videoView.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.VISIBLE);
	}
}
