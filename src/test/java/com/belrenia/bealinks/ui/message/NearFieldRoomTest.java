/*
 * Robolectric tests of the rooms-near-me feature: Bob, over his own XMPP connection, creates rooms
 * and binds them on the backend to beacons sharing one UUID and a per-test major, while the app,
 * signed in as Ann, hears simulated beacons and lists the bound rooms. A tap on a row starts
 * MucChatActivity, which joins Ann to the room; membership is checked through the backend's room
 * list fetched with the app's token. Time is then advanced with AppHost.pass to check that rooms
 * Ann left and no longer hears are quit. A last test checks that local rows and bindings are
 * removed once Bob dissolves a room.
 */
package com.belrenia.bealinks.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.constants.ConfigFactory;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.NearFieldRoomDao;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Near-field rooms: Bob's rooms bound to his beacons, found by Ann when she hears them (Messages,
 * rooms near me), joined with a tap, and left on the backend once she has walked away.
 */
@RunWith(RobolectricTestRunner.class)
public class NearFieldRoomTest {

    /**
     * Every beacon of every test shares this UUID, so only the major keeps one test's beacons
     * apart from another's.
     */
    private static final String UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
    /** Each test's own beacons (the backend keeps every test's). */
    private final int major = (int) (System.nanoTime() % 60000);

    /**
     * Bob's registration result, which carries the user id and the access token his backend calls
     * use.
     */
    private LoginRegisterResult bob;
    /**
     * Bob's own XMPP session, from which he creates and owns the rooms.
     */
    private XMPPTCPConnection bobPhone;
    private String ann;
    /** The backend id of the room Bob made last. */
    private String roomId;

    @Before
    public void setUp() throws Exception {
        // The order matters: Ann signs in last, so the app's session, and the token annIsIn reads,
        // is hers and not Bob's.
        AppHost.start();
        AppHost.beaconSdkAnew();
        bob = AppHost.registerOnServer(AppHost.newPhone(), "secret1").getData();
        // The XMPP host also serves as the service name; security is disabled, so the connection
        // is plain TCP.
        ConnectionConfiguration config = new ConnectionConfiguration(config().xmppHost, config().xmppPort, config().xmppHost);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        bobPhone = new XMPPTCPConnection(config);
        bobPhone.connect();
        // Bob logs in with the MD5 of the same secret he registered with.
        bobPhone.login(bob.getUserId(), Md5Util.md5("secret1"));
        ann = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
    }

    @After
    public void tearDown() throws Exception {
        bobPhone.disconnect();
    }

    private static ConfigFactory config() {
        return AppUtils.getApp().getConfig();
    }

    /** Bob's room on prosody, bound on the backend to his beacons of these minors. */
    private MultiUserChat bobsRoom(String name, int... minors) throws Exception {
        // nanoTime makes each room jid unique, since the backend keeps the rooms of earlier tests
        // too.
        String jid = "nf" + System.nanoTime();
        MultiUserChat room = new MultiUserChat(bobPhone, jid + "@conference.localhost");
        room.createOrJoin("Bob");
        // Submitting an empty submit form accepts the default configuration, which unlocks a newly
        // created room so others can join it.
        room.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
        JSONArray beacons = new JSONArray();
        for (int minor : minors) {
            beacons.add(JSON.parseObject("{\"uuid\":\"" + UUID + "\",\"majorId\":\"" + major + "\",\"minorId\":\"" + minor + "\"}"));
        }
        // The beacons are registered to Bob first, then the room creation names the same list,
        // binding them to the new room.
        AppHost.callServer("POST", config().beaconsUrl, bob.getAccess_token(), beacons.toJSONString());
        // roomId is overwritten by each call, so after several rooms it holds only the last one's
        // id.
        roomId = JSON.parseObject(AppHost.callServer("POST", config().beaconRoomCreateUrl, bob.getAccess_token(),
                "{\"jid\":\"" + jid + "\",\"name\":\"" + name + "\",\"beacons\":" + beacons + "}")).getJSONObject("data").getString("id");
        return room;
    }

    private static String jid(MultiUserChat room) {
        return room.getRoom().substring(0, room.getRoom().indexOf('@'));
    }

    /** Whether the backend counts Ann among the room's members. */
    private static boolean annIsIn(MultiUserChat room) throws Exception {
        String rooms = AppHost.callServer("GET", config().roomListUrl, AppUtils.getApp().accessToken, null);
        // The whole data array is searched for the jid in quotes, so "nf12" does not match
        // "nf123".
        return JSON.parseObject(rooms).getJSONArray("data").toJSONString().contains("\"" + jid(room) + "\"");
    }

