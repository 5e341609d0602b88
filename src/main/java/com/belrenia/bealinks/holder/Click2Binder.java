/*
 * Runnable that, when run, sets the guide holder as click2's click listener.
 */
package com.belrenia.bealinks.holder;

class Click2Binder implements Runnable {
    final GuideHolder guide;

    Click2Binder(GuideHolder guide) {
        this.guide = guide;
    }

    public void run() {
        guide.click2.setOnClickListener(guide);
    }
}
