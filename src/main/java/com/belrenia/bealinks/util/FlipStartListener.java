/*
 * First half of an image flip: when its animation starts it makes showView visible and hideView
 * invisible, and when it ends it starts nextAnimation on hideView, chaining the second rotation.
 */
package com.belrenia.bealinks.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

final class FlipStartListener implements Animation.AnimationListener {
    final ImageView showView;
    final ImageView hideView;
    final RotateAnimation nextAnimation;

    FlipStartListener(ImageView showView, ImageView hideView, RotateAnimation nextAnimation) {
        this.showView = showView;
        this.hideView = hideView;
        this.nextAnimation = nextAnimation;
    }

    public void onAnimationEnd(Animation animation) {
        hideView.startAnimation(nextAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Swapping visibility here means only showView is drawn while the first rotation plays.
     */
    public void onAnimationStart(Animation animation) {
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.INVISIBLE);
    }
}
