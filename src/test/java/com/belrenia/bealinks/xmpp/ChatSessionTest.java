/*
 * Checks delivery of a chat message sent while the app was away. Bob, registered but never signed
 * in on the app, connects as his own XMPP client. Before Ann's app starts, he sends her a chat
 * message asking for a delivery receipt. Starting the app from its splash screen brings up the
 * main screen. The test then waits until the message is in the local chat table, and until Bob's
 * client gets a receipt whose id is the sent packet's id.
 */
package com.belrenia.bealinks.xmpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat session: once logged in, the app gets what was sent while it was away, and confirms it. */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionTest {

    @Test
    public void aMessageSentWhileAwayArrivesAtLoginAndIsConfirmed() throws Exception {
        AppHost.start();
        String bobPhone = AppHost.newPhone();
        String bob = AppHost.registerOnServer(bobPhone, "secret1").getData().getUserId();
        String ann = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();

        // The host is also used as the service name, and the connection runs with security
        // disabled.
        ConnectionConfiguration config = new ConnectionConfiguration(AppUtils.getApp().getConfig().xmppHost,
                AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection bobPhoneClient = new XMPPTCPConnection(config);
        bobPhoneClient.connect();
        // Bob's chat login uses his password's MD5, as Md5Util computes it, rather than the
        // password itself.
        bobPhoneClient.login(bob, Md5Util.md5("secret1"));
        final AtomicReference<String> confirmed = new AtomicReference<>();
        // Keeps the id of the latest receipt Bob's client receives. The atomic reference makes it
        // visible to the test thread.
        DeliveryReceiptManager.getInstanceFor(bobPhoneClient).addReceiptReceivedListener(new ReceiptReceivedListener() {
            @Override
            public void onReceiptReceived(String from, String to, String receiptId) {
                confirmed.set(receiptId);
            }
        });
        ChatMessage hello = new ChatMessage();
        hello.setType(1);
        hello.setContent("hello Ann");
        hello.setFromUserId(bob);
        hello.setFromUserName("Bob");
        // Send time is in whole seconds, cast to int.
        hello.setTimeSend((int) (System.currentTimeMillis() / 1000));
        Message message = new Message();
        message.setType(Message.Type.chat);
        // The body is the app's own chat message as JSON, whose content the app later stores.
        message.setBody(hello.toJsonString(true));
        // Asks the receiving client to confirm delivery with a receipt carrying this packet's id.
        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        // Sent to Ann's JID at localhost before the app starts, so it is waiting when she comes
        // online.
        ChatManager.getInstanceFor(bobPhoneClient).createChat(ann + "@localhost", null).sendMessage(message);

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash starts its next activity, then brings up that screen.
        AppHost.waitFor("the splash to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = AppHost.next(splash);
        AppHost.waitFor("the message", () -> {
            List<ChatMessage> got = ChatMessageDao.getInstance().getSingleChatMessages(ann, bob, 0, 10);
            return got != null && !got.isEmpty();
        });
        assertEquals("hello Ann", ChatMessageDao.getInstance().getSingleChatMessages(ann, bob, 0, 10).get(0).getContent());
        // The receipt's id must be the id of the packet sent above.
        AppHost.waitFor("the delivery receipt", () -> message.getPacketID().equals(confirmed.get()));
        // Disconnects Bob and finishes the main screen, so nothing stays open after the test.
        bobPhoneClient.disconnect();
        main.finish();
    }
}
