package com.belrenia.bealinks.ui.nearby;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Pull-to-refresh of the radar list. The list is fed by the running scan, so a pull from the top
 * asks the next scan result to rebuild the open band instead of only updating its distances.
 */
class DirectionRefreshTask implements Runnable {

	final NearbyFragment fragment;
	final SwipyRefreshLayoutDirection direction;

	DirectionRefreshTask(NearbyFragment fragment, SwipyRefreshLayoutDirection direction) {
		this.fragment = fragment;
		this.direction = direction;
	}

	@Override
	public void run() {
		// A pull from the bottom only stops the spinner and reloads nothing.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			fragment.suppressReload = true;
			fragment.refreshAdapter();
		}
		// Reached for both directions, so the spinner never waits for the next scan.
		fragment.swipyRefreshLayout.setRefreshing(false);
	}
}
