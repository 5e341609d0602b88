/*
 * Runnable that, when run, sets the guide holder as click3's click listener.
 */
package com.belrenia.bealinks.holder;

class Click3Binder implements Runnable {
    final GuideHolder guide;

    Click3Binder(GuideHolder guide) {
        this.guide = guide;
    }

    public void run() {
        guide.click3.setOnClickListener(guide);
    }
}
