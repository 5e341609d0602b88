/*
 * A Runnable that repeats a failed reverse geocode by calling the listener owner's
 * reverseGeocodeMessage with the listener's from, to and message.
 */
package com.belrenia.bealinks.xmpp;

class RetrySendLocationTask implements Runnable {
	final ReverseGeoCodeSendListener listener;

	RetrySendLocationTask(ReverseGeoCodeSendListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.reverseGeocodeMessage(listener.from, listener.to, listener.message);
	}

}
