/*
 * Signs a user in during setUp. Each test befriends other accounts through AppHost, then works on
 * the Friends tab list: it reads the rows with their section letters, long-presses a row to pick a
 * menu entry and confirms the dialog that follows. Results are checked in three places: the list
 * as shown, the backend's attention list fetched with the user's token, and the local FriendDao.
 * The last test also opens chat connections for two friends to see the notice each receives.
 */
package com.belrenia.bealinks.ui.cardcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.util.AppUtils;

import java.time.Duration;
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

/** The Friends tab: the contacts A–Z and what a long press on one offers. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * The signed-in user's id and access token, set anew by each setUp and used to befriend others
     * and to query the backend as that user.
     */
    private String me;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        token = AppUtils.getApp().accessToken;
    }

    /**
     * Creates another account with the given nickname and makes it the user's friend, acting with
     * the user's token.
     */
    private LoginRegisterResult friend(String nickName) throws Exception {
        LoginRegisterResult other = AppHost.other(nickName);
        AppHost.befriend(token, other, me);
        return other;
    }

    /** The named rows as shown: "letter:name" where the row opens its letter's section, else the name. */
    private static List<String> rows(ListView list, String... only) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.nick_name_tv)).getText().toString();
            TextView letter = (TextView) row.findViewById(R.id.catagory_title);
            if (Arrays.asList(only).contains(name)) {
                // A visible letter header marks the first row of a section, so that row is
                // recorded as letter:name; names not in only are skipped, keeping other contacts
                // out of the comparison.
                rows.add(letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" + name : name);
            }
        }
        return rows;
    }

    /** Long-presses the named row and picks an option of its menu (0 remark, 1 blacklist, 2 delete). */
    private static void option(ListView list, String name, int option) {
        int i = AppHost.rows(list, R.id.nick_name_tv).indexOf(name);
        // The list is not laid out, so the long-press listener is called directly with a freshly
        // built row view, passing the position also as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** Confirms the dialog shown last, with this text typed into it first (unless null). */
    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main looper by 100 ms lets the work posted by the positive button run
        // before the caller inspects toasts or the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What the backend keeps of the user's relation to another: the AttentionUser, or null. */
    private JSONObject relation(String userId) throws Exception {
        // Posts the token to the attention list and scans data for the entry whose toUserId
        // matches; falling through the loop means the backend keeps no relation.
        JSONArray all = AppHost.post(AppUtils.getApp().getConfig().attentionListUrl, "access_token", token).getJSONArray("data");
        for (int i = 0; i < all.size(); i++) {
            if (userId.equals(all.getJSONObject(i).getString("toUserId"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void contactsInSeveralScriptsSortUnderTheirLetters() throws Exception {
        for (String name : new String[] {"Zoe", "张伟", "安娜", "bob", "Émile"}) {
            friend(name);
        }
        // Headers appear only at the first row of each letter: Zoe follows 张伟 under Z without one,
        // and Émile is filed under #, after Z.
        assertEquals(Arrays.asList("A:安娜", "B:bob", "Z:张伟", "Zoe", "#:Émile"),
                rows(AppHost.friendList(), "Zoe", "张伟", "安娜", "bob", "Émile"));
    }

    @Test
    public void aRemarkInABadFormatIsRefusedAndAGoodOneIsStoredAndResorted() throws Exception {
        String zoe = friend("Zoe").getUserId();
        friend("安娜");
        final ListView list = AppHost.friendList();
        option(list, "Zoe", 0);
        // Zoe 2 is refused with the format error toast, so the row still shows Zoe for the second
        // try.
        confirm("Zoe 2");
        assertEquals(list.getContext().getString(R.string.remark_name_format_error), ShadowToast.getTextOfLatestToast());
        option(list, "Zoe", 0);
        confirm("阿宝");
        // The remark 阿宝 moves the friend from Z to A ahead of 安娜, where it now opens the A
        // section, so 安娜 loses its header.
        AppHost.waitFor("the remark", () -> rows(list, "阿宝", "安娜").equals(Arrays.asList("A:阿宝", "安娜")));
        assertEquals("阿宝", relation(zoe).getString("remarkName"));
        assertEquals("阿宝", FriendDao.getInstance().getFriend(me, zoe).getRemarkName());
    }

    @Test
    public void blacklistingAndDeletingEndTheRelationAndTellTheOtherPhone() throws Exception {
        LoginRegisterResult zoe = friend("Zoe");
        LoginRegisterResult bob = friend("bob");
        final List<String> zoeGot = new CopyOnWriteArrayList<>();
        final List<String> bobGot = new CopyOnWriteArrayList<>();
        // Each friend gets its own chat connection whose received bodies go into a copy-on-write
        // list, since they are added off the test thread while the test polls.
        XMPPTCPConnection zoePhone = AppHost.phone(zoe.getUserId(), zoeGot);
        XMPPTCPConnection bobPhone = AppHost.phone(bob.getUserId(), bobGot);
        ListView list = AppHost.friendList();
        // The user's own chat session is awaited first so the notices have a connection to go out
        // on.
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());

        option(list, "Zoe", 1);
        confirm(null);
        AppHost.waitFor("the blacklist notice", () -> zoeGot.size() == 1);
        assertEquals(507, JSON.parseObject(zoeGot.get(0)).getIntValue("type"));
        // Blacklisting keeps the backend relation with blacklist set to 1, while deleting below
        // removes it, so relation returns null.
        assertEquals(1, relation(zoe.getUserId()).getIntValue("blacklist"));
        option(list, "bob", 2);
        confirm(null);
        AppHost.waitFor("the delete notice", () -> bobGot.size() == 1);
        assertEquals(505, JSON.parseObject(bobGot.get(0)).getIntValue("type"));
        assertNull(relation(bob.getUserId()));
        // Both rows leave the list, although only the deleted friend's relation is gone from the
        // backend.
        assertEquals(Arrays.asList(), rows(list, "Zoe", "bob"));
        assertEquals(-1, FriendDao.getInstance().getFriendStatus(me, zoe.getUserId()));
        // The two extra connections are closed so they do not stay signed in after the test.
        zoePhone.disconnect();
        bobPhone.disconnect();
    }
}
