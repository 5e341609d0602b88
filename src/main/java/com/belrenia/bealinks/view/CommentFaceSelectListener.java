/*
 * Connects the face picker to a CommentBottomView's edit text. A chosen face is inserted as a
 * span. The picker's delete key acts as a backspace that removes a whole face code at once when
 * one ends at the cursor, and otherwise removes one character.
 */
package com.belrenia.bealinks.view;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.belrenia.bealinks.util.RichTextRenderer;

class CommentFaceSelectListener implements ChatFaceView.OnFaceSelectListener {
	final CommentBottomView commentView;
	CommentFaceSelectListener(CommentBottomView view){
		this.commentView = view;
	}

	@Override
	public void onFaceSelected(final SpannableString sp) {

		// With focus, the face goes in at the cursor; without focus, it is appended after the
		// current text.
		if (commentView.editText.hasFocus()) {

			commentView.editText.getText().insert(commentView.editText.getSelectionStart(), sp);

		} else {
			commentView.editText.getText().insert(commentView.editText.getText().toString().length(), sp);

		}
	}

	@Override
	public void onGifSelected(String filePath) {

	}

	@Override
	public void onDelete() {
		if (TextUtils.isEmpty(commentView.editText.getText())) {
			return;
		}

		int selectionStart = commentView.editText.getSelectionStart();
		// A cursor at 0 has nothing before it, so nothing is deleted.
		if (selectionStart > 0) {
			String subText = commentView.editText.getText().toString().substring(0,
					selectionStart);
			// The candidate face code runs from the last "[" before the cursor up to the cursor.
			// Example: text "ab[xy" with the cursor at 5 gives beginCharacter 2 and candidate
			// "[xy". If that is a face code, characters 2 to 5 are removed; otherwise only the
			// character at 4 is removed.
			int beginCharacter = subText.lastIndexOf("[");

			if (beginCharacter != -1) {
				Editable editable = commentView.editText.getEditableText();
				CharSequence currentSymbol = subText.substring(beginCharacter,
						selectionStart);
				if (RichTextRenderer.getInstance(commentView.context).isFaceCode(
						currentSymbol.toString())) {
					editable.delete(beginCharacter, selectionStart);
				} else {
					editable.delete(selectionStart - 1, selectionStart);
				}
			} else {
				Editable editable = commentView.editText.getEditableText();
				editable.delete(selectionStart - 1, selectionStart);
			}
		}
	}
}
