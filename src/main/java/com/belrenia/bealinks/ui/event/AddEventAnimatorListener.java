/*
 * Scrolls the activity's scroll view vertically to each value the animator produces, turning an
 * animated integer into a smooth scroll.
 */
package com.belrenia.bealinks.ui.event;

import com.nineoldandroids.animation.ValueAnimator;

class AddEventAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AddEventActivity activity;

    AddEventAnimatorListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast assumes the animator produces Integer values; any other type throws
        // ClassCastException.
        int height = (Integer) animator.getAnimatedValue();
        activity.scrollView.smoothScrollTo(0, height);
    }
}
