/*
 * When run, starts the activity's height animation from the scroll view's current offset to its
 * measured height, which is zero before layout.
 */
package com.belrenia.bealinks.ui.event;

class AddEventScrollRunnable implements Runnable {
    final AddEventActivity activity;

    AddEventScrollRunnable(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animateHeight(activity.scrollView.getScrollY(), activity.scrollView.getMeasuredHeight());
    }
}
