/*
 * Drives a CircleIndicator from ViewPager callbacks. In SOLO mode the selected dot changes only
 * when a page becomes selected; in any other mode it follows the drag position and offset as the
 * pages scroll.
 */
package com.belrenia.bealinks.view;

import android.support.v4.view.ViewPager;

class CircleIndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
	final CircleIndicator indicator;

	CircleIndicatorPageListener(CircleIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		super.onPageScrolled(arg0, arg1, arg2);
		if (indicator.mode != CircleIndicator.Mode.SOLO) {
			indicator.selectDot(arg0, arg1);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);

		if (indicator.mode == CircleIndicator.Mode.SOLO) {
			// Passes an offset of 0, since in SOLO mode only the settled position is used.
			indicator.selectDot(position, 0);
		}
	}
}
