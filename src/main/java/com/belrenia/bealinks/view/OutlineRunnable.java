package com.belrenia.bealinks.view;

import android.view.animation.AnimationUtils;

/**
 * One frame of the outline fade started by OutlineContainer.start(): the alpha goes from 1 to 0
 * over DURATION ms, then the container stops.
 */
class OutlineRunnable implements Runnable {
	/**
	 * Length of the fade in milliseconds.
	 */
	static final long DURATION = 500;

	final OutlineContainer container;

	OutlineRunnable(OutlineContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		long elapsed = AnimationUtils.currentAnimationTimeMillis() - container.startTime;
		// Past the end, alpha is set to exactly 0 rather than computed from a ratio above 1.
		if (elapsed >= DURATION) {
			container.setOutlineAlpha(0.0f);
			container.invalidate();
			container.stop();
			return;
		}
		// The eased progress is taken off the full alpha, so the outline fades quickly at first and
		// slowly at the end.
		container.setOutlineAlpha(1.0f - container.interpolator.getInterpolation(elapsed / (float) DURATION));
		container.invalidate();
		// Reposts itself each frame until stop() clears the running state.
		if (container.isRunning()) {
			container.post(this);
		}
	}
}
