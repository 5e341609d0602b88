/*
 * Runnable that, when run, sets the guide holder as click4's click listener.
 */
package com.belrenia.bealinks.holder;

class Click4Binder implements Runnable {
    final GuideHolder guide;

    Click4Binder(GuideHolder guide) {
        this.guide = guide;
    }

    public void run() {
        guide.click4.setOnClickListener(guide);
    }
}
