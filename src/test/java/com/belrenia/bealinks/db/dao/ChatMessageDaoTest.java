/*
 * Checks the message store against one fresh owner id. A repeated packet id in the same
 * conversation is refused, while the same packet id in another conversation is accepted. A message
 * whose sender is the owner reads back as sent by them, and dropping one conversation's table
 * leaves the other intact.
 */
package com.belrenia.bealinks.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrenia.bealinks.bean.message.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversation store: one table per conversation, each message once. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDaoTest {

    private static ChatMessage message(String from, String text, String packetId) {
        ChatMessage m = new ChatMessage();
        m.setType(1);
        m.setFromUserId(from);
        m.setContent(text);
        m.setPacketId(packetId);
        return m;
    }

    @Test
    public void aMessageIsStoredOnceAndDeletingAConversationLeavesTheOthers() {
        ChatMessageDao dao = ChatMessageDao.getInstance();
        // The nanoTime suffix gives each run its own owner id, so tables left by earlier runs in
        // the same store cannot make the first save look like a duplicate.
        String me = "7" + System.nanoTime();
        assertTrue(dao.saveNewSingleChatMessage(me, "bob", message("bob", "hi", "p1")));
        assertFalse("the same packet again", dao.saveNewSingleChatMessage(me, "bob", message("bob", "hi", "p1")));
        // Here the sender is the owner, which is what makes isMySend true below; p1 is accepted
        // again because the conversation differs.
        assertTrue(dao.saveNewSingleChatMessage(me, "carl", message(me, "hello", "p1")));
        assertTrue(dao.getSingleChatMessages(me, "carl", 0, 10).get(0).isMySend());

        dao.deleteMessageTable(me, "carl");
        assertTrue(dao.getSingleChatMessages(me, "carl", 0, 10).isEmpty());
        assertEquals("hi", dao.getSingleChatMessages(me, "bob", 0, 10).get(0).getContent());
    }
}
