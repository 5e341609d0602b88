/*
 * Shows the next carousel image each time a message arrives and reschedules itself through
 * switchHandler, so one message keeps the cycle running. It picks from positions, the list of
 * image indexes that loaded, and uses position as the cursor into that list. With nothing loaded
 * it falls back to the user's image, and with one image it shows that image again every 10
 * seconds. With several images it rotates them using slide and fade animations.
 */
package com.belrenia.bealinks.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AnimationHelper;
import com.belrenia.bealinks.util.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

class CarouselShowHandler extends Handler {
    final CarouselImageView carousel;

    CarouselShowHandler(CarouselImageView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void handleMessage(Message msg) {
        AppLogger.debug("tracer  mShowBitmapHander");
        if (carousel.positions.size() == 0) {
            // Nothing is rescheduled in this branch, so cycling starts again only when the load
            // listener sends its first message.
            if (!TextUtils.isEmpty(carousel.userId)) {
                ImageLoadHelper.getInstance().displayImage(carousel.userId, carousel.loader, false);
            }
        } else if (carousel.positions.size() == 1) {
            // A single image is shown without the switch animations.
            carousel.clearAnimation();
            ImageLoader.getInstance().loadImage(carousel.images[carousel.positions.get(carousel.position)], carousel.loader);
            carousel.switchHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        } else {
            // Wrap-around: with positions [0, 2, 3] and position 3, the cursor resets to 0 and the
            // next image comes after 5 seconds instead of 10.
            if (carousel.position >= carousel.positions.size()) {
                carousel.position = 0;
                carousel.switchHandler.sendEmptyMessageDelayed(1, 5 * 1000);
            } else {
                // what 1 and what 2 pick opposite animation pairs, and any other value keeps the
                // animations set last time. The rescheduled message always uses what 1.
                if (msg.what == 1) {
                    carousel.setOutAnimation(AnimationHelper.createAnimation(AnimationHelper.getFadeOutCode()));
                    carousel.setInAnimation(AnimationHelper.createAnimation(AnimationHelper.getSlideInCode()));
                } else if (msg.what == 2) {
                    carousel.setOutAnimation(AnimationHelper.createAnimation(AnimationHelper.getSlideRightInCode()));
                    carousel.setInAnimation(AnimationHelper.createAnimation(AnimationHelper.getFadeInCode()));
                }

                ImageLoader.getInstance().loadImage(carousel.images[carousel.positions.get(carousel.position)], carousel.loader);
                // The cursor is advanced after the load call, so the index read above is the one
                // just requested.
                carousel.position += 1;
                carousel.switchHandler.sendEmptyMessageDelayed(1, 10 * 1000);
            }
        }
    }
}
