/*
 * Supplies the child views a ViewSwitcher asks for: each is a new ImageView that fills its
 * FrameLayout parent and uses the carousel's scale type.
 */
package com.belrenia.bealinks.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class CarouselViewFactory implements ViewSwitcher.ViewFactory {
    final CarouselImageView carousel;

    CarouselViewFactory(CarouselImageView carousel) {
        this.carousel = carousel;
    }

    @Override
    public View makeView() {
        ImageView iView = new ImageView(carousel.getContext());
        iView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Scale type is read when each view is built, so changing carousel.scaleType later leaves
        // children that already exist unchanged.
        iView.setScaleType(carousel.scaleType);
        return iView;
    }
}
