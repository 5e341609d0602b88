/*
 * Sets SelectAreaActivity's currentAreaState to 1, so a tap on that row calls
 * onCurrentAreaItemClick, then redraws the list.
 */
package com.belrenia.bealinks.ui.tool;

class NotifyAdapterRunnable implements Runnable {
    final SelectAreaActivity activity;

    NotifyAdapterRunnable(SelectAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentAreaState = 1;
        activity.adapter.notifyDataSetChanged();
    }
}
