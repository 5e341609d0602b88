/*
 * Starts the forward flow when a row in the transfer list is tapped. A one-to-one entry (roomFlag
 * 0) shows the forward dialog as a single chat, except that user id 10001 is ignored. Any entry
 * whose roomFlag is not 0 shows the dialog as a group chat.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Friend;

class TransferItemClickListener implements AdapterView.OnItemClickListener {
    final MessageTranferActivity activity;

    TransferItemClickListener(MessageTranferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Friend friend = (Friend) parent.getItemAtPosition(position);
        if (friend.getRoomFlag() == 0) {
            if (!friend.getUserId().equals("10001")) {
                activity.showForwardDialog(friend, false);
            }
        } else {
            activity.showForwardDialog(friend, true);
        }
    }
}
