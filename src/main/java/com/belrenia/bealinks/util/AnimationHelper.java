/*
 * Builds Android view animations from small numeric ids and from helper methods. createAnimation
 * maps ids 1 to 6 to entrance effects and 11 to 16 to their exit counterparts, with 17 as an extra
 * rightward slide, and gives each a 1500 ms duration; the composite ids delegate to private
 * builders that combine two effects in an AnimationSet. flipView chains two rotations across two
 * image views through listeners, with FlipStartListener driving the first half. The alpha helpers
 * start a fade at once, after clearing any running animation on the view and its parent, and the
 * scale helpers return horizontal 200 ms stretches for the caller to start.
 */
package com.belrenia.bealinks.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimationHelper {
    /**
     * The codes returned by these getters are case labels of createAnimation: 2 slides in from the
     * right, 11 fades out, 17 moves from the laid-out position one parent width to the right, and
     * 1 fades in.
     */
    public static int getSlideInCode() {
        return 2;
    }

    public static int getFadeOutCode() {
        return 11;
    }

    public static int getSlideRightInCode() {
        return 17;
    }

    public static int getFadeInCode() {
        return 1;
    }

    /**
     * Get a animation instance with the given animation ID, with a duration of 1500 ms.
     *
     * @param animId
     * @return null if invalid animId.
     */
    public static Animation createAnimation(int animId) {
        // Any id without a case, including 7 to 10 and anything above 17, leaves anim null, which
        // is returned without a duration being set.
        Animation anim = null;
        switch (animId) {
            case 1:
                anim = new AlphaAnimation(0.0f, 1.0f);
                break;
            case 2:
                // Starts offset by one full parent width to the right (1.0) and ends at the
                // laid-out position (0.0); Y does not move.
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                break;
            case 3:
                // Grows from zero to full size; the pivot is half the parent's width and height
                // measured from the view's own origin, not the view's centre.
                anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.5f);
                break;
            case 4:
                // Swings in from -90 degrees about the view's bottom-left corner (pivot 0.0, 1.0
                // of its own size).
                anim = new RotateAnimation(-90f, 0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                break;
            case 5:
                anim = createZoomSpinInAnim();
                break;
            case 6:
                anim = createSlideFadeInAnim();
                break;
            case 11:
                anim = new AlphaAnimation(1.0f, 0.0f);
                break;
            case 12:
                // Exit counterpart of case 2: moves left by one parent width, ending fully off to
                // the left.
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                break;
            case 13:
                anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.5f);
                break;
            case 14:
                anim = new RotateAnimation(0f, 90f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                break;
            case 15:
                anim = createZoomSpinOutAnim();
                break;
            case 16:
                anim = createSlideFadeOutAnim();
                break;
            case 17:
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                break;
        }
        // setDuration on an AnimationSet also sets each child's duration, so both parts of cases
        // 5, 6, 15 and 16 run for 1500 ms as well.
        if (anim != null) {
            anim.setDuration(1500L);
        }
        return anim;
    }

    private static Animation createZoomSpinInAnim() {
        ScaleAnimation scaleIn = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f);
        RotateAnimation rotateIn = new RotateAnimation(
                0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);
        // false lets each child keep its own interpolator instead of sharing the set's; both
        // children pivot on the view centre, so the view makes one full turn while growing.
        AnimationSet zoomSpinIn = new AnimationSet(false);
        zoomSpinIn.addAnimation(scaleIn);
        zoomSpinIn.addAnimation(rotateIn);
        return zoomSpinIn;
    }

    private static Animation createZoomSpinOutAnim() {
        ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f);
        // Spins in the same direction (0 to 360) as the zoom-in rather than reversing it.
        RotateAnimation rotateOut = new RotateAnimation(
                0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, .5f,
                RotateAnimation.RELATIVE_TO_SELF, .5f);
        AnimationSet zoomSpinOut = new AnimationSet(false);
        zoomSpinOut.addAnimation(scaleOut);
        zoomSpinOut.addAnimation(rotateOut);
        return zoomSpinOut;
    }

    private static Animation createSlideFadeInAnim() {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet slideFade = new AnimationSet(false);
        slideFade.addAnimation(slide);
        slideFade.addAnimation(fade);
        return slideFade;
    }

    private static Animation createSlideFadeOutAnim() {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet slideFade = new AnimationSet(false);
        slideFade.addAnimation(slide);
        slideFade.addAnimation(fade);
        return slideFade;
    }

    /**
     * Pivots are fractions of the view's own size, for example (1, 1) is the bottom-right corner;
     * the rotation lasts 3000 ms, and fillAfter false returns the view to its untransformed state
     * when it ends.
     */
    public static RotateAnimation createRotateAnim(float oldDegree, float newDegree, float centerX, float centerY) {
        RotateAnimation rotateAnim = new RotateAnimation(oldDegree, newDegree, RotateAnimation.RELATIVE_TO_SELF, centerX, RotateAnimation.RELATIVE_TO_SELF, centerY);
        rotateAnim.setDuration(3000);
        rotateAnim.setFillAfter(false);
        return rotateAnim;
    }

    /**
     * With isShow true, the first view rotates 88 degrees about its bottom-right corner;
     * FlipStartListener shows it and hides the second view at start, then at the end starts the
     * -88 degree rotation about the second view's bottom-left corner, whose own listener is given
     * the first animation. With isShow false nothing starts, and both views only drop any running
     * animation.
     */
    public static void flipView(ImageView animationTarget, ImageView animationTarget2, boolean isShow) {

        RotateAnimation rapidStart = createRotateAnim(0, 88, 1f, 1f);
        RotateAnimation gradualFinish = createRotateAnim(0, -88, 0, 1f);
        rapidStart.setAnimationListener(new FlipStartListener(animationTarget, animationTarget2, gradualFinish));
        gradualFinish.setAnimationListener(new RotateAnimationListener(animationTarget, animationTarget2, rapidStart));
        if (isShow) {
            animationTarget.startAnimation(rapidStart);
        } else {
            animationTarget.clearAnimation();
            animationTarget2.clearAnimation();
        }
    }

    /**
     * Starts a 500 ms decelerating fade at once and returns it so callers can attach a listener.
     * Any animation on the view and on its parent is cleared first, because a running parent
     * animation also transforms this view. The parent is cast to View, so the view must have a
     * View parent or none.
     */
    public static AlphaAnimation alphaAnimate(View view, float from, float to) {
        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setDuration(500);
        alpha.setInterpolator(new DecelerateInterpolator());

        view.clearAnimation();
        View container = (View) view.getParent();
        if (container != null)
            container.clearAnimation();
        view.startAnimation(alpha);
        return alpha;
    }

    /**
     * A null view is ignored; otherwise the view fades from transparent to opaque and the running
     * animation is handed to ViewFadeInListener.
     */
    public static void createAlphaInAnim(View view) {
        if (view != null) {
            View container = (View) view.getParent();
            if (container != null)
                container.clearAnimation();
            AlphaAnimation alpha = alphaAnimate(view, 0, 1);
            alpha.setAnimationListener(new ViewFadeInListener(view));
        }
    }

    public static Animation createScaleInAnim() {
        // Stretches only horizontally (Y stays 1.0) from zero width, with the pivot on the right
        // edge, so the view grows out leftwards from its right side over 200 ms.
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(200);
        scale.setInterpolator(new DecelerateInterpolator());
        return scale;
    }

    public static Animation createScaleOutAnim() {
        // Mirror of createScaleInAnim: the view collapses onto its right edge over 200 ms.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(200);
        scale.setInterpolator(new DecelerateInterpolator());
        return scale;
    }

}
