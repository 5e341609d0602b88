/*
 * Routes the choice made in a friend's option dialog to FriendFragment by index: 0 edits the
 * remark name, 1 asks to confirm blacklisting and 2 asks to confirm deletion.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.DialogInterface;

import com.belrenia.bealinks.sortlist.SortModel;

class FriendActionDialogListener implements DialogInterface.OnClickListener {
    final FriendFragment fragment;
    final SortModel item;

    FriendActionDialogListener(FriendFragment fragment, SortModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position in the dialog list, so these cases must follow the
        // order of the shown items; any other value does nothing.
        switch (which){
            case 0:
                fragment.showRemarkDialog(item);
                break;
            case 1:
                fragment.confirmBlacklist(item);
                break;
            case 2:
                fragment.confirmDeleteFriend(item);
                break;
        }
    }
}
