package com.belrenia.bealinks.db.dao;

/**
 * Runs listener.onCompleted() on the thread of the handler it is posted to.
 */
class CompletionTask implements Runnable {
	final OnCompleteListener listener;

	CompletionTask(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// There is no null check, so the listener must not be null.
		listener.onCompleted();
	}
}
