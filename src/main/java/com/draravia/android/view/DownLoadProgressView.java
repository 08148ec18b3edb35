/*
 * Draws download progress as a filled, translucent light-grey pie wedge that starts at the top and
 * sweeps clockwise. setProgress caps the value at maxProgress, turns it into arcAngle degrees
 * (progress / maxProgress * 360) and requests a redraw. onDraw paints the wedge in a circle whose
 * radius is 30 pixels less than half the view width.
 */
package com.draravia.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation") public class DownLoadProgressView extends View {

	// 进度条的最大值
	private float maxProgress = 100;
	// 进度条的当前值
	private float progress = 5;
	private float arcAngle;

	public DownLoadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownLoadProgressView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取圆心的x坐标
		int center = getWidth() / 2;
		int innerCircle = center - 30; // 圆环半径

		// 画实心圆心
		Paint pBack = new Paint();
		pBack.setAntiAlias(true);
		pBack.setStyle(Paint.Style.FILL);
		pBack.setColor(Color.parseColor("#eeeeee"));
		pBack.setFlags(Paint.ANTI_ALIAS_FLAG);
		pBack.setStrokeWidth(15);
		pBack.setAlpha(180);

		// For a width of 200, center is 100 and the radius is 70, so the oval spans 30 to 170 on
		// both axes.
		RectF oval2 = new RectF(center - innerCircle, center - innerCircle,center + innerCircle, center + innerCircle);
		// Progress below 5 is raised to 5 and its angle recomputed: with maxProgress 100 that
		// gives 18 degrees.
		if(progress<5){
			progress = 5;
			arcAngle = (float) (progress / maxProgress) * 360;
		}
		canvas.drawArc(oval2, -90, arcAngle, true, pBack); // 根据进度画圆弧
	}

	/**
	 * 设置进度
	 */
	public void setProgress(float progress) {
		if (progress > maxProgress) {
			progress = maxProgress;
		}
		/* 刷新界面调用postInvalidate()能在非UI线程刷新 */
		if (progress <= maxProgress) {
			this.progress = progress;
			arcAngle = (float) (this.progress / maxProgress) * 360;
			postInvalidate();
		}
	}

	public float getProgress() {
		return this.progress;
	}

	public float getfArcNum() {
		return arcAngle;
	}

	public void setfArcNum(float f) {
		this.arcAngle = f;
	}

	public float getfMax() {
		return maxProgress;
	}

	public void setfMax(float fMax) {
		this.maxProgress = fMax;
	}
}
