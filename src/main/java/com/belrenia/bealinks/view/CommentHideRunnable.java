/*
 * When run, calls changeInputMode(true) on the CommentBottomView it was built with.
 */
package com.belrenia.bealinks.view;

class CommentHideRunnable implements Runnable{
	final CommentBottomView commentView;
	CommentHideRunnable(CommentBottomView view){
		this.commentView = view;
	}

	@Override
	public void run() {
		commentView.changeInputMode(true);

	}
}
