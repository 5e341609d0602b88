/*
 * Receives connection lifecycle events: connect, authentication, reconnect attempts, disconnect
 * and errors.
 */
package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.XMPPConnection;

public interface ConnectionCallback {
    void onConnected(XMPPConnection connection);
    void onDisconnected();
    void onAuthenticated(XMPPConnection connection);
    void onReconnecting();
    void onError(Exception exception);
}
