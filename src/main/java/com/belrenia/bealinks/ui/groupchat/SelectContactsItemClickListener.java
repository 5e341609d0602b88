/*
 * Toggles a contact in the contact list. When the tapped position is already selected, the
 * activity deselects it; otherwise the activity selects it. All selection state stays in the
 * activity.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.view.View;
import android.widget.AdapterView;

class SelectContactsItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SelectContactsActivity activity;

    SelectContactsItemClickListener(SelectContactsActivity selectcontactsactivity) {
        activity = selectcontactsactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (activity.isContactSelected((int) i))
        {
            activity.deselectContact((int) i);
        }
        else
        {
            activity.selectContact(i);
        }
    }
}
