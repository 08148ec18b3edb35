/*
 * Tied to one VideoClickListener and one row's holder, it finishes the play step that setting the
 * path began, then reveals the video by removing the thumbnail.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.draravia.android.R;
import com.draravia.android.util.Logger;

/**
 * Starts the loaded clip and fades the thumbnail out over the video.
 */
class DraftPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
	final VideoClickListener parent;
	private final DraftListAdapter.ViewHolder holder;

	DraftPreparedListener(VideoClickListener parent,DraftListAdapter.ViewHolder holder) {
		this.parent=parent;
		this.holder=holder;
	}

	public void onPrepared(MediaPlayer mp) {
		Logger.e("", "onPrepared");
		// Playback starts here rather than right after setVideoPath, because the clip can't play
		// until it is prepared.
		holder.videoView.start();
		holder.thumbView.setVisibility(View.GONE);
		// The animation is loaded from the adapter's context, reached through the parent
		// VideoClickListener.
		holder.thumbView.setAnimation(AnimationUtils.loadAnimation(
				parent.adapter.context, R.anim.view_fade_out));
	}
}
