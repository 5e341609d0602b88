/*
 * Moves focus to the chat input on any touch. Returning false leaves the event unconsumed, so the
 * touched view still handles it normally.
 */
package com.belrenia.bealinks.view;

import android.view.MotionEvent;
import android.view.View;

class ChatBottomTouchListener implements View.OnTouchListener {
    final ChatBottomView chatBottomView;

    ChatBottomTouchListener(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatBottomView.chatEdit.requestFocus();
        return false;
    }
}
