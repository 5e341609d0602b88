/*
 * Keeps the comment bar's controls in step with its text. While the input is empty, the
 * empty-input view shows and the send button is gone; once there is text, the two swap.
 */
package com.belrenia.bealinks.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CommentTextWatcher implements TextWatcher {

	final CommentBottomView commentView;
	CommentTextWatcher(CommentBottomView view){
		this.commentView = view;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// While watchInput is false, text changes leave both the views and the cached state
		// untouched.
		if (!commentView.watchInput)
			return;
		// 0 while the input is empty, 1 once it has text
		int inputState = s.length() > 0 ? 1 : 0;
		// The views change only when the state flips, so typing more characters into text that is
		// already non-empty does nothing here.
		if (inputState != commentView.inputState) {
			commentView.inputState = inputState;
			if (commentView.inputState == 0) {
				commentView.emptyInputView.setVisibility(View.VISIBLE);
				commentView.sendButton.setVisibility(View.GONE);
			} else {
				commentView.emptyInputView.setVisibility(View.GONE);
				commentView.sendButton.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {


	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
