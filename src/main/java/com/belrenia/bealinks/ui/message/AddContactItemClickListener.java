/*
 * Toggles a contact's checked state in the add-contacts list when a row is tapped. The row
 * position is passed to the activity's isChecked, and then to either uncheckContact or
 * checkContact.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;
import android.widget.AdapterView;

class AddContactItemClickListener implements AdapterView.OnItemClickListener {
    final AddContactsActivity activity;

    AddContactItemClickListener(AddContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isChecked(position)) {
            activity.uncheckContact(position);
        } else {
            activity.checkContact(position);
        }
    }
}
