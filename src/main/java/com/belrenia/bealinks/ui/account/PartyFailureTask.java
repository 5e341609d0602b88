/*
 * Main-thread callback after the party beacon sync fails. It sets partyState to 1 and asks the
 * activity to check for completion.
 */
package com.belrenia.bealinks.ui.account;

class PartyFailureTask implements Runnable {

	final PartySyncTask task;

	PartyFailureTask(PartySyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.partyState = 1;
		task.activity.finishIfAllLoaded();
	}
}
