/*
 * Main-thread callback after the party beacon sync succeeds. It sets partyState to 2 and asks the
 * activity to check for completion.
 */
package com.belrenia.bealinks.ui.account;

 class PartySuccessTask implements Runnable {
	final PartySyncTask task;

	PartySuccessTask(PartySyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.partyState = 2;
		task.activity.finishIfAllLoaded();
	}
}
