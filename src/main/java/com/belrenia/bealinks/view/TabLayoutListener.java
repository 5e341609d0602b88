package com.belrenia.bealinks.view;

import android.view.ViewTreeObserver;

/**
 * Runs once, after the tabs have their first layout: the indicator and the selected state can only
 * be placed once the tab widths are known.
 */
class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerTab pagerTab;

	TabLayoutListener(PagerTab pagerTab) {
		this.pagerTab = pagerTab;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removed first so that later layouts neither move the indicator back nor call
		// onPageSelected again.
		pagerTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int current = pagerTab.viewPager.getCurrentItem();
		pagerTab.setSelectedTab(current);
		// Offset 0 places the indicator squarely on the current tab.
		pagerTab.updateScrollOffset(current, 0);
		// The pager reports no selection for the page it starts on, so the listener hears of it here.
		if (pagerTab.onPageChangeListener != null) {
			pagerTab.onPageChangeListener.onPageSelected(current);
		}
	}
}
