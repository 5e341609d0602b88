/*
 * Deferred refresh step for the device list that reloads the selected beacons through the
 * presenter and shows the refresh spinner, but only for a pull from the top.
 */
package com.belrenia.bealinks.ui.device;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Refresh device list
 * 
 */
class RefreshTopRunnable implements Runnable {

	final MyDeviceActivity owner;
	final SwipyRefreshLayoutDirection direction;

	RefreshTopRunnable(MyDeviceActivity owner, SwipyRefreshLayoutDirection direction) {
		this.owner = owner;
		this.direction = direction;
	}

	/**
	 * Load device list data when pulled from the top
	 * 
	 */
	@Override
	public void run() {
		// Any other direction, such as a pull from the bottom, does nothing.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			owner.devicePresenter.refreshBeacons(owner.selectedBeacons);
			owner.refreshLayout.setRefreshing(true);
		}
	}
}
