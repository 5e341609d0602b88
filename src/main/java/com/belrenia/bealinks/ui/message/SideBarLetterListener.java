/*
 * Jumps the contacts list to the letter touched on the side bar. The arrow entry scrolls to the
 * top, and any other entry scrolls to the first row of that letter's section. A letter with no
 * section (-1) leaves the list where it is.
 */
package com.belrenia.bealinks.ui.message;

import com.belrenia.bealinks.sortlist.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final MsgTransferContactsActivity activity;

    SideBarLetterListener(MsgTransferContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (s.equals("↑")) {
            activity.friendListView.setSelection(0);
        } else {
            // Only the first character of the touched label is used as the section key.
            int position = activity.friendAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                activity.friendListView.setSelection(position);
            }
        }
    }
}
