/*
 * Runnable that, when run, sets the guide holder as click1's click listener.
 */
package com.belrenia.bealinks.holder;

class Click1Binder implements Runnable {
    final GuideHolder guide;

    Click1Binder(GuideHolder guide) {
        this.guide = guide;
    }

    public void run() {
        guide.click1.setOnClickListener(guide);
    }
}
