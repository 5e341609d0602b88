/*
 * Posted to the main handler by KeyboardLayoutListener. It scrolls the login-history scroll view
 * down by 140 dp, converted to pixels, to move the form up when the keyboard opens.
 */
package com.belrenia.bealinks.ui.account;

import com.belrenia.bealinks.util.AppUtils;

class ScrollToInputRunnable implements Runnable {

    final KeyboardLayoutListener owner;

    ScrollToInputRunnable(KeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.scrollView.scrollBy(0, AppUtils.dpToPx(140));
    }
}
