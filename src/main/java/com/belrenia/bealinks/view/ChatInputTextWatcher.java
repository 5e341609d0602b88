/*
 * Swaps the chat bar's more and send buttons as the input changes between empty and non-empty.
 * chatBottomView.mode remembers which button is showing.
 */
package com.belrenia.bealinks.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrenia.bealinks.R;

class ChatInputTextWatcher implements TextWatcher {
    final ChatBottomView chatBottomView;

    ChatInputTextWatcher(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // 0: empty input shows the more button, 1: text shows the send button
        int flag = (s.length() <= 0) ? 0 : 1;
        // The views are touched only when the input changes between empty and non-empty, so typing
        // further characters does no repeated work. For example, typing "a" into an empty box
        // flips mode from 0 to 1 once.
        if (flag != chatBottomView.mode) {
            chatBottomView.mode = flag;
            if (chatBottomView.mode == 0) {
                chatBottomView.moreBtn.setVisibility(View.VISIBLE);
                chatBottomView.sendBtn.setVisibility(View.GONE);
            } else {
                chatBottomView.moreBtn.setVisibility(View.GONE);
                chatBottomView.sendBtn.setVisibility(View.VISIBLE);
                // The label is reset every time the send button is shown.
                chatBottomView.sendBtn.setText(R.string.send);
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
