/*
 * Draws a circular progress ring: a gray full circle, a white arc sweeping clockwise from the top,
 * and the progress value with a percent sign centred inside. setProgress turns progress into the
 * sweep angle relative to max, so setfMax must be given a positive value first. With max 0, the
 * division yields NaN.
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

@SuppressLint("DrawAllocation")
public class ProgressView extends View{
	private float progress;
	private float max;
	private float arcNum;
	
	public ProgressView(Context context) {
		super(context);
	}
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int strokeWidth = 15;
		int centre = getWidth() / 2; // 获取圆心的x坐标  
        // Only the width is read, and the circle is centred at (centre, centre). For example, a
        // width of 200 gives centre 100 and radius 70.
        int radius = centre - strokeWidth * 2; // 圆环的半径  
        Paint paint = new Paint();
        paint.setAntiAlias(true);  
        paint.setStyle(Paint.Style.STROKE);  
        // The gray background ring and its 15 px stroke are set only once some progress exists.
        if(arcNum > 0){
        	//画一个圆
            paint.setColor(Color.parseColor("#959595"));  
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(centre, centre, radius, paint);
        }
        //画弧
        paint.setColor(Color.parseColor("#ffffff"));   
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF oval = new RectF(centre - radius, centre - radius, centre   
                + radius, centre + radius);
        // -90 degrees starts the arc at 12 o'clock, and a positive arcNum sweeps clockwise.
        canvas.drawArc(oval, -90, arcNum, false, paint); 
        
        //画文字
        paint.setColor(Color.parseColor("#e6e6e6"));  
        paint.setTextSize(radius / 2);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        // The text shows the raw progress, so it reads as a true percentage only when max is 100.
        String progessText = (int) progress + "%";
        float textWidthPaint = paint.measureText(progessText);
    	Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    	float fh = fontMetrics.bottom - fontMetrics.top;
    	float fb = fontMetrics.bottom;
        // Placing the baseline at centre + fh/2 - bottom puts the middle of the text's full height
        // at the circle's centre.
        canvas.drawText(progessText, centre - textWidthPaint/2, fh/2 - fb + centre, paint);  
	}
	
	public void setProgress(float progress){
		// Values above max are clamped to max.
		if(progress > max) progress = max;
		if (progress <= max) {  
            this.progress = progress;
            // Example: with max 200 and progress 50, the sweep is 50 / 200 * 360 = 90 degrees.
            this.arcNum = this.progress / this.max * 360;
            postInvalidate();
        }  
	}
	
	public float getProgress(){
		return progress;  
	}
  
    public float getfArcNum() {  
        return arcNum;  
    }  
  
    public void setfArcNum(float arcNum) {  
        // This does not invalidate, so the new sweep appears only on the next redraw.
        this.arcNum = arcNum;  
    }  
  
    public float getfMax() {  
        return max;  
    }  
  
    public void setfMax(float max) {  
        this.max = max;  
    }  
}
