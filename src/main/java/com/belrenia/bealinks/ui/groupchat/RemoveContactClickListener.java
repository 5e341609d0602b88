/*
 * Item click handler for the list of chosen contacts: a tap removes that entry from
 * selectedPositions and refreshes both adapters and the OK button count.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;

class RemoveContactClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SelectContactsActivity activity;

    RemoveContactClickListener(SelectContactsActivity selectcontactsactivity) {
        activity = selectcontactsactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The last entry cannot be removed, and the button counts size minus one, so that trailing
        // entry is never counted as a chosen contact.
        if (i != activity.selectedPositions.size() - 1)
        {
            activity.selectedPositions.remove(i);
            activity.contactsAdapter.notifyDataSetInvalidated();
            activity.selectedAdapter.notifyDataSetInvalidated();
            activity.okButton.setText(activity.getString(R.string.add_chat_ok_btn, (activity.selectedPositions.size() - 1)));
        }
    }
}
