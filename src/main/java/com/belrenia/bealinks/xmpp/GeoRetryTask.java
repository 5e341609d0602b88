/*
 * Runnable that hands a reverse-geocode callback's room, peer, session and message back to the
 * manager's near-field save method.
 */
package com.belrenia.bealinks.xmpp;

class GeoRetryTask implements Runnable {

    final ReverseGeoCodeCallback callback;

    GeoRetryTask(ReverseGeoCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.saveNearFieldMessage(callback.roomId, callback.peerId, callback.sessionId, callback.message);
    }
}
