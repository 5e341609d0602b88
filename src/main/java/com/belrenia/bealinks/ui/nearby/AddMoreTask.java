package com.belrenia.bealinks.ui.nearby;

/**
 * Opens the "+" menu under the more icon; posted to the icon so it runs once the icon is laid out.
 */
class AddMoreTask implements Runnable {

	final NearbyFragment fragment;

	AddMoreTask(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The popup is anchored to moreIcon and needs its laid-out position.
		fragment.loadingDialog.showPopupWindow(fragment.moreIcon);
	}
}
