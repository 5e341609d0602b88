/*
 * Fetches and then deletes the account's stored offline messages through Smack's offline message
 * manager (XEP-0013), then tells the session that offline handling is done. The manager's calls
 * wait for server replies, so run it off the main thread.
 */
package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

class OfflineMessageTask implements Runnable {
    final XmppSession xmppService;

    OfflineMessageTask(XmppSession xmppSession) {
        super();
        xmppService = xmppSession;
    }

    @Override
    public void run() {
        try {
            OfflineMessageManager offlineMessageManager = new OfflineMessageManager(xmppService.connection);
            offlineMessageManager.getMessages();
            // Deletion comes only after a successful fetch, so messages are not removed unless
            // they have been retrieved first.
            offlineMessageManager.deleteMessages();
            // Skipped when any of the caught exceptions occurs, so the session is told only after
            // both server calls succeed.
            xmppService.onOfflineMessagesHandled();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }
}
