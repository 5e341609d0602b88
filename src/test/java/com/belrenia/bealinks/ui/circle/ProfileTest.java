/*
 * Opens another user's profile from the friend list and checks what its buttons do about the
 * relation. profile creates the other user, either befriends them or only follows them, and
 * connects that user's chat account so its incoming messages are collected in got. It then taps
 * the user's nickname and waits until the profile has loaded its user and bound the chat service.
 * confirm answers the dialog a button opens, and the tests wait on got for the notice the other
 * phone receives.
 */
package com.belrenia.bealinks.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile, opened from the contacts: what it does about the relation. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String me;
    private String token;
    /**
     * Handed to AppHost.phone to collect the other user's incoming messages; a copy-on-write list
     * lets another thread add while the test polls it.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * Set by profile; tearDown disconnects it, so every test has to call profile first.
     */
    private XMPPTCPConnection phone;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        token = AppUtils.getApp().accessToken;
    }

    @After
    public void tearDown() throws Exception {
        phone.disconnect();
    }

    /** The profile of a user the app's user follows (and who follows back if mutual). */
    private BasicInfoActivity profile(String nickName, boolean mutual) throws Exception {
        LoginRegisterResult other = AppHost.other(nickName);
        // Mutual means both follow each other; otherwise the app's user only follows the other
        // user through the followUser endpoint.
        if (mutual) {
            AppHost.befriend(token, other, me);
        } else {
            AppHost.post(AppUtils.getApp().getConfig().followUser, "access_token", token, "toUserId", other.getUserId());
        }
        phone = AppHost.phone(other.getUserId(), got);
        // The profile is opened by tapping the row whose nickname view shows the given name.
        final BasicInfoActivity profile = AppHost.tap(AppHost.friendList(), R.id.nick_name_tv, nickName);
        AppHost.waitFor("the profile and the chat service", () -> profile.user != null && profile.coreService != null);
        return profile;
    }

    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null answers a plain confirmation; any text is typed into the dialog's EditText first.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper for 100 ms so work posted by the click runs before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aFollowedUserIsGreetedFromTheProfile() throws Exception {
        BasicInfoActivity profile = profile("Ursula", false);
        // A followed user who does not follow back gets a say-hello button instead of chat.
        assertEquals(profile.getString(R.string.say_hello), profile.chatButton.getText().toString());
        profile.chatButton.performClick();
        confirm("Hello Ursula");
        AppHost.waitFor("the greeting", () -> got.size() == 1);
        // Type 500 is the greeting message that reaches the other phone.
        assertEquals(500, JSON.parseObject(got.get(0)).getIntValue("type"));
        assertEquals("Hello Ursula", JSON.parseObject(got.get(0)).getString("content"));
        assertEquals(profile.getString(R.string.basic_info_say_hello_sent), ShadowToast.getTextOfLatestToast());
        // The greeting also marks this user in the local new-friend records.
        assertTrue(NewFriendDao.getInstance().getHasNewFriendById(profile.user.getUserId()));
    }

    @Test
    public void unfollowingAFriendFromTheProfileTellsTheirPhone() throws Exception {
        BasicInfoActivity profile = profile("Xena", true);
        shadowOf(profile).clickMenuItem(R.id.basic_info_menu_unfollow);
        confirm(null);
        AppHost.waitFor("the unfollow notice", () -> got.size() == 1);
        // Type 504 is the unfollow notice; afterwards the backend reports relation status 0 and
        // the profile closes.
        assertEquals(504, JSON.parseObject(got.get(0)).getIntValue("type"));
        assertEquals(0, AppHost.status(token, profile.user.getUserId()));
        assertTrue(profile.isFinishing());
    }
}
