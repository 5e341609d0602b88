/*
 * Passes a tap on a contact card to the chat view's onUserAvatarClick, using the card's contact
 * id.
 */
package com.belrenia.bealinks.view;

import android.view.View;

class ContactCardClickListener implements View.OnClickListener {
    final String contactId;
    final ChatContentView.ChatContentAdapter holder;

    ContactCardClickListener(ChatContentView.ChatContentAdapter holder, String conactId) {
        this.holder = holder;
        this.contactId = conactId;
    }

    @Override
    public void onClick(View view) {
        // Taps on the id "8888" do nothing. equals is called on contactId, so that field must not
        // be null.
        if (!contactId.equals("8888"))
            holder.chatContentView.listener.onUserAvatarClick(contactId);
    }
}
