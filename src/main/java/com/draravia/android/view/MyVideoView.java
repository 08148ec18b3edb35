/*
 * A VideoView that takes the full size its parent offers, instead of sizing to the video's aspect
 * ratio.
 */
package com.draravia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a default of 0, getDefaultSize returns the spec size under EXACTLY or AT_MOST and 0
		// under UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);   
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);  
	}

}
