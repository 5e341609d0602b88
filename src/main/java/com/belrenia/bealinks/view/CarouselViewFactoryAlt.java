/*
 * Builds ViewSwitcher children exactly as CarouselViewFactory does: a full-size ImageView inside a
 * FrameLayout, using the carousel's current scale type.
 */
package com.belrenia.bealinks.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class CarouselViewFactoryAlt implements ViewSwitcher.ViewFactory {
    final CarouselImageView carousel;

    CarouselViewFactoryAlt(CarouselImageView carousel) {
        this.carousel = carousel;
    }

    @Override
    public View makeView() {
        ImageView iView = new ImageView(carousel.getContext());
        iView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The scale type is copied at creation time, so a later change to carousel.scaleType
        // affects only views made after it.
        iView.setScaleType(carousel.scaleType);
        return iView;
    }
}
