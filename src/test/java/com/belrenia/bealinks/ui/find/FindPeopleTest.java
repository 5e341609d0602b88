/*
 * Drives the add-friend screen end to end against a live server and chat service, with each test
 * signed in as a fresh account. Every path starts at addFriend(), which opens the add-friend
 * screen from the Friends tab, and then reaches a user by nickname search, by a scan result,
 * through the nearby list, or by matching the phone's contacts. Where a message should reach the
 * other user, AppHost.phone opens a chat connection as that user and collects what arrives into a
 * thread-safe list, which the test polls with AppHost.waitFor and disconnects at the end.
 */
package com.belrenia.bealinks.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding people: by nickname, by QR code, nearby and among the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // A new phone number per test means each test gets its own account and server state.
        me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
    }

    /** The add-friend screen, reached from the Friends tab's fixed row. */
    private static AddFriendActivity addFriend() throws Exception {
        // The row is found by the text shown in nick_name_tv, so changing that label breaks every
        // test in this class.
        return AppHost.tap(AppHost.friendList(), R.id.nick_name_tv, "添加好友");
    }

    @Test
    public void aNicknameSearchFindsTheUserWhoIsFollowedFromTheProfile() throws Exception {
        // The nanoTime suffix keeps the nickname unique across runs, which lets the search below
        // expect exactly one hit.
        String nick = "Quentin" + System.nanoTime();
        LoginRegisterResult quentin = AppHost.other(nick);
        List<String> got = new CopyOnWriteArrayList<>();
        // Messages for Quentin arrive on the connection's own thread while the test reads the
        // list, hence the copy-on-write list.
        XMPPTCPConnection phone = AppHost.phone(quentin.getUserId(), got);
        final AddFriendActivity add = addFriend();
        // Searching with an empty box must only raise a toast asking for a nickname.
        add.findViewById(R.id.iv_start_search).performClick();
        assertEquals(add.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());

        // Twelve characters are "Quentin" plus the first five digits of the suffix, so the search
        // must match a nickname by its prefix.
        add.searchInput.setText(nick.substring(0, 12));
        add.findViewById(R.id.iv_start_search).performClick();
        AppHost.waitFor("the result", () -> add.resultList.getAdapter().getCount() == 1);
        final BasicInfoActivity profile = AppHost.tap(add.resultList, R.id.tv_nickname, nick);
        // Following goes out over the chat session, so the test clicks only once the button is
        // visible and the session is connected.
        AppHost.waitFor("the profile and the chat session", () -> profile.findViewById(R.id.basic_info_attention)
                .getVisibility() == View.VISIBLE && AppHost.chatService().isConnected());
        profile.findViewById(R.id.basic_info_attention).performClick();
        AppHost.waitFor("the follow notice", () -> got.size() == 1);
        // The follow arrives at Quentin as a JSON message whose type is 503, and the server then
        // reports status 1 between the two users.
        assertEquals(503, JSON.parseObject(got.get(0)).getIntValue("type"));
        assertEquals(1, AppHost.status(AppUtils.getApp().accessToken, quentin.getUserId()));
        phone.disconnect();
    }

    @Test
    public void aScannedCodeOpensTheProfileOfThatUser() throws Exception {
        LoginRegisterResult rita = AppHost.other("Rita");
        AddFriendActivity add = addFriend();
        add.findViewById(R.id.bt_scan_code).performClick();
        Bundle scan = new Bundle();
        scan.putString("result", rita.getUserId());
        // The scan result reaches the screen as a Bundle under "data" whose "result" is the
        // scanned user id, delivered with request code 0x1f5 and RESULT_OK.
        shadowOf(add).callOnActivityResult(0x1f5, Activity.RESULT_OK, new Intent().putExtra("data", scan));
        final BasicInfoActivity profile = AppHost.next(add);
        AppHost.waitFor("the profile", () -> "Rita".equals(((TextView) profile.findViewById(R.id.basic_info_nickname)).getText().toString()));
    }

    @Test
    public void peopleNearbyAreListedNearestFirst() throws Exception {
        String far = "Far" + System.nanoTime();
        String near = "Near" + System.nanoTime();
        // Both users share a longitude and differ only in latitude, by 22.553099 − 22.543199 =
        // 0.0099 degrees, about 1.1 km.
        for (String[] who : new String[][] {{far, "22.553099"}, {near, "22.543199"}}) {
            AppHost.post(AppUtils.getApp().getConfig().nearbyUserUrl, "access_token", AppHost.other(who[0]).getAccess_token(),
                    "latitude", who[1], "longitude", "114.057868");
        }
        AddFriendActivity add = addFriend();
        add.findViewById(R.id.bt_scan_nearby_friend).performClick();
        final FindFriendForNearbyActivity nearby = AppHost.next(add);
        final ListView list = (ListView) nearby.findViewById(R.id.lv_nearby_result);
        // Waiting for Far rather than Near makes sure the whole list is loaded, since Far is
        // expected to be listed last of the two.
        AppHost.waitFor("the nearby list", () -> AppHost.rows(list, R.id.nick_name_tv).contains(far));
        List<String> rows = new ArrayList<>(AppHost.rows(list, R.id.nick_name_tv));
        // Other users left nearby by earlier runs also appear, so only these two rows are kept
        // before checking their order.
        rows.retainAll(Arrays.asList(far, near));
        assertEquals(Arrays.asList(near, far), rows);
    }

    @Test
    public void contactsWhoAreUsersCanBeAskedAndTheOthersInvited() throws Exception {
        String phoneNumber = AppHost.newPhone();
        String id = AppHost.registerOnServer(phoneNumber, "secret1").getData().getUserId();
        List<String> got = new CopyOnWriteArrayList<>();
        XMPPTCPConnection phone = AppHost.phone(id, got);
        // Sam's number is stored with spaces, for example "138 0013 8000", yet the test expects
        // his row to offer adding, so matching must ignore the spacing.
        AppHost.contacts("Sam", phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7),
                "Tom", "10086");
        AddFriendActivity add = addFriend();
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());
        add.findViewById(R.id.bt_scan_phone_contact).performClick();
        final FindUserFormContactActivity contacts = AppHost.next(add);
        final ListView list = (ListView) contacts.findViewById(R.id.lv_constact_result);
        // Both the two matched rows and the bound core service must be ready before the focus
        // change below, which the screen reacts to.
        AppHost.waitFor("the matched contacts", () -> list.getAdapter().getCount() == 2 && contacts.coreService != null);
        contacts.onWindowFocusChanged(true); // the window gets its focus once shown, after the bind
        assertEquals(Arrays.asList(contacts.getString(R.string.friend_add), contacts.getString(R.string.share)),
                AppHost.rows(list, R.id.tv_add_or_share));

        // getView builds a fresh view for the row, and clicking it runs the same handler as a
        // click on the shown row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_add_or_share).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_add_or_share).performClick();
        AlertDialog greeting = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(greeting).getView()).setText("Hi Sam");
        greeting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the follow notice and the greeting", () -> got.size() == 2);
        // the follow (503) and the greeting (500) go out from different threads, in either order
        JSONObject hello = JSON.parseObject(got.get(JSON.parseObject(got.get(0)).getIntValue("type") == 500 ? 0 : 1));
        assertEquals("Hi Sam", hello.getString("content"));
        assertEquals(500, hello.getIntValue("type"));
        // Once asked, Sam's row changes from the add action to awaiting verification.
        assertEquals(contacts.getString(R.string.awaiting_verification),
                AppHost.rows(list, R.id.tv_added).get(0));
        assertTrue(AppHost.tap(list, R.id.tv_contactname, "Sam") instanceof BasicInfoActivity);
        phone.disconnect();
    }
}
