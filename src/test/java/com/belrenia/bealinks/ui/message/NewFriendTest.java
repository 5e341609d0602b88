/*
 * Drives the new-friends flow against a running backend. Each test signs in a fresh user and
 * connects a second account, Vera, as a separate chat client that collects what it receives.
 * Vera's greeting then arrives on the new-friends screen, and the test accepts or answers it
 * there. It checks three things: the JSON type of each notice Vera's client gets, the status the
 * server reports for her, and the screen's own state. greeted() comes first in each test, since it
 * waits until the greeting is listed and the screen's coreService is set.
 */
package com.belrenia.bealinks.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.db.dao.CircleMessageDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend requests that come in: the new-friends list, accepting, answering. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendTest {

    private String me;
    private String token;
    private LoginRegisterResult vera;
    /**
     * Bodies of the messages Vera's client receives, in arrival order. A copy-on-write list lets
     * it be appended from another thread while the test waits on its size.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private XMPPTCPConnection phone;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        // Kept for the status check after acceptance, which asks the server as this user.
        token = AppUtils.getApp().accessToken;
        vera = AppHost.other("Vera");
        phone = AppHost.phone(vera.getUserId(), got);
    }

    @After
    public void tearDown() throws Exception {
        // Closes Vera's client, so each test starts with a connection of its own.
        phone.disconnect();
    }

    /** Vera says hello; the new-friends screen, opened from the Friends tab, lists it. */
    private NewFriendActivity greeted() throws Exception {
        ListView friends = AppHost.friendList();
        // The notice is sent only once the app's chat session is connected, so the app is there to
        // receive it.
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());
        AppHost.notice(phone, vera, me, 500, "Hi, Vera here");
        final NewFriendActivity screen = AppHost.tap(friends, R.id.nick_name_tv, "新的朋友");
        final ListView requests = (ListView) screen.findViewById(R.id.lv_msg_content);
        // Returns only when both hold: the greeting row exists for the tests to click, and the
        // screen's coreService is set.
        AppHost.waitFor("the greeting", () -> AppHost.rows(requests, R.id.des_tv).contains("Hi, Vera here")
                && screen.coreService != null);
        return screen;
    }

    private int typeGot(int i) {
        // Reads the type field of the i-th received message; for example, the acceptance notice
        // parses to 501.
        return JSON.parseObject(got.get(i)).getIntValue("type");
    }

    @Test
    public void aGreetingAcceptedInTheListMakesFriendsAndFetchesTheirCircle() throws Exception {
        // Vera posts to her circle before greeting, so accepting can be checked by that post
        // turning up in the local database.
        AppHost.post(AppUtils.getApp().getConfig().circleMessageAddUrl, "access_token", vera.getAccess_token(),
                "type", "1", "text", "A day at the sea");
        NewFriendActivity screen = greeted();
        ListView requests = (ListView) screen.findViewById(R.id.lv_msg_content);
        // Builds the first row through the adapter and clicks its action button.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.action_btn_1).performClick();
        AppHost.waitFor("the acceptance notice", () -> got.size() == 1);
        assertEquals(501, typeGot(0));
        // The server reports status 2 for Vera once the greeting is accepted.
        assertEquals(2, AppHost.status(token, vera.getUserId()));
        AppHost.waitFor("Vera's circle", () -> CircleMessageDao.getInstance().dao.queryForEq("text", "A day at the sea").size() == 1);
        assertEquals(screen.getString(R.string.added), AppHost.rows(requests, R.id.tv_wait).get(0));
    }

    @Test
    public void aGreetingIsAnsweredAndAcceptedOnItsOwnScreen() throws Exception {
        NewFriendActivity list = greeted();
        final FeedbackActivity feedback = AppHost.tap((ListView) list.findViewById(R.id.lv_msg_content), R.id.des_tv, "Hi, Vera here");
        // The typing and clicks below come only once the feedback screen's coreService is set.
        AppHost.waitFor("the chat service", () -> feedback.coreService != null);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Which Vera?");
        feedback.findViewById(R.id.ll_feedback).performClick();
        AppHost.waitFor("the answer", () -> got.size() == 1);
        // The answer reaches Vera as one message of type 502 carrying the typed text as its
        // content. Accepting afterwards adds a second message, of type 501, and the feedback
        // screen finishes.
        assertEquals(502, typeGot(0));
        assertEquals("Which Vera?", JSON.parseObject(got.get(0)).getString("content"));
        feedback.findViewById(R.id.ll_pass).performClick();
        AppHost.waitFor("the acceptance notice", () -> got.size() == 2);
        assertEquals(501, typeGot(1));
        assertEquals(2, AppHost.status(token, vera.getUserId()));
        assertTrue(feedback.isFinishing());
    }
}
