package com.belrenia.bealinks.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * View pager whose paging by touch can be turned off. With scan scroll off, swipes are ignored and
 * pages change only through setCurrentItem (for example from a PagerTab).
 */
public class CustomViewPager extends ViewPager {

	private boolean scanScroll = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect from the next touch event; setCurrentItem works either way.
	 */
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	public boolean isScanScroll() {
		return scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scan scroll off, touches pass through to the page views.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Also refuses touches that reach the pager itself because no page view took them, so a
		// drag on empty space cannot page either.
		return scanScroll && super.onTouchEvent(ev);
	}
}
