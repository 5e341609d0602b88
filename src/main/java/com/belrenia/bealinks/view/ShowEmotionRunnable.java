package com.belrenia.bealinks.view;

/**
 * Posted after the keyboard was hidden: opens the emotion panel of the private-message bar.
 */
class ShowEmotionRunnable implements Runnable {
	final PMsgBottomView bottomView;

	ShowEmotionRunnable(PMsgBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void run() {
		// Only opens the panel; the keyboard was already hidden before this was posted.
		bottomView.setEmotionVisible(true);
	}
}
