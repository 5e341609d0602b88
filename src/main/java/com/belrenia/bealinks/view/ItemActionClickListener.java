/*
 * Forwards any click on a chat item to listener.onContentClick. There is no null check, so the
 * listener must be set.
 */
package com.belrenia.bealinks.view;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
    final ChatContentView.ChatContentAdapter holder;

    ItemActionClickListener(ChatContentView.ChatContentAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.chatContentView.listener.onContentClick();
    }
}
