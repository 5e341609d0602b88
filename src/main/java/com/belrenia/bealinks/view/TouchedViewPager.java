/*
 * ViewPager that decides who owns a drag. On press it records the start point and stops its parent
 * from intercepting. On each move it keeps that block only while the horizontal distance from the
 * start exceeds the vertical one, so the parent can take mostly vertical drags.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchedViewPager extends ViewPager {

	public TouchedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public TouchedViewPager(Context context){
		super(context);
	}
	
	private float downX;
	private float downY;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			float subX = moveX - downX;
			float subY = moveY - downY;
			// Example: dx 30 and dy 10 keep the pager in charge, while dx 5 and dy 20 hand the
			// gesture back to the parent.
			if (Math.abs(subX) > Math.abs(subY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
