package com.belrenia.bealinks.view;

import android.view.View;

/**
 * Tapping a tab shows its page; the strip follows through its page listener.
 */
class TabClickListener implements View.OnClickListener {
	final PagerTab pagerTab;
	final int position;

	TabClickListener(PagerTab pagerTab, int position) {
		this.pagerTab = pagerTab;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// position is fixed when the listener is made, so a tab's target page never changes.
		pagerTab.viewPager.setCurrentItem(position);
	}
}
