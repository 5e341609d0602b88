/*
 * UI-thread step of the timed stop: calls stopVideo on the task's controller.
 */
package com.belrenia.bealinks.video;

class StopVideoRunnable implements Runnable {

	final StopVideoTask task;
	
	StopVideoRunnable(StopVideoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.owner.stopVideo();
	}

}
