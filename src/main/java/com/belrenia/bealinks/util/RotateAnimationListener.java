/*
 * Swaps two image views around a rotation: when the listened animation starts, fromView is hidden
 * and toView is shown, and when it ends, the stored rotation is started on fromView.
 */
package com.belrenia.bealinks.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

final class RotateAnimationListener implements Animation.AnimationListener {
  final ImageView fromView; 
  final ImageView toView; 
  final RotateAnimation animation;
  RotateAnimationListener(ImageView from, ImageView to, RotateAnimation anim){
    this.fromView = from;
    this.toView = to;
    this.animation = anim;
  }
  public void onAnimationEnd(Animation arg0) {
    fromView.startAnimation(animation);
  }

  /**
   * Repeats are ignored.
   */
  public void onAnimationRepeat(Animation arg0) {  }

  public void onAnimationStart(Animation arg0) {
    fromView.setVisibility(View.INVISIBLE);
    toView.setVisibility(View.VISIBLE);
  }
  
}
