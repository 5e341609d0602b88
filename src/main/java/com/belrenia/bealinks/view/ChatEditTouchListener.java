package com.belrenia.bealinks.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the input box focus on any touch and returns false, so the box still handles the touch.
 */
class ChatEditTouchListener implements View.OnTouchListener {
	final PMsgBottomView bottomView;

	ChatEditTouchListener(PMsgBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs on every event of a touch, not only the down; asking a box that already has focus
		// changes nothing.
		bottomView.chatEdit.requestFocus();
		return false;
	}
}
