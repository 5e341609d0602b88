/*
 * Click handler for a contact row's add button: on each tap it hands its stored contact to the
 * holder's listener, and does nothing while that listener is null.
 */
package com.belrenia.bealinks.holder;

import android.view.View;

import com.belrenia.bealinks.bean.ContactInfoBean;

class AddContactClickListener implements View.OnClickListener {

    final ContactInfoHolder holder;

    final ContactInfoBean contact;

    AddContactClickListener(ContactInfoHolder holder, ContactInfoBean contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onAddContact(contact);
        }
    }
}