    /** From the launcher to Messages, rooms near me. */
    private static NearFieldRoomActitivty roomsNearMe() throws Exception {
        MainActivity main = AppHost.mainTabs();
        main.findViewById(R.id.tab_message).performClick();
        // The near-room row may not exist yet right after the tab switch, so the test waits before
        // clicking it.
        AppHost.waitFor("the message tab", () -> main.findViewById(R.id.rl_near_field_room_msg) != null);
        main.findViewById(R.id.rl_near_field_room_msg).performClick();
        return AppHost.next(main);
    }

    /** Hears Bob's beacons of these minors all along (the higher, the farther), until the condition holds. */
    private void hearUntil(String what, Callable<Boolean> condition, int... minors) throws Exception {
        AppHost.waitFor(what, () -> {
            for (int minor : minors) {
                // The last MAC digit is the minor, which assumes single-digit minors; RSSI falls
                // 10 per minor, so minor 1 gives -60 and minor 4 gives -90.
                AppHost.hear("00:11:22:33:44:0" + minor, "b" + minor, UUID, major, minor, -50 - 10 * minor);
            }
            // one report of the beacon SDK
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The chat a tap on a room opened, shown, bound to the chat service and focused, as on a phone. */
    private static ActivityController<MucChatActivity> openChat(Activity near) throws Exception {
        // The chat is built from the intent the row tap started, and setup() drives it through
        // create, start and resume.
        ActivityController<MucChatActivity> chat = Robolectric.buildActivity(MucChatActivity.class,
                shadowOf(near).getNextStartedActivity()).setup();
        // The chat cannot work until its service is bound, so the test waits until coreService is
        // set.
        AppHost.waitFor("the chat service", () -> chat.get().coreService != null);
        chat.get().onWindowFocusChanged(true);
        return chat;
    }

    private static String row(ListView list, int position, int field) {
        // A fresh row view is built from the adapter on each call, so no recycled view is reused.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(field)).getText().toString();
    }

    @Test
    public void roomsOfTheBeaconsHeardAreListedWithTheNearestDistanceOnTheFirstVisitAndATapJoinsOne() throws Exception {
        // Hall is bound to minors 4 and 1, Lab to 2 and Attic to 3; only 4, 2 and 1 are heard, so
        // Attic must stay out of the list.
        MultiUserChat hall = bobsRoom("Hall", 4, 1);
        bobsRoom("Lab", 2);
        bobsRoom("Attic", 3);
        NearFieldRoomActitivty near = roomsNearMe();
        ListView list = (ListView) near.findViewById(R.id.lv_near_field_room);
        // The rows can appear before ranging has filled in their distances, so the test also waits
        // until both distances end in "m".
        hearUntil("two rooms with their distances", () -> list.getAdapter().getCount() == 2
                && row(list, 0, R.id.tv_distance).endsWith("m") && row(list, 1, R.id.tv_distance).endsWith("m"), 4, 2, 1);
        Map<String, String> distances = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            distances.put(row(list, i, R.id.tv_room_name), row(list, i, R.id.tv_distance));
        }
        assertEquals(new HashSet<>(Arrays.asList("Hall", "Lab")), distances.keySet());
        // a room shows the nearest of its beacons
        String nearest = null;
        // Of Hall's two beacons, minor 1 (-60) is nearer than minor 4 (-90), so Hall must show
        // minor 1's distance.
        for (BeaconInfo beacon : AppHost.beaconService().getBeaconList()) {
            nearest = beacon.minorId.equals("1") ? beacon.distance + "m" : nearest;
        }
        assertEquals(nearest, distances.get("Hall"));

        // Row order is not fixed, so the test taps whichever position holds Hall.
        shadowOf(list).performItemClick(row(list, 0, R.id.tv_room_name).equals("Hall") ? 0 : 1);
        MucChatActivity chat = openChat(near).get();
        // Two occupants means Bob and Ann.
        AppHost.waitFor("Ann in the room and its conversation row", () -> annIsIn(hall) && hall.getOccupantsCount() == 2
                && FriendDao.getInstance().getFriend(ann, jid(hall)) != null);
        assertEquals("Hall", FriendDao.getInstance().getFriend(ann, jid(hall)).getNickName());
        ChatMessage hello = new ChatMessage();
        // The message is built in the app's own JSON form with a send time in seconds, so the chat
        // accepts it as if a client had sent it.
        hello.setType(1);
        hello.setContent("welcome to the hall");
        hello.setFromUserId(bob.getUserId());
        hello.setFromUserName("Bob");
        hello.setTimeSend((int) (System.currentTimeMillis() / 1000));
        hall.sendMessage(hello.toJsonString(true));
        AppHost.waitFor("Bob's message", () -> chat.messages.size() > 0
                && "welcome to the hall".equals(chat.messages.get(chat.messages.size() - 1).getContent()));
    }

    @Test
    @Config(instrumentedPackages = "com.belrenia.bealinks.beacon.")
    public void aRoomLeftAndWalkedAwayFromIsQuitOnTheBackendAfterThreeMinutesUnlessItsChatIsOpen() throws Exception {
        MultiUserChat hall = bobsRoom("Hall", 1);
        NearFieldRoomActitivty near = roomsNearMe();
        ListView list = (ListView) near.findViewById(R.id.lv_near_field_room);
        hearUntil("the room", () -> list.getAdapter().getCount() == 1, 1);
        shadowOf(list).performItemClick(0);
        ActivityController<MucChatActivity> chat = openChat(near);
        AppHost.waitFor("Ann in the room", () -> annIsIn(hall));

        // she leaves the chat, comes back to it, and stays there while the beacon is silent
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        shadowOf(list).performItemClick(0);
        chat = openChat(near);
        // 200 seconds is past the three minutes, but with the chat open she must stay a member
        // even though the silent beacon marks the room as not nearby.
        AppHost.pass(Duration.ofSeconds(200));
        assertEquals(0, NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(jid(hall)).getIsNearby());
        assertTrue(annIsIn(hall));

        // she leaves it again, and three minutes later she is no longer a member
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        // Once the chat is closed, another 200 seconds should trigger the quit; the test then
        // waits for it.
        AppHost.pass(Duration.ofSeconds(200));
        AppHost.waitFor("the quit", () -> !annIsIn(hall));
    }

    @Test
    @Config(instrumentedPackages = "com.belrenia.bealinks.beacon.")
    public void twoRoomsLeftOneAfterTheOtherAreBothQuitAfterThreeMinutes() throws Exception {
        MultiUserChat hall = bobsRoom("Hall", 1);
        MultiUserChat lab = bobsRoom("Lab", 2);
        NearFieldRoomActitivty near = roomsNearMe();
        ListView list = (ListView) near.findViewById(R.id.lv_near_field_room);
        hearUntil("both rooms", () -> list.getAdapter().getCount() == 2, 1, 2);
        // Each room is joined and then left in turn, before one pass of time that must quit both.
        for (MultiUserChat room : Arrays.asList(hall, lab)) {
            String name = room == hall ? "Hall" : "Lab";
            shadowOf(list).performItemClick(row(list, 0, R.id.tv_room_name).equals(name) ? 0 : 1);
            ActivityController<MucChatActivity> chat = openChat(near);
            AppHost.waitFor("Ann in the " + name, () -> annIsIn(room));
            chat.get().onBackPressed();
            chat.pause().stop().destroy();
        }
        AppHost.pass(Duration.ofSeconds(200));
        AppHost.waitFor("the quit of both rooms", () -> !annIsIn(hall) && !annIsIn(lab));
    }

    @Test
    public void aRoomItsOwnerDissolvesLeavesNoNearFieldRowOrBeaconBinding() throws Exception {
        MultiUserChat hall = bobsRoom("Hall", 1);
        NearFieldRoomActitivty near = roomsNearMe();
        ListView list = (ListView) near.findViewById(R.id.lv_near_field_room);
        hearUntil("the room", () -> list.getAdapter().getCount() == 1, 1);
        shadowOf(list).performItemClick(0);
        openChat(near);
        AppHost.waitFor("Ann in the room", () -> annIsIn(hall) && FriendDao.getInstance().getFriend(ann, jid(hall)) != null);
        // Joining stored Hall's single beacon binding locally.
        assertEquals(1, BeaconForNearFieldRoomDao.getInstance().getBeaconForNearFieldRoom(jid(hall)).size());
        // Bob dissolves the room on the backend, using the id saved when it was created.
        AppHost.post(config().deleteRoomUrl, "access_token", bob.getAccess_token(), "roomId", roomId);
        // Removal of the conversation row marks the dissolution as handled; the binding and
        // near-field row must have gone with it.
        AppHost.waitFor("the room gone", () -> FriendDao.getInstance().getFriend(ann, jid(hall)) == null);
        assertTrue(BeaconForNearFieldRoomDao.getInstance().getBeaconForNearFieldRoom(jid(hall)).isEmpty());
        assertNull(NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomJid(jid(hall)));
    }
}
