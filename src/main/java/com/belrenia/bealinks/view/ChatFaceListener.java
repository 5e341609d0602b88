/*
 * Applies picks from the face panel to the chat input. A face span is inserted at the cursor, or
 * appended when the input lacks focus. A GIF path is handed to the bottom view's listener, and
 * delete removes text before the cursor.
 */
package com.belrenia.bealinks.view;

import android.text.SpannableString;
import android.text.TextUtils;

import com.belrenia.bealinks.util.RichTextRenderer;

class ChatFaceListener implements ChatFaceView.OnFaceSelectListener {
    final ChatBottomView chatBottomView;

    ChatFaceListener(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public void onFaceSelected(SpannableString spannableString) {
        // Only a focused input uses its cursor; otherwise the insertion point is the current text
        // length, which is the end.
        if (chatBottomView.chatEdit.hasFocus()) {
            int index = chatBottomView.chatEdit.getSelectionStart();
            chatBottomView.chatEdit.getText().insert(index, spannableString);
        } else {
            chatBottomView.chatEdit.getText().insert(
                    chatBottomView.chatEdit.getText().toString().length(),
                    spannableString);
        }
    }

    @Override
    public void onGifSelected(String path) {
        if (chatBottomView.chatBottomListener != null) {
            // The GIF path goes through onTextDraft, and nothing happens if no listener is set.
            chatBottomView.chatBottomListener.onTextDraft(path);
        }
    }

    // Deletes a whole "[...]" face code before the cursor, otherwise one character
    @Override
    public void onDelete() {
        if (!TextUtils.isEmpty(chatBottomView.chatEdit.getText())) {
            int selectionCount = chatBottomView.chatEdit.getSelectionStart();
            // A cursor at 0 has nothing before it, so nothing is deleted.
            if (selectionCount > 0) {
                String body = chatBottomView.chatEdit.getText().toString().substring(0, selectionCount);
                // Takes the last "[" anywhere before the cursor. For "[ab] x" with the cursor at
                // 6, the candidate is "[ab] x", which fails the face check, so only "x" is
                // removed.
                int index = body.lastIndexOf("[");
                if (index != -1) {
                    CharSequence cs = body.substring(index, selectionCount);
                    if (RichTextRenderer.getInstance(chatBottomView.context).isFaceCode(cs.toString())) {
                        // Example: text "hi[smile]" with the cursor at 9 gives index 2, and if
                        // "[smile]" is a face code, characters 2 to 9 are deleted in one step.
                        chatBottomView.chatEdit.getEditableText().delete(index,
                                selectionCount);
                    } else {
                        chatBottomView.chatEdit.getEditableText().delete(
                                selectionCount - 1, selectionCount);
                    }
                } else {
                    chatBottomView.chatEdit.getEditableText().delete(
                            selectionCount - 1, selectionCount);
                }
            }
        }
    }
}
