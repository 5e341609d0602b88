/*
 * Moves focus to the comment edit text on any touch of the view it is attached to. It returns
 * false, so that view still handles the touch itself.
 */
package com.belrenia.bealinks.view;

import android.view.MotionEvent;
import android.view.View;

class CommentFocusTouchListener implements View.OnTouchListener {
	final CommentBottomView commentView;
	CommentFocusTouchListener(CommentBottomView view){
		this.commentView = view;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		commentView.editText.requestFocus();

		return false;
	}
}
