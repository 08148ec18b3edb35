/*
 * Draws a horizontal bar of recorded clips: each MediaPart of the data from setData gets a span
 * whose width is its share of the longer of the recorded total and maxDuration, with thin dividers
 * between spans. Marked parts use their own paint, and once the total exceeds maxDuration each
 * unmarked part is split into a span up to the limit and a span past it. A marker shows the 3000
 * point while less has been recorded, and a cursor at the end of the last span blinks as
 * ProgressViewHandler toggles cursorVisible every 300 ms while attached.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.draravia.android.R;
import com.draravia.android.util.ScreenUtils;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.model.MediaObject.MediaPart;

import java.util.Iterator;

public class ProgressView extends View {

	private Paint progressPaint;

	private Paint cursorPaint;

	/**
	 * Created with the view, so its messages run on the thread that builds the view.
	 */
	private Handler handler = new ProgressViewHandler(this);

	static final int MSG_CURSOR_BLINK = 0;

	static final int MSG_REFRESH = 1;

	private MediaObject recordData;

	private int maxDuration;

	private Paint dividerPaint;

	private Paint recordedPaint;

	private Paint limitPaint;

	private Paint freePaint;

	/**
	 * Shared with ProgressViewHandler, which stops rescheduling the blink once this is true.
	 */
	boolean detached;

	/**
	 * While true, the handler keeps redrawing every 50 ms once a MSG_REFRESH arrives.
	 */
	boolean animating;

	boolean cursorVisible;

	private int dividerWidth;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public ProgressView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		progressPaint = new Paint();
		cursorPaint = new Paint();
		dividerPaint = new Paint();
		recordedPaint = new Paint();
		limitPaint = new Paint();
		freePaint = new Paint();

		dividerWidth = ScreenUtils.dipToPixels(getContext(), 1);

		setBackgroundColor(getResources().getColor(R.color.white));

		progressPaint.setColor(Color.parseColor("#ff8000"));
		progressPaint.setStyle(Paint.Style.FILL);

		cursorPaint.setColor(Color.parseColor("#ff8000"));
		cursorPaint.setStyle(Paint.Style.FILL);

		dividerPaint.setColor(getResources().getColor(R.color.white));
		dividerPaint.setStyle(Paint.Style.FILL);

		recordedPaint.setColor(Color.parseColor("#fcbb1f"));
		recordedPaint.setStyle(Paint.Style.FILL);

		limitPaint.setColor(Color.parseColor("#e54c4c"));
		limitPaint.setStyle(Paint.Style.FILL);

		freePaint.setColor(getResources().getColor(R.color.white));
		freePaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int index = 0;
		int time = 0;
		if (recordData != null && recordData.getMedaParts() != null) {
			Iterator<MediaPart> iterator = recordData.getMedaParts().iterator();
			boolean hasNext = iterator.hasNext();
			int timeTotal = recordData.getDuration();
			// Below the limit the scale is maxDuration, so the bar fills as recording approaches
			// it; past it the scale is the total, so all parts fit.
			boolean isLimit = timeTotal > maxDuration;
			if (!isLimit) {
				timeTotal = maxDuration;
			}
			while (hasNext) {
				MediaPart rc = iterator.next();
				int clipDuration = rc.getDuration();
				// E.g. width 1000, maxDuration 10000 and parts of 4000 and 3000 give spans from 0
				// to 400 and from 400 to 700.
				int w = index + (int) (1.0f * clipDuration / timeTotal * width);
				if (rc.marked) {
					canvas.drawRect(index, 0, w, height, recordedPaint);
				} else if (isLimit) {
					// part within the max duration, then the overflow
					int limitX = index + (int) ((maxDuration - time) * 1.0f / timeTotal * width);
					canvas.drawRect(index, 0, limitX, height, progressPaint);
					w = limitX + (int) ((clipDuration - (maxDuration - time)) * 1.0f / timeTotal * width);
					canvas.drawRect(limitX, 0, w, height, freePaint);
				} else {
					canvas.drawRect(index, 0, w, height, progressPaint);
				}
				hasNext = iterator.hasNext();
				if (hasNext) {
					// The divider covers the last dividerWidth pixels of the span and is skipped
					// after the final part.
					canvas.drawRect(w - dividerWidth, 0, w, height, dividerPaint);
				}
				time += clipDuration;
				index = w;
			}
		}
		// The marker sits at 3000 on the maxDuration scale, e.g. at 300 px on a 1000 px bar with
		// maxDuration 10000.
		if (time < 3000) {
			time = (int) (3000f / maxDuration * width);
			canvas.drawRect(time, 0, time + dividerWidth, height, limitPaint);
		}
		if (cursorVisible) {
			// Keeps the 3 px cursor at least 8 px from the right edge.
			if (index + 8 >= width) {
				index = width - 8;
			}
			canvas.drawRect(index, 0, index + 3, getMeasuredHeight(), cursorPaint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
		// Starts the blink loop, which the handler reschedules until the view is detached.
		handler.sendEmptyMessage(MSG_CURSOR_BLINK);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		handler.removeMessages(MSG_CURSOR_BLINK);
	}

	public void setData(MediaObject data) {
		this.recordData = data;
	}

	public void setMaxDuration(int duration) {
		this.maxDuration = duration;
	}

	public void beginRefresh() {
		this.animating = true;
	}

	public void endRefresh() {
		this.animating = false;
	}
}
