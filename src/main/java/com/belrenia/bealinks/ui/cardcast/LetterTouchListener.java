/*
 * Scrolls the blacklist to the first row of the letter touched on the side bar.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.sortlist.SideBar;

class LetterTouchListener implements SideBar.OnTouchingLetterChangedListener {

    final BlacklistActivity activity;

    LetterTouchListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched label is used, and a result of -1 leaves the
        // list where it is.
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
