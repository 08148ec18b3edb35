/*
 * A ViewPager that handles every touch itself and decides, gesture by gesture, whether its parent
 * may take over. A touch-down blocks parent interception. A move that is more horizontal than
 * vertical keeps it blocked, while a mostly vertical move hands the gesture back. Lifting the
 * finger releases it again.
 */
package com.draravia.android.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPage extends ViewPager{
	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPage(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Always intercepting means child pages never receive touch events; every event goes to
		// onTouchEvent below.
		return true;
	}
	
	//记录按下的点
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		currentPoint.x = ev.getX();
		currentPoint.y = ev.getY();
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
		getParent().requestDisallowInterceptTouchEvent(true);//通知父控件不要拦截我的
		}if(ev.getAction() == MotionEvent.ACTION_MOVE){
			// The distance is measured from the down point stored on ACTION_DOWN, not from the
			// previous move.
			float xDiff = Math.abs(ev.getX()-downPoint.x);
			float yDiff = Math.abs(ev.getY()-downPoint.y);
			//左右滑动
			if(yDiff<xDiff){
				//通知父控件
				getParent().requestDisallowInterceptTouchEvent(true);
			}else{
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		if(ev.getAction() == MotionEvent.ACTION_UP){
			//抬起手,让父控件拦截
		getParent().requestDisallowInterceptTouchEvent(false);
		}
		// The pager's own paging still runs on every event, whichever side ends up owning the
		// gesture.
		return super.onTouchEvent(ev);
	}
	
}
