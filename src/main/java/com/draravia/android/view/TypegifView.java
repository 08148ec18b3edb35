/*
 * Draws a decoded GIF frame by frame and plays an audio file alongside it. setSrc must run before
 * measuring or drawing, since the size and the frames come from the decoder. start launches a
 * thread that, on each tick, requests a redraw, sleeps the frame's delay divided by delta, then
 * calls playMp3, while onDraw draws the current frame and advances. When playback finishes, the
 * completion listener releases the player and clears the field, so a later tick starts the audio
 * again. stop clears the flag, the loop exits and stopMp3 releases the player.
 */
package com.draravia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.draravia.android.util.Logger;

import java.io.InputStream;

public class TypegifView extends View implements Runnable {
	String sourcePath;
	private String mp3Path;
	private Context context;
	GifDecoder decoder;
	Bitmap currentFrame;
	private volatile boolean running = false;
	private volatile Thread thread;
	MediaPlayer mediaPlayer;
	/**
	 * Divides each frame delay in run: a delay of 100 with delta 2 sleeps 50 ms.
	 */
	int delta = 1;

	public TypegifView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public TypegifView(Context context) {
		this(context, null);
		this.context = context;
	}

	public void stop() {
		Logger.e("","fanxw:::setStop");
		running = false;
	}

	public void start() {
		Logger.e("","fanxw:::setStart");
		running = true;
		// Each call starts another thread; an earlier one ends at its next check.
		thread = new Thread(this);
		thread.start();
	}

	public void setSrc(InputStream is) {
		decoder = new GifDecoder();
		decoder.read(is);
		currentFrame = decoder.getImage();
	}

	public void setmp3path(String path) {
		mp3Path = path;
	}
	
	public void setDelta(int delta){
		this.delta = delta;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 设置宽度
		 */
		int width = measureWidth(widthMeasureSpec);
		/***
		 * 设置高度
		 */
		int height = measureHeight(heightMeasureSpec);
		/**
		 * 设置View的宽度和高度
		 */
		setMeasuredDimension(width, height);
	}

	// 返回值宽
	private int measureWidth(int measureSpec) {
		// Ignores the measure spec and uses the decoded GIF's width, so setSrc must have run
		// before layout.
		return decoder.getWidth();
	}

	// 返回值高
	private int measureHeight(int measureSpec) {
		return decoder.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(currentFrame, 0, 0, new Paint());
		// Advances after drawing, so the next invalidate posted by run shows the following frame.
		currentFrame = decoder.nextFrame();
	}
	
	public void createMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		try {
			Logger.e("","fanxw:::createLocalMp3:mp3Path:" + mp3Path);
			mediaPlayer.setDataSource(mp3Path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.stop();
		mediaPlayer.reset();
	}

	public synchronized void playMp3() {
		Logger.e("","fanxw:::playMp3::");
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			try {
				Logger.e("","fanxw:::createLocalMp3:mp3Path:" + mp3Path);
				mediaPlayer.setDataSource(mp3Path);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		}
	}

	public synchronized void stopMp3() {
		Logger.e("","fanxw:::stopMp3::");
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void run() {
		while (running && thread == Thread.currentThread()) {
			try {
				postInvalidate();
				Logger.e("","fanxw:::delta::" + delta + "   gHelper.nextDelay():" + decoder.nextDelay());
				Thread.sleep(decoder.nextDelay() / delta);  
				// Does nothing while a player exists, so the audio restarts only after the
				// completion listener has cleared the field.
				playMp3();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopMp3();
	}
}
