package com.belrenia.bealinks.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * View pager for zoomable images. A pinch on a zoomable page can leave the pager with a pointer
 * index that no longer exists, and the framework then throws from onInterceptTouchEvent; such a
 * touch is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught; the pager just does not intercept this one
			// event, and the page gets it.
			return false;
		}
	}
}
