package com.belrenia.bealinks.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps a faded-in view visible. The listener is attached after the animation has been started,
 * so the view is made visible at the start and again at the end.
 */
final class ViewFadeInListener implements Animation.AnimationListener {
    /**
     * The listener only sets the visibility of this view and never hides it.
     */
    final View view;

    ViewFadeInListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the listener was set after onAnimationStart had already fired, this is the call that
        // makes the view visible.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
