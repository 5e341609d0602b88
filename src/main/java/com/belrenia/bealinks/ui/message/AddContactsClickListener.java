/*
 * Forwards a tap on the view it is attached to into the add-contacts activity, which then submits
 * the chosen contacts.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

class AddContactsClickListener implements View.OnClickListener {
    final AddContactsActivity activity;

    AddContactsClickListener(AddContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitContacts();
    }
}
