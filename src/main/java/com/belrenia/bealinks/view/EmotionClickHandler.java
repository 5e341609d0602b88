package com.belrenia.bealinks.view;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.belrenia.bealinks.util.RichTextRenderer;

/**
 * Puts faces picked in the panel into the private-message box and handles the panel's delete key.
 * The bar sends text only, so GIF picks are ignored.
 */
class EmotionClickHandler implements ChatFaceView.OnFaceSelectListener {
	final PMsgBottomView bottomView;

	EmotionClickHandler(PMsgBottomView bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void onFaceSelected(SpannableString face) {
		// At the cursor while the box has focus, else at the end.
		if (bottomView.chatEdit.hasFocus()) {
			// With a range selected the face goes in at its start; the selected text stays.
			bottomView.chatEdit.getText().insert(bottomView.chatEdit.getSelectionStart(), face);
		} else {
			bottomView.chatEdit.getText().insert(bottomView.chatEdit.getText().length(), face);
		}
	}

	@Override
	public void onGifSelected(String name) {
	}

	@Override
	public void onDelete() {
		if (TextUtils.isEmpty(bottomView.chatEdit.getText())) {
			return;
		}
		int end = bottomView.chatEdit.getSelectionStart();
		// Cursor at the very start: nothing before it to delete.
		if (end <= 0) {
			return;
		}
		Editable editable = bottomView.chatEdit.getEditableText();
		// A whole face code ("[...]") right before the cursor goes in one press.
		String before = editable.toString().substring(0, end);
		// For "ab[x]" the candidate is "[x]"; if the last "[" does not start a face code, one
		// character is deleted instead.
		int start = before.lastIndexOf("[");
		if (start != -1 && RichTextRenderer.getInstance(bottomView.context).isFaceCode(before.substring(start))) {
			editable.delete(start, end);
		} else {
			editable.delete(end - 1, end);
		}
	}
}
