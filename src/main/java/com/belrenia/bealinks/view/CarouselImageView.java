package com.belrenia.bealinks.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image switcher that cycles through a list of image URLs using two handlers, one for loading and
 * one for switching.
 */
public class CarouselImageView extends ImageSwitcher {

	String[] images;
	ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
	int position = 0;
	int offset = 0;
	List<Integer> positions = new ArrayList<Integer>();
	/**
	 * Counts the lists set, so a load started for an earlier list can tell it is stale.
	 */
	int listVersion = 0;
	Handler scrollHandler = new CarouselLoadHandler(this);
	Handler switchHandler = new CarouselShowHandler(this);
	ImageDisplayConfig loader = new ImageDisplayConfig(this);
	String userId;

	public CarouselImageView(Context context) {
		this(context, null);
	}

	public CarouselImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loader.setScaleConfig(ImageDisplayConfig.configFor(scaleType));
		setFactory(new CarouselViewFactory(this));
	}

	public void setScaleType(ImageView.ScaleType newScaleType) {
		scaleType = newScaleType;
		loader.setScaleConfig(ImageDisplayConfig.configFor(scaleType));
		removeAllViews();
		// Views built by the old factory keep the old scale type, so they are removed before the
		// new factory is set.
		setFactory(new CarouselViewFactoryAlt(this));
	}

	/**
	 * 设置图片列表
	 */
	public void setImages(String[] images) {
		this.images = images;
		// Pending messages from the previous list are dropped so that old positions cannot be
		// shown after the reset, and loads still running for it are ignored when they end.
		scrollHandler.removeCallbacksAndMessages(null);
		switchHandler.removeCallbacksAndMessages(null);
		ImageLoader.getInstance().cancelDisplayTask(loader);
		clearAnimation();
		positions.clear();
		position = 0;
		offset = 0;
		listVersion++;
		// A null or empty list stops the carousel; only a non-empty list restarts it.
		if (this.images != null && this.images.length > 0) {
			scrollHandler.sendEmptyMessage(1);
			switchHandler.sendEmptyMessage(1);
		}
	}

	public void setUserId(String uid) {
		this.userId = uid;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops both handler loops so they do not keep posting to a detached view.
		scrollHandler.removeCallbacksAndMessages(null);
		switchHandler.removeCallbacksAndMessages(null);
	}
}
