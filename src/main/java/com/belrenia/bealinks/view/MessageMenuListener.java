/*
 * Runs the chat message menu entry that was tapped. What each index means depends on whether the
 * message is the user's own.
 */
package com.belrenia.bealinks.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.util.KeyboardUtils;

class MessageMenuListener implements DialogInterface.OnClickListener {
    final boolean isMine;
    final TextView textView;
    final int position;
    final ChatContentView chatContentView;

    MessageMenuListener(ChatContentView chatContentView, boolean isMine, TextView textView, int position) {
        this.chatContentView = chatContentView;
        this.isMine = isMine;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For own messages, 0 copies, 1 deletes and 2 forwards; for other messages, 0 deletes and
        // 1 forwards. Case 2 forwards either way. These indexes must match the order of the menu's
        // items.
        switch (which) {
            case 0:
                if (isMine) {
                    // Copies the text as currently displayed in the view, not the stored message
                    // content.
                    KeyboardUtils.copyText(chatContentView.context, textView.getText().toString());
                } else {
                    chatContentView.deleteMessage(position);
                }
                break;
            case 1:
                if (isMine) {
                    chatContentView.deleteMessage(position);
                } else {
                    // The message is looked up by position at tap time, so the list must not have
                    // shifted since the menu opened.
                    ChatMessage msg = chatContentView.messages.get(position);
                    chatContentView.forwardMessage(msg);
                }
                break;
            case 2:
                ChatMessage msg = chatContentView.messages.get(position);
                chatContentView.forwardMessage(msg);
                break;
        }
    }
}
