/*
 * Draws a track with an orange span between thumbs 0 and 1, a circle for each ordinary thumb and a
 * white line for thumb 6. All of them are placed by toX from one shared thumbs map keyed by thumb
 * number. A touch picks the nearest thumb on down and moves it on each move, keeping thumb 0 at or
 * below thumb 1. It releases the thumb on up or cancel, calling the listener at each step. The
 * listener must be set before the first touch, since every call goes to it without a check.
 */
package com.draravia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

/**
 * A horizontal bar over a scale from 0 to scaleMax with numbered thumbs. The editor uses thumbs 0
 * and 1 for the start and end of the selected overlay (0 never passes 1) and thumb 6 for the
 * playback position, which shows once playback or scrubbing has begun (setIsinit(false)).
 * Dragging a thumb reports to the OnSeekListener; setThumbValue moves one without reporting.
 */
public class RangeSeekBar extends View {

	public interface OnSeekListener {
		void onSeek(RangeSeekBar rangeSeekBar, int thumbIndex, float value);

		void onSeekStart(RangeSeekBar rangeSeekBar, int thumbIndex, float value);

		void onSeekStop(RangeSeekBar rangeSeekBar, int thumbIndex, float value);

		void onCreated(RangeSeekBar rangeSeekBar, int thumbIndex, float value);
	}

	/**
	 * Kept sorted by thumb number, so onCreated calls and drawing run 0, 1, 6, and the playback
	 * line is drawn over the circles.
	 */
	final Map<Integer, Float> thumbs = new TreeMap<Integer, Float>();
	private float scaleMax = 1;
	/**
	 * Number of the thumb held since ACTION_DOWN, or -1 when none is held.
	 */
	private int dragging = -1;
	private boolean init = true;
	private OnSeekListener listener;
	private final Paint paint = new Paint();

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbs.put(0, 0F);
		thumbs.put(1, 0F);
		thumbs.put(6, 0F);
	}

	public void setOnSeekListener(OnSeekListener listener) {
		this.listener = listener;
		for (Map.Entry<Integer, Float> thumb : thumbs.entrySet()) {
			listener.onCreated(this, thumb.getKey(), thumb.getValue());
		}
	}

	public void setScaleMax(float scaleMax) {
		this.scaleMax = scaleMax;
		invalidate();
	}

	public void setThumbValue(int index, float value) {
		thumbs.put(index, value);
		invalidate();
	}

	public boolean isDragging() {
		return dragging >= 0;
	}

	public void setIsinit(boolean init) {
		this.init = init;
		invalidate();
	}

	/**
	 * Insets both ends by half the height so the circles are not cut off; e.g. width 500, height
	 * 40, scaleMax 10 and value 5 give 20 + 0.5 * 460 = 250.
	 */
	private float toX(float value) {
		return getHeight() / 2 + value / scaleMax * (getWidth() - getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2;
		paint.setColor(Color.GRAY);
		canvas.drawRect(middle, middle - 4, getWidth() - middle, middle + 4, paint);
		if (thumbs.containsKey(1)) {
			paint.setColor(Color.parseColor("#ff8000"));
			canvas.drawRect(toX(thumbs.get(0)), middle - 4, toX(thumbs.get(1)), middle + 4, paint);
		}
		for (Map.Entry<Integer, Float> thumb : thumbs.entrySet()) {
			if (thumb.getKey() == 6) {
				if (!init) {
					paint.setColor(Color.WHITE);
					canvas.drawRect(toX(thumb.getValue()) - 2, 0, toX(thumb.getValue()) + 2, getHeight(), paint);
				}
			} else {
				paint.setColor(Color.parseColor("#fcbb1f"));
				canvas.drawCircle(toX(thumb.getValue()), middle, middle * 2 / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The inverse of toX, clamped to 0..scaleMax, so a touch beyond either end pins the thumb
		// there.
		float value = Math.max(0, Math.min(scaleMax,
				(event.getX() - getHeight() / 2) / (getWidth() - getHeight()) * scaleMax));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// the nearest thumb is taken; the playback thumb only once it shows
			float nearest = Float.MAX_VALUE;
			for (Map.Entry<Integer, Float> thumb : thumbs.entrySet()) {
				float distance = Math.abs(thumb.getValue() - value);
				// Strict < keeps the lower-numbered thumb on a tie, e.g. 0 over 1 while both sit
				// at 0.
				if ((thumb.getKey() != 6 || !init) && distance < nearest) {
					nearest = distance;
					dragging = thumb.getKey();
				}
			}
			listener.onSeekStart(this, dragging, thumbs.get(dragging));
			return true;
		}
		if (dragging < 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dragging == 0 && thumbs.containsKey(1)) {
				value = Math.min(value, thumbs.get(1));
			} else if (dragging == 1) {
				value = Math.max(value, thumbs.get(0));
			}
			thumbs.put(dragging, value);
			listener.onSeek(this, dragging, value);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int index = dragging;
			// Cleared before the callback, so isDragging() is already false inside onSeekStop.
			dragging = -1;
			listener.onSeekStop(this, index, thumbs.get(index));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
