/*
 * On a resend tap, shows the progress indicator, hides the resend control and asks the chat view's
 * listener to send the message again.
 */
package com.belrenia.bealinks.view;

import android.view.View;

import com.belrenia.bealinks.bean.message.ChatMessage;

class ResendClickListener implements View.OnClickListener {
    final ChatMessage message;
    final ChatContentView.ViewHolder contentHolder;
    final ChatContentView.ChatContentAdapter holder;

    ResendClickListener(ChatContentView.ChatContentAdapter holder, ChatMessage message, ChatContentView.ViewHolder contentHolder) {
        this.holder = holder;
        this.message = message;
        this.contentHolder = contentHolder;
    }

    @Override
    public void onClick(View view) {
        // only messages in state 2 can be sent again
        if (message.getMessageState() != 2) {
            return;
        }
        // The UI switches before the listener call, so the row shows progress while the resend is
        // being handled.
        contentHolder.progress.setVisibility(View.VISIBLE);
        contentHolder.resendView.setVisibility(View.GONE);
        holder.chatContentView.listener.onResendMessage(message);
    }
}
