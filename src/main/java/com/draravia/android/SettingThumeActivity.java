/*
 * Every frame is decoded at reduced size and added to one one-shot AnimationDrawable for 200 ms.
 * The seek bar's scale follows the last frame index. currentFrame is shared by
 * SettingThemeSeekListener, ThemeAutoPlayTask and the done button. The playing flag is shared with
 * the play thread, and onPause clears it. A ThemePreviewStarter thread starts only at the end of
 * onCreate, after all views and frames are ready.
 */
package com.draravia.android;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravia.android.view.SetThumeSeekBar;

import java.io.File;

/**
 * Picks the cover among the frames that the editor took from the recording (the "frames" folder
 * beside the video in "imgpath"): the seek bar shows one frame, play runs through them at five a
 * second. Done, which a seek enables, gives the chosen frame's path back as "imgpath".
 */
public class SettingThumeActivity extends BaseActivity implements View.OnClickListener {

	File[] frameFiles;
	BitmapFactory.Options decodeOptions;
	AnimationDrawable frameAnimation;
	boolean playing;
	Thread playThread;
	int currentFrame;
	SetThumeSeekBar thumbSeekBar;
	ImageView playThumbView;
	View playStatusView;
	TextView publishView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingthume_layout);
		decodeOptions = new BitmapFactory.Options();
		// A sample size of 2 halves each side, which is a quarter of the pixels, because the
		// animation holds every decoded frame at once.
		decodeOptions.inSampleSize = 2;
		File frames = new File(new File(getIntent().getStringExtra("imgpath")).getParent(), "frames");
		// listFiles returns null when the frames folder is missing or unreadable. The check below
		// turns a null result into an empty array, so the loops and length checks still work.
		frameFiles = MediaPreviewActivity.sortByNumber(frames.listFiles(new SuffixFileFilter(this, ".jpg")));
		if (frameFiles == null) {
			frameFiles = new File[0];
		}
		playStatusView = findViewById(R.id.play_status);
		playThumbView = (ImageView) findViewById(R.id.img_play_thume);
		publishView = (TextView) findViewById(R.id.title_next);
		thumbSeekBar = (SetThumeSeekBar) findViewById(R.id.rangeSeekBar);
		// Makes the preview square by giving it the screen width as its height.
		playStatusView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		playStatusView.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapFactory.decodeFile(getIntent().getStringExtra("imgthume"), decodeOptions)));
		frameAnimation = new AnimationDrawable();
		// One-shot makes the animation stop on the last frame instead of looping.
		frameAnimation.setOneShot(true);
		for (File frame : frameFiles) {
			frameAnimation.addFrame(new BitmapDrawable(getResources(),
					BitmapFactory.decodeFile(frame.getPath(), decodeOptions)), 200);
		}
		// Sets the scale to the last index but at least 1. For example, 30 frames give 29, while
		// one frame or none give 1.
		thumbSeekBar.setScaleMax(Math.max(1, frameFiles.length - 1));
		thumbSeekBar.setSeekBarListener(new SettingThemeSeekListener(this));
		playThumbView.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		new Thread(new ThemePreviewStarter(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_play_thume:
			if (playing) {
				playing = false;
				frameAnimation.stop();
				playThumbView.setImageResource(R.drawable.preview_back);
			} else if (frameFiles.length > 0) {
				currentFrame = 0;
				playing = true;
				playStatusView.setBackgroundDrawable(frameAnimation);
				// start does nothing on a running animation, so stopping first makes each play
				// begin again.
				frameAnimation.stop();
				frameAnimation.start();
				playThumbView.setImageResource(R.drawable.preview_pause);
				// A new thread is made for every play. currentFrame and playing are set before it
				// starts.
				playThread = new Thread(new ThemeAutoPlayTask(this));
				playThread.start();
			}
			break;
		case R.id.title_next:
			setResult(RESULT_OK, new Intent().putExtra("imgpath", frameFiles[currentFrame].getPath()));
			finish();
			break;
		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing playing lets the play thread see that the screen is going away.
		playing = false;
	}
}
