/*
 * Wraps a VideoView in a tap-to-toggle player that starts the given path at once. The play mark is
 * kept shown whenever the video is not running, including after completion and while the activity
 * is paused.
 */
package com.draravia.android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays a local video (extra "path") from the start; a tap pauses it or plays on, and the play
 * mark shows while it stands still.
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener {

	private VideoView videoView;
	private View playStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		videoView = (VideoView) findViewById(R.id.videoview);
		playStatus = findViewById(R.id.vodeoplay_status);
		// The click is set on the surrounding layout, so a tap anywhere in it toggles playback.
		findViewById(R.id.preview_layout).setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
		playStatus.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (videoView.isPlaying()) {
			videoView.pause();
			playStatus.setVisibility(View.VISIBLE);
		} else {
			videoView.start();
			playStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * After completion isPlaying is false, so the next tap takes the start branch of onClick.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playStatus.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the activity pauses the video and shows the mark. Nothing resumes it on return,
		// so a tap is needed.
		if (videoView.isPlaying()) {
			videoView.pause();
			playStatus.setVisibility(View.VISIBLE);
		}
	}
}
