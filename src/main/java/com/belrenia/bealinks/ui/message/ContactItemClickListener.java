/*
 * Handles a tap in the transfer-contacts list by looking up the tapped friend, then either asking
 * for confirmation or returning the friend straight away.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.Friend;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final MsgTransferContactsActivity activity;

    ContactItemClickListener(MsgTransferContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the friendList index, so adapter ids must equal
        // friendList indexes.
        Friend friend = (Friend) activity.friendList.get((int) id).getData();
        // A jumpType of 1 shows a confirmation dialog first; any other value returns the friend as
        // the beacon result at once.
        if (activity.jumpType == 1) {
            activity.showConfirmDialog(friend);
        } else {
            activity.returnBeaconResult(friend);
        }
    }
}
