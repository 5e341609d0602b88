/*
 * Runnable that calls restoreUi(true, false) on the preview controller when executed.
 */
package com.belrenia.bealinks.video;

class RestoreUiRunnable implements Runnable {

	final PreviewController controller;

	RestoreUiRunnable(PreviewController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.restoreUi(true, false);
	}
}
