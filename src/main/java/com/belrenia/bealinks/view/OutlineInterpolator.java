package com.belrenia.bealinks.view;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out used for the outline fade: fast at first, slow at the end.
 */
class OutlineInterpolator implements Interpolator {
	final OutlineContainer container;

	OutlineInterpolator(OutlineContainer container) {
		this.container = container;
	}

	@Override
	public float getInterpolation(float t) {
		// t runs 0..1; (t-1)^5 + 1 gives 0 at 0 and 1 at 1.
		float x = t - 1.0f;
		// Example: t = 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the change is done by halfway.
		return x * x * x * x * x + 1.0f;
	}
}
