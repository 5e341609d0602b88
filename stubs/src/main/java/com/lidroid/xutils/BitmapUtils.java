// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: only what the app
// uses, which is building one and handing it to PauseOnScrollListener. The app loads its images
// through Universal Image Loader, never through BitmapUtils, so there is no loading here to pause:
// pauseTasks/resumeTasks only record whether a scroll asked for a pause.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	private volatile boolean paused;

	/**
	 * The context is ignored here, unlike in xUtils.
	 */
	public BitmapUtils(Context context) {
	}

	public void pauseTasks() {
		paused = true;
	}

	public void resumeTasks() {
		paused = false;
	}
}
