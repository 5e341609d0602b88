/*
 * Scrolls the friend list when a sidebar letter is touched: "↑" jumps to the top, and any other
 * letter jumps to the first row of its section.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.sortlist.SideBar;

class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendFragment fragment;

    SideBarListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (s.equals("↑")) {
            fragment.listView.setSelection(0);
        } else {
            int position = fragment.adapter.getPositionForSection(s.charAt(0));
            // -1 means no section starts with that letter, so the list stays where it is.
            if (position != -1) {
                fragment.listView.setSelection(position);
            }
        }
    }
}
