/*
 * Keeps one Smack chat per remote user, keyed by the local part of the participant's address. When
 * the chat manager announces a chat, that chat replaces any previous one for the same user. The
 * replaced chat loses the processor's shared message listener and is closed.
 */
package com.belrenia.bealinks.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.util.StringUtils;

class ChatCreatedListener implements ChatManagerListener {
    final XmppMessageProcessor messageProcessor;
    ChatCreatedListener(XmppMessageProcessor processor) {
        super();
        messageProcessor = processor;
    }

    @Override
    public void chatCreated(Chat chat, boolean createLocal) {
        // parseName keeps only the local part, so "alice@host/phone" and "alice@host/tablet" both
        // map to "alice" and share one entry.
        String fromUserId = StringUtils.parseName(chat.getParticipant());
        Chat preChat = messageProcessor.chatMap.get(fromUserId);
        // Compared by identity; if the same chat is announced again, nothing changes and no
        // listener is added a second time.
        if (preChat != chat) {
            if (preChat != null) {
                // The listener is detached before closing so the replaced chat cannot deliver
                // further messages into the processor.
                preChat.removeMessageListener(messageProcessor.messageListener);
                preChat.close();
            }
            messageProcessor.chatMap.put(fromUserId, chat);
            chat.addMessageListener(messageProcessor.messageListener);
        }
    }
}
