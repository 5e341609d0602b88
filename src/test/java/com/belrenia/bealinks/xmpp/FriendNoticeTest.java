package com.belrenia.bealinks.xmpp;

import static org.junit.Assert.assertNull;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend notices that come in over XMPP, each type doing what it stands for. */
@RunWith(RobolectricTestRunner.class)
public class FriendNoticeTest {

    @Test
    public void eachFriendNoticeTypeChangesTheRelationItStandsFor() throws Exception {
        AppHost.start();
        final String me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        String token = AppUtils.getApp().accessToken;
        final LoginRegisterResult ann = AppHost.other("Ann");
        final LoginRegisterResult bea = AppHost.other("Bea");
        final LoginRegisterResult cid = AppHost.other("Cid");
        final LoginRegisterResult dan = AppHost.other("Dan");
        AppHost.befriend(token, ann, me);
        AppHost.befriend(token, bea, me);
        AppHost.mainTabs();
        // Notices sent before the chat session connects would not reach the app.
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());

        XMPPTCPConnection annPhone = AppHost.phone(ann.getUserId(), new ArrayList<String>());
        // A 500 from someone already a friend changes nothing.
        AppHost.notice(annPhone, ann, me, 500, "ignored: we are friends");
        // A 504 removes the friend and leaves no new-friend row.
        AppHost.notice(annPhone, ann, me, 504, null);
        AppHost.waitFor("the unfollow", () -> FriendDao.getInstance().getFriend(me, ann.getUserId()) == null);
        assertNull(NewFriendDao.getInstance().getNewFriendById(me, ann.getUserId()));

        XMPPTCPConnection beaPhone = AppHost.phone(bea.getUserId(), new ArrayList<String>());
        AppHost.notice(beaPhone, bea, me, 505, null);
        // A 505 keeps the row but sets its status to 1.
        AppHost.waitFor("the friendship's end", () -> FriendDao.getInstance().getFriendStatus(me, bea.getUserId()) == 1);

        XMPPTCPConnection cidPhone = AppHost.phone(cid.getUserId(), new ArrayList<String>());
        AppHost.notice(cidPhone, cid, me, 501, null);
        // A 501 makes a friend (status 2) and also stores their beacon.
        AppHost.waitFor("the new friend and their beacon", () -> FriendDao.getInstance().getFriendStatus(me, cid.getUserId()) == 2
                && BeaconForUserDao.getInstance().getBeacon(cid.getUserId()) != null);

        XMPPTCPConnection danPhone = AppHost.phone(dan.getUserId(), new ArrayList<String>());
        // A 500 from a stranger is a friend request that carries a greeting.
        AppHost.notice(danPhone, dan, me, 500, "hello from Dan");
        // the request is stored first, then the "new friends" row (10001) shows its words
        AppHost.waitFor("the greeting on the new friends row", () -> NewFriendDao.getInstance().getNewFriendById(me, dan.getUserId()) != null
                && "hello from Dan".equals(FriendDao.getInstance().getFriend(me, "10001").getContent()));
        for (XMPPTCPConnection phone : new XMPPTCPConnection[] {annPhone, beaPhone, cidPhone, danPhone}) {
            phone.disconnect();
        }
    }
}
