/*
 * Handles a tap in the list of selected contacts by removing the tapped entry, except for the last
 * entry, which is never removed. After a removal it refreshes both adapters and rewrites the OK
 * button label, which counts every entry but that last one.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;

class AddContactsItemClickListener implements AdapterView.OnItemClickListener {
    final AddContactsActivity activity;

    AddContactsItemClickListener(AddContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with four entries, tapping position 1 removes it and leaves three, so the label
        // shows 2, while tapping position 3 does nothing.
        if (position != this.activity.selectedContacts.size() - 1) {
            this.activity.selectedContacts.remove(position);
            this.activity.selectedAdapter.notifyDataSetInvalidated();
            this.activity.contactsAdapter.notifyDataSetInvalidated();
            this.activity.okButton.setText(this.activity.getString(R.string.add_chat_ok_btn, new Object[] {Integer.valueOf(this.activity.selectedContacts.size() - 1) }));
        }
    }
}
