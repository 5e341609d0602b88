package com.belrenia.bealinks.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * The carousel as a target of the image loader. Displayed images (avatar fallback) and loaded
 * images (the carousel entries) both end up in the switcher, which animates to the new picture.
 */
class ImageDisplayConfig implements ImageAware, ImageLoadingListener {

	final CarouselImageView carousel;
	/**
	 * How the loader sizes the decoded bitmap for the carousel; follows the carousel's scale type.
	 */
	private ViewScaleType scaleConfig = ViewScaleType.CROP;

	ImageDisplayConfig(CarouselImageView carousel) {
		this.carousel = carousel;
	}

	/**
	 * Scale types that show the whole picture need it decoded to fit inside; the others crop.
	 */
	static ViewScaleType configFor(ImageView.ScaleType scaleType) {
		switch (scaleType) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return ViewScaleType.FIT_INSIDE;
			default:
				return ViewScaleType.CROP;
		}
	}

	void setScaleConfig(ViewScaleType scaleConfig) {
		this.scaleConfig = scaleConfig;
	}

	@Override
	public int getWidth() {
		return carousel.getWidth();
	}

	@Override
	public int getHeight() {
		return carousel.getHeight();
	}

	@Override
	public ViewScaleType getScaleType() {
		return scaleConfig;
	}

	@Override
	public View getWrappedView() {
		return carousel;
	}

	/**
	 * Never reports the carousel as collected, so the loader does not drop a load on that ground.
	 */
	@Override
	public boolean isCollected() {
		return false;
	}

	@Override
	public int getId() {
		// The id belongs to this wrapper, not the carousel: two wrappers around one carousel count
		// as different targets.
		return System.identityHashCode(this);
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		carousel.setImageDrawable(drawable);
		return true;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		// Bitmaps go through setImageDrawable like drawables, so the switcher animates either way;
		// the view's resources give the drawable the screen density.
		carousel.setImageDrawable(new BitmapDrawable(carousel.getResources(), bitmap));
		return true;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completed load can carry no bitmap; the current picture then stays.
		if (loadedImage != null) {
			setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
