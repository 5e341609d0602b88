/*
 * Drives the app under Robolectric against a running XMPP server and backend, then checks what
 * peers receive, what the local message and friend tables store, and what screens, toasts, badges
 * and notifications show. Each test first gets a freshly signed-in user from setUp and creates
 * extra accounts as Phone objects: plain XMPP clients whose listeners queue every incoming message
 * that has a body. Any server-side setup that the data download should pick up (rooms, follows,
 * events) must happen before start, which launches the splash screen and waits for the main tabs
 * and the group chat session. Phones and the main screen are kept in fields so that tearDown can
 * disconnect and finish them.
 */
package com.belrenia.bealinks.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.PartyMessage;
import com.belrenia.bealinks.constants.ConfigFactory;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.db.dao.PartMessageDao;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.ui.cardcast.FriendFragment;
import com.belrenia.bealinks.ui.cardcast.MyChatRoomActivity;
import com.belrenia.bealinks.ui.circle.SendBaiDuLocate;
import com.belrenia.bealinks.ui.event.AddEventActivity;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.ui.me.SettingActivity;
import com.belrenia.bealinks.ui.tool.MemoryFileManagement;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.view.ChatContentView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.xdata.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat and notices, from the main tabs, with other users on plain XMPP clients against prosody and
 * the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Each Phone adds itself here from its constructor, so tearDown disconnects every client a
     * test made, including those made inside helpers.
     */
    private final List<Phone> phones = new ArrayList<>();
    /** The backend id of the room a phone made last. */
    private String roomId;
    /**
     * Set only by start, so it stays null in tests that never launch the app; tearDown checks for
     * that before finishing it.
     */
    private Activity main;
    /**
     * My user id from setUp. It keys every DAO lookup as the owner and is the recipient passed to
     * Phone.say.
     */
    private String me;
    private String token;

    /** Another user's phone: an account on the backend and a plain XMPP client. */
    final class Phone {
        /**
         * Backend user id from registration; it is also the XMPP login name and the suffix of the
         * "user" + id nickname the phone uses in rooms.
         */
        final String id;
        /**
         * A fresh value from AppHost.newPhone, used as the registration name; the room-notice test
         * expects it inside the join and kick texts.
         */
        final String nick = AppHost.newPhone();
        /**
         * This phone's backend session, appended to every legacy call it makes.
         */
        final String token;
        final XMPPTCPConnection xmpp;

        /**
         * Registers with password "secret1", connects without TLS to the host and port the app
         * itself is configured with (the host doubling as service name), and logs in. If connect
         * or login throws, the phone is never added to phones and so is never disconnected by
         * tearDown.
         */
        Phone() throws Exception {
            // The data object is serialized and parsed again so that its fields can be read by
            // name, whatever type getData returned.
            JSONObject login = JSON.parseObject(JSON.toJSONString(AppHost.registerOnServer(nick, "secret1").getData()));
            id = login.getString("userId");
            token = login.getString("access_token");
            ConnectionConfiguration config = new ConnectionConfiguration(AppUtils.getApp().getConfig().xmppHost,
                    AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            xmpp = new XMPPTCPConnection(config);
            xmpp.connect();
            // The XMPP password is the MD5 of the registration password, not the plain text.
            xmpp.login(id, Md5Util.md5("secret1"));
            phones.add(this);
            listen();
        }

        /** Every message this phone gets: one-to-one, from its rooms and the system's notices. */
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

        /**
         * The listener runs on the connection's own thread while received drains the queue on the
         * test thread, which is why inbox is a blocking queue. The filter passes Message packets
         * only.
         */
        void listen() {
            xmpp.addPacketListener(p -> {
                // not its own words echoed by its rooms
                if (((Message) p).getBody() != null && !p.getFrom().endsWith("/user" + id)) {
                    inbox.add((Message) p);
                }
            }, new PacketTypeFilter(Message.class));
        }

        /** The next message from a sender whose address starts so (others are skipped). */
        ChatMessage received(String from) throws Exception {
            // Discards messages from the head of the queue until one comes from an address
            // starting with from, then waits until one is there. Skipped messages are gone for
            // later calls. Matching is by prefix: passing "10005@" matches only that bare account,
            // while passing room.getRoom() matches any occupant of that room.
            AppHost.waitFor("a message from " + from, () -> {
                while (!inbox.isEmpty() && !inbox.peek().getFrom().startsWith(from)) {
                    inbox.poll();
                }
                return !inbox.isEmpty();
            });
            // The body is the app's JSON payload, so it is parsed back into a ChatMessage.
            return new ChatMessage(inbox.poll().getBody());
        }

        /**
         * Builds the JSON payload the app reads from a chat body: type, content, this phone's id,
         * "user" + id as sender name, and the send time in whole seconds.
         */
        String body(int type, String content) {
            ChatMessage m = new ChatMessage();
            m.setType(type);
            m.setContent(content);
            m.setFromUserId(id);
            m.setFromUserName("user" + id);
            m.setTimeSend((int) (System.currentTimeMillis() / 1000));
            return m.toJsonString(true);
        }

        /**
         * to is a bare user id and is addressed on localhost. Replies are not watched here; they
         * arrive through inbox.
         */
        void say(String to, int type, String content) throws Exception {
            Message message = new Message();
            message.setType(Message.Type.chat);
            message.setBody(body(type, content));
            ChatManager.getInstanceFor(xmpp).createChat(to + "@localhost", null).sendMessage(message);
        }

        /**
         * Makes a group chat on prosody, in which this phone stays, and registers it on the backend
         * for the owner (a session token) with the given members.
         */
        MultiUserChat room(String owner, String name, String... members) throws Exception {
            // nanoTime gives each call a node name of its own, so rooms from different calls and
            // tests never share an address.
            String node = "r" + System.nanoTime();
            MultiUserChat muc = new MultiUserChat(xmpp, node + "@conference.localhost");
            // Joining as "user" + id is what lets listen recognise this phone's own group messages
            // by their from suffix.
            muc.createOrJoin("user" + id);
            Form form = muc.getConfigurationForm().createAnswerForm();
            // A persistent room is kept by the server after its occupants leave, so it still
            // exists when the app later joins it.
            form.setAnswer("muc#roomconfig_persistentroom", true);
            muc.sendConfigurationForm(form);
            // Registers the node (without domain), the display name and the members as a JSON
            // array under the owner's session. The returned id is written to the shared roomId
            // field, so a second room call overwrites the first; the recent-conversations test
            // saves it beforehand.
            roomId = AppHost.post(AppUtils.getApp().getConfig().roomAddUrl, "access_token", owner, "jid", node, "name", name,
                    "text", JSON.toJSONString(members)).getJSONObject("data").getString("id");
            return muc;
        }

        /** A legacy call with this phone's session; the answer's resultCode must be 1. */
        JSONObject call(String url, String... params) throws Exception {
            // Appends this phone's session as the last key/value pair: for example {"roomId",
            // "r1"} becomes {"roomId", "r1", "access_token", token}.
            String[] all = Arrays.copyOf(params, params.length + 2);
            all[params.length] = "access_token";
            all[params.length + 1] = token;
            JSONObject answer = AppHost.post(url, all);
            // The whole answer is the assertion message, so a failure shows the server's reply.
            assertEquals(answer.toJSONString(), 1, answer.getIntValue("resultCode"));
            return answer;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from a new account, so no stored messages, rooms or friends carry over
        // between tests.
        AppHost.start();
        me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        // Read after sign-in, because the app keeps the session token it got from that login.
        token = AppUtils.getApp().accessToken;
    }

    /** Starts the app as after a login: the data download first, then the main tabs. */
    private void start() throws Exception {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        // next is applied twice, first to the screen the splash starts and then to the screen that
        // one starts; the second becomes main.
        main = next(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // Waiting for the group session means rooms registered before start are joined when this
        // returns.
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isMucReady());
    }

    @After
    public void tearDown() throws Exception {
        // Disconnecting stops each phone's listener thread, so no packets from one test reach the
        // next.
        for (Phone phone : phones) {
            phone.xmpp.disconnect();
        }
        if (main != null) {
            main.finish();
        }
    }

    /**
     * Waits until the shadow records a started activity before building it. Helpers call
     * AppHost.next directly only where the start is expected straight after a click.
     */
    static <T extends Activity> T next(final Activity from) throws Exception {
        AppHost.waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /** Opens the Messages tab and waits for the conversations listed there. */
    private MessageFragment messages(final String... names) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        AppHost.waitFor("the rows " + String.join(", ", names), () -> {
            // The tab may not be attached yet right after the click; null means keep waiting.
            MessageFragment tab = fragment(MessageFragment.class);
            if (tab == null) {
                return false;
            }
            // The rows are reloaded on each poll, so conversations stored after the tab opened
            // still appear.
            tab.loadMessages();
            return names(tab).containsAll(Arrays.asList(names));
        });
        return fragment(MessageFragment.class);
    }

    /** The main screen's tab of that kind, once shown. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of that type the manager holds, or null if there is none.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** Taps the conversation row of that name and returns the chat screen it opens. */
    private <T extends Activity> T open(MessageFragment tab, String name) throws Exception {
        // visibleItems is indexed from zero while performItemClick takes list positions, so header
        // rows are added: with one header, item 2 is clicked at position 3. Every row whose name
        // matches is clicked.
        SwipeMenuListView list = (SwipeMenuListView) tab.getView().findViewById(R.id.lv_msg_content);
        for (int i = 0; i < tab.visibleItems.size(); i++) {
            if (name.equals(tab.visibleItems.get(i).getData().getShowName())) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
            }
        }
        return AppHost.next(main);
    }

    /** The text a chat screen's row shows (the rows are drawn as the list would draw them). */
    private static String row(ChatContentView list, int position) {
        // A fresh row view is made from the adapter at the header-shifted position. A row shows
        // either its notice view or its text view; the visible notice is preferred, so both system
        // notices and ordinary texts read as plain strings.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        TextView notice = (TextView) row.findViewById(R.id.chat_item_notice);
        TextView text = (TextView) row.findViewById(R.id.chat_item_text);
        return (notice.getVisibility() == View.VISIBLE ? notice : text).getText().toString();
    }

    /** Runs the screen `from` started for a result, as `use` has it, and hands its answer back. */
    private static <T extends Activity> T forResult(Activity from, Consumer<T> use) throws Exception {
        // The pending request is peeked before AppHost.next consumes it, because its intent must
        // be handed back with the result.
        ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        T screen = AppHost.next(from);
        use.accept(screen);
        // The screen's result code and intent are delivered to from the way onActivityResult would
        // receive them.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Taps the album button and picks a photo there. */
    private static void pickPhoto(Activity chat) throws Exception {
        // A real 8×8 JPEG is written to the cache, so the app has a decodable file to upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        chat.findViewById(R.id.im_photo_tv).performClick();
        // The album screen itself is never run: the intent the chat started is answered directly
        // with RESULT_OK and the file's URI as data.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    /**
     * Returns up to 50 stored messages between me and with, starting at offset 0. With a room's
     * node it returns the room's history. A null result becomes an empty list, so size and isEmpty
     * checks can poll before anything is stored.
     */
    private List<ChatMessage> history(String with) {
        List<ChatMessage> got = ChatMessageDao.getInstance().getSingleChatMessages(me, with, 0, 50);
        return got == null ? new ArrayList<ChatMessage>() : got;
    }

    /**
     * bobsRoom starts the app, so the three sends all go to a running client.
     */
    @Test
    public void twoContactsAndARoomEachSendAMessageAndAllThreeAreStoredAndListed() throws Exception {
        Phone bob = new Phone();
        Phone carl = new Phone();
        MultiUserChat room = bobsRoom(bob, bob.token, me);
        final String roomJid = jid(room);
        bob.say(me, 1, "hi from Bob");
        carl.say(me, 1, "hi from Carl");
        room.sendMessage(bob.body(1, "hi in the room"));
        // The room message has to be stored with Bob's text, not only as some row, before the tab
        // is checked.
        AppHost.waitFor("three conversations", () -> history(bob.id).size() == 1 && history(carl.id).size() == 1
                && !history(roomJid).isEmpty() && "hi in the room".equals(history(roomJid).get(0).getContent()));
        // The room's row is listed under the name it was registered with on the backend.
        messages("user" + bob.id, "user" + carl.id, "Hikers");
    }

    @Test
    public void aOneToOneChatFromAMessagesRowSendsEachKindAndShowsWhatArrives() throws Exception {
        Phone bob = new Phone();
        start();
        bob.say(me, 1, "hi Ann");
        // Bob's greeting must already be stored when the tab loads, because the row to open comes
        // from it.
        final ChatActivity chat = open(messages("user" + bob.id), "user" + bob.id);
        AppHost.waitFor("the history", () -> !chat.messages.isEmpty());
        assertEquals("hi Ann", row(chat.chatContentView, 0));

        send(chat, "hello Bob");
        assertEquals("hello Bob", bob.received(me).getContent());
        send(chat, "   ");
        // After "hello Bob" the history holds Bob's greeting and my reply, so a size of 2 shows
        // the blank input stored nothing.
        assertEquals("a blank text sends nothing", 2, history(bob.id).size());

        pickPhoto(chat);
        ChatMessage image = bob.received(me);
        assertEquals(2, image.getType());
        // The image reaches Bob as type 2, with content set to a URL under the configured image
        // base, which means the file was uploaded before it was sent.
        assertTrue(image.getContent(), image.getContent().startsWith(AppUtils.getApp().getConfigManager().imageBaseUrl));

        chat.findViewById(R.id.voice_img_btn).performClick();
        // The test expects a 700 ms recording to reach Bob as type 3.
        AppHost.record(chat.findViewById(R.id.record_btn), 700);
        assertEquals(3, bob.received(me).getType());

        // notes.txt is written to external storage so that the file picker lists it. The picker's
        // row is then found by its item's toString containing "name=notes.txt".
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        chat.findViewById(R.id.im_file_tv).performClick();
        ChatTest.<MemoryFileManagement>forResult(chat, files -> {
            ListView list = (ListView) files.findViewById(R.id.lv_result);
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().contains("name=notes.txt")) {
                    list.performItemClick(null, i, i);
                }
            }
        });
        ChatMessage file = bob.received(me);
        assertEquals(10, file.getType());
        assertEquals("notes.txt", file.getFileName());

        chat.findViewById(R.id.im_loc_tv).performClick();
        // On the location screen only the send button is tapped; the content Bob gets must equal
        // the address the app's location helper holds.
        ChatTest.<SendBaiDuLocate>forResult(chat, map -> map.findViewById(R.id.sendbd_send).performClick());
        ChatMessage place = bob.received(me);
        assertEquals(4, place.getType());
        assertEquals(AppUtils.getApp().getLocationHelper().getAddress(), place.getContent());
        chat.findViewById(R.id.im_loc_tv).performClick();
        // A second pick is answered with latitude and longitude 0. The test expects a toast asking
        // to turn on positioning and nothing sent.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("latitude", 0d).putExtra("longitude", 0d));
        assertEquals(chat.getString(R.string.please_open_position), ShadowToast.getTextOfLatestToast());
        // Six stored messages: Bob's greeting, my text, image, voice, file and place, and none
        // from the zero-position pick.
        assertEquals(6, history(bob.id).size());
    }


    /**
     * Bob's client has auto receipts turned on, so it answers my "bye" with a delivery receipt.
     * The chat's onDestroy runs right after sending, and the test waits until "bye" is stored with
     * message state 1 anyway.
     */
    @Test
    public void aTextSentJustBeforeItsChatClosesIsStoredAsDeliveredWhenItsReceiptComes() throws Exception {
        Phone bob = new Phone();
        DeliveryReceiptManager.getInstanceFor(bob.xmpp).enableAutoReceipts();
        start();
        bob.say(me, 1, "hi Ann");
        ChatActivity chat = open(messages("user" + bob.id), "user" + bob.id);
        AppHost.waitFor("the history", () -> !chat.messages.isEmpty());
        send(chat, "bye");
        // the screen closes before the receipt is handled on the main thread
        chat.onDestroy();
        assertEquals("bye", bob.received(me).getContent());
        AppHost.waitFor("the delivery stored", () -> {
            for (ChatMessage m : history(bob.id)) {
                if ("bye".equals(m.getContent()) && m.getMessageState() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The event editor is built first and the chat opened above it. After "two" arrives, the open
     * chat shows both messages and Bob's unread count is 0.
     */
    @Test
    public void aMessageShownInItsOpenChatIsNotCountedUnreadWhileAScreenBelowHearsItToo() throws Exception {
        Phone bob = new Phone();
        start();
        bob.say(me, 1, "one");
        MessageFragment tab = messages("user" + bob.id);
        // the event editor hears messages without showing them; the chat opens above it
        Robolectric.buildActivity(AddEventActivity.class).setup();
        ChatActivity chat = open(tab, "user" + bob.id);
        bob.say(me, 1, "two");
        AppHost.waitFor("the message shown", () -> chat.messages.size() == 2);
        assertEquals(0, unread(bob.id));
    }

    /** A room Bob is in, with the given owner and members, once the started app has joined it. */
    private MultiUserChat bobsRoom(Phone bob, String owner, String... members) throws Exception {
        // The room is registered before start so that the data download includes it; joined then
        // waits for the running app to enter it.
        MultiUserChat room = bob.room(owner, "Hikers", members);
        start();
        joined(room);
        return room;
    }

    private void joined(final MultiUserChat room) throws Exception {
        // More than one occupant means someone besides Bob's client is in the room. The room is
        // stored as a friend row keyed by its node.
        AppHost.waitFor("the room joined", () -> room.getOccupantsCount() > 1 && FriendDao.getInstance().getFriend(me, jid(room)) != null);
    }

    /** Deletes the conversation row of that name with its delete button. */
    private static void deleteRow(MessageFragment tab, String name) {
        // The view is built from the fragment's adapter at index i, with no header offset, and its
        // delete button clicked. Only the first match is deleted; no match fails the test.
        for (int i = 0; i < tab.visibleItems.size(); i++) {
            if (name.equals(tab.visibleItems.get(i).getData().getShowName())) {
                tab.adapter.getView(i, null, null).findViewById(R.id.delete_tv).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> names(MessageFragment tab) {
        List<String> shown = new ArrayList<>();
        for (SortModel<Friend> row : tab.visibleItems) {
            shown.add(row.getData().getShowName());
        }
        return shown;
    }

    /**
     * The part before "@" is the node that room chose, the key under which the app stores the
     * room.
     */
    private static String jid(MultiUserChat room) {
        return room.getRoom().split("@")[0];
    }

    /**
     * The room's message is stored before the chat opens. My text comes back to Bob from the
     * room's address, which received matches by prefix.
     */
    @Test
    public void aGroupChatFromAMessagesRowShowsWhatTheRoomSaysAndSendsToIt() throws Exception {
        Phone bob = new Phone();
        MultiUserChat room = bobsRoom(bob, bob.token, me);
        room.sendMessage(bob.body(1, "hi all"));
        AppHost.waitFor("the room's message", () -> !history(jid(room)).isEmpty()
                && "hi all".equals(history(jid(room)).get(0).getContent()));
        final MucChatActivity chat = open(messages("Hikers"), "Hikers");
        AppHost.waitFor("the history", () -> !chat.messages.isEmpty());
        // The newest row, at messages.size() - 1, must show the room's text.
        assertEquals("hi all", row(chat.chatContentView, chat.messages.size() - 1));
        send(chat, "hello room");
        assertEquals("hello room", bob.received(room.getRoom()).getContent());
    }

    /**
     * Reaches the room through the contacts tab's first row and the my-rooms list instead of the
     * Messages tab. The title shows the room name, and a text sent there reaches Bob through the
     * room.
     */
    @Test
    public void myRoomsListOpensTheRoomsChat() throws Exception {
        Phone bob = new Phone();
        MultiUserChat room = bobsRoom(bob, bob.token, me);
        main.findViewById(R.id.tab_friend).performClick();
        AppHost.waitFor("the contacts", () -> fragment(FriendFragment.class) != null
                && ((ListView) fragment(FriendFragment.class).getView().findViewById(R.id.lv_friend)).getCount() > 0);
        ListView contacts = (ListView) fragment(FriendFragment.class).getView().findViewById(R.id.lv_friend);
        // the first row: my rooms
        contacts.performItemClick(null, contacts.getHeaderViewsCount(), 0);
        final MyChatRoomActivity rooms = AppHost.next(main);
        final ListView list = (ListView) rooms.findViewById(R.id.myChatRoom_list);
        AppHost.waitFor("my rooms", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        final MucChatActivity chat = next(rooms);
        // The test waits until the chat screen holds its service before sending through it.
        AppHost.waitFor("the chat service", () -> chat.coreService != null);
        assertEquals("Hikers", ((TextView) chat.findViewById(R.id.tv_text)).getText().toString());
        send(chat, "from my rooms");
        assertEquals("from my rooms", bob.received(room.getRoom()).getContent());
    }

    /** The next room notice of that type the phone got from account 10005. */
    private static ChatMessage notice(Phone phone, int type) throws Exception {
        // Calls received for that account until a message of the wanted type comes; other notice
        // types, and anything from other senders ahead of them, are discarded on the way.
        ChatMessage m;
        do {
            m = phone.received("10005@");
        } while (m.getType() != type);
        return m;
    }

    /** Confirms the open dialog. */
    private static void confirm() throws Exception {
        // Taps the latest alert dialog's positive button, then waits until that dialog stops
        // showing.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the dialog closed", () -> !dialog.isShowing());
    }

    /** Types into the open input dialog and confirms it. */
    private static void answer(String text) throws Exception {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        // The text is set on the dialog's custom view, cast directly to EditText, so the view must
        // be the field itself; then the same positive-button path as confirm runs.
        confirm();
    }

    /** Opens the room's chat from the Messages tab, and its info screen from the chat's title. */
    private RoomInfoActivity roomInfo() throws Exception {
        // The room's title in the chat opens the info screen; the method returns only once
        // info.room is set, so callers can tap its fields.
        MucChatActivity chat = open(messages("Hikers"), "Hikers");
        chat.findViewById(R.id.m_niktname).performClick();
        final RoomInfoActivity info = AppHost.next(chat);
        AppHost.waitFor("the room", () -> info.room != null);
        return info;
    }

    /** Taps the room member at that place in the info screen's grid. */
    private static void tapMember(RoomInfoActivity info, String userId) {
        // The member is found by user id, and the grid cell built for that index is clicked.
        for (int i = 0; i < info.members.size(); i++) {
            if (userId.equals(info.members.get(i).getUserId())) {
                info.memberAdapter.getView(i, null, null).performClick();
            }
        }
    }

    @Test
    public void theOwnerRenamesAnnouncesRenamesHimselfMutesKicksAndDissolves() throws Exception {
        Phone bob = new Phone();
        Phone carl = new Phone();
        MultiUserChat room = bobsRoom(bob, token, bob.id, carl.id);
        room.sendMessage(bob.body(1, "hi"));
        final RoomInfoActivity info = roomInfo();
        assertEquals("Hikers", info.roomNameText.getText().toString());

        info.roomNameText.performClick();
        answer("  ");
        // A blank name must not bring up a progress dialog, which is taken to mean nothing was
        // sent.
        assertFalse("a blank name sends nothing", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        info.roomNameText.performClick();
        answer("Climbers");
        assertEquals("Climbers", notice(bob, 902).getContent());
        info.descriptionText.performClick();
        answer("Meet at nine");
        assertEquals("Meet at nine", notice(bob, 905).getContent());
        info.nickNameText.performClick();
        answer("Captain");
        assertEquals("Captain", notice(bob, 901).getContent());

        info.findViewById(R.id.room_info_ban_mode).performClick();
        tapMember(info, bob.id);
        // Tapping Bob in ban mode opens a list, and entry 1 is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The content is a time in seconds that must lie more than 86000 s (about a day) ahead: if
        // now is 1,000,000 s, it must exceed 1,086,000.
        assertTrue(Long.parseLong(notice(bob, 906).getContent()) > System.currentTimeMillis() / 1000 + 86000);
        info.findViewById(R.id.room_info_remove_mode).performClick();
        tapMember(info, bob.id);
        notice(bob, 904);
        // The members were me, Bob and Carl; two are left once Bob is removed.
        AppHost.waitFor("Bob gone", () -> info.members.size() == 2);

        info.findViewById(R.id.room_info_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        notice(carl, 903);
        AppHost.waitFor("the room closed", info::isFinishing);
        assertNull(FriendDao.getInstance().getFriend(me, info.roomJid));
    }

    /**
     * Bob, the owner, changes the room through legacy calls while my room chat is open. The app
     * must turn each change into a localized notice row, built from resource texts plus the new
     * value or nickname.
     */
    @Test
    public void roomNoticesFromTheSystemAccountShowInTheRoomsChat() throws Exception {
        Phone bob = new Phone();
        Phone carl = new Phone();
        MultiUserChat room = bobsRoom(bob, bob.token, me);
        final MucChatActivity chat = open(messages("Hikers"), "Hikers");
        ConfigFactory config = AppUtils.getApp().getConfig();
        // Members are sent as a JSON array of ids, as room registration sends them.
        bob.call(config.roomMemberAddUrl, "roomId", roomId, "text", JSON.toJSONString(Arrays.asList(carl.id)));
        bob.call(config.roomUpdateUrl, "roomId", roomId, "roomName", "Climbers");
        bob.call(config.roomUpdateUrl, "roomId", roomId, "desc", "Meet at nine");
        // talkTime is an hour from now in seconds, which mutes me.
        bob.call(config.roomMemberUpdateUrl, "roomId", roomId, "userId", me,
                "talkTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        bob.call(config.deleteMemberUrl, "roomId", roomId, "userId", carl.id);
        final String[] expected = {
                carl.nick + chat.getString(R.string.join_group_chat),
                chat.getString(R.string.room_name_update) + "Climbers",
                chat.getString(R.string.new_announcements) + "Meet at nine",
                chat.getString(R.string.user) + AppUtils.getApp().currentUser.getNickName() + chat.getString(R.string.gag),
                chat.getString(R.string.user) + carl.nick + chat.getString(R.string.kicked_out_of_room)};
        // At least five, because the chat may already hold other rows; only the last five are
        // compared, in the order the calls were made.
        AppHost.waitFor("five notices", () -> chat.messages.size() >= 5);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(chat.chatContentView, chat.messages.size() - 5 + i));
        }
        // The room rename also updates the stored room's name, not just the chat rows.
        assertEquals("Climbers", FriendDao.getInstance().getFriend(me, jid(room)).getNickName());
        send(chat, "may I?");
        // Sending while muted is refused with a toast.
        assertEquals(chat.getString(R.string.bean_banned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentConversationsDeleteAChatLeaveARoomAndDissolveMine() throws Exception {
        Phone bob = new Phone();
        MultiUserChat his = bob.room(bob.token, "Hikers", me);
        final String hisId = roomId;
        MultiUserChat mine = bob.room(token, "Mine", bob.id);
        start();
        joined(his);
        joined(mine);
        bob.say(me, 1, "hi");
        his.sendMessage(bob.body(1, "in his room"));
        mine.sendMessage(bob.body(1, "in mine"));
        final MessageFragment tab = messages("user" + bob.id, "Hikers", "Mine");

        // Deleting a one-to-one row removes both the row and its stored history.
        deleteRow(tab, "user" + bob.id);
        assertFalse(names(tab).contains("user" + bob.id));
        assertTrue(history(bob.id).isEmpty());
        deleteRow(tab, "Hikers");
        notice(bob, 904);
        AppHost.waitFor("the room row gone", () -> !names(tab).contains("Hikers"));
        assertFalse(bob.call(AppUtils.getApp().getConfig().roomGetUrl, "roomId", hisId).toJSONString().contains(me));
        deleteRow(tab, "Mine");
        // Deleting my own room dissolves it, which Bob sees as a type-903 notice.
        notice(bob, 903);
        AppHost.waitFor("my room row gone", () -> !names(tab).contains("Mine"));
    }

    /** Lets the main thread, the services and the network work for half a second, as a user looks. */
    private static void settle() throws Exception {
        // Used where a test checks that something did not happen: the wait's condition becomes
        // true only after 500 ms of wall-clock time.
        final long end = System.currentTimeMillis() + 500;
        AppHost.waitFor("a moment", () -> System.currentTimeMillis() > end);
    }

    /** Bob and I follow each other: friends, as the data download then stores. */
    private void friends(Phone other) throws Exception {
        // My follow goes out as a raw post with my token; theirs goes through call, which also
        // asserts resultCode 1. Both must happen before start for the download to store us as
        // friends.
        AppHost.post(AppUtils.getApp().getConfig().followUser, "access_token", token, "toUserId", other.id);
        other.call(AppUtils.getApp().getConfig().followUser, "toUserId", me);
    }

    /** Ticks the friend in a contacts picker's list. */
    private static void pick(Activity picker, String userId) {
        // Items are matched by the friend's user id and clicked at the same index, with no header
        // offset.
        ListView list = (ListView) picker.findViewById(R.id.select_contacts_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (userId.equals(((Friend) list.getAdapter().getItem(i)).getUserId())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /**
     * An empty selection is refused with a toast. Picking Bob creates a room chat and sends Bob a
     * type-907 notice; adding Carl from the room's info sends him one too and makes three members.
     */
    @Test
    public void aNewGroupFromTheMessagesPlusWithPickedFriendsAndMoreAddedFromItsInfo() throws Exception {
        Phone bob = new Phone();
        Phone carl = new Phone();
        friends(bob);
        friends(carl);
        start();
        messages().getView().findViewById(R.id.iv_add_roombutton).performClick();
        final Activity select = AppHost.next(main);
        // The picker is given time to load before the first tap on OK.
        settle();
        select.findViewById(R.id.select_contacts_ok).performClick();
        assertEquals(select.getString(R.string.please_selected_friend), ShadowToast.getTextOfLatestToast());
        pick(select, bob.id);
        select.findViewById(R.id.select_contacts_ok).performClick();
        MucChatActivity chat = next(select);
        notice(bob, 907);

        chat.findViewById(R.id.m_niktname).performClick();
        final RoomInfoActivity info = AppHost.next(chat);
        AppHost.waitFor("the room", () -> info.members.size() == 2);
        info.findViewById(R.id.room_info_add_member).performClick();
        ChatTest.<AddContactsActivity>forResult(info, add -> {
            pick(add, carl.id);
            add.findViewById(R.id.select_contacts_ok).performClick();
            try {
                // waitFor throws a checked exception that a Consumer cannot pass on, so it is
                // wrapped in an AssertionError.
                AppHost.waitFor("the members added", add::isFinishing);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        notice(carl, 907);
        AppHost.waitFor("three members", () -> info.members.size() == 3);
    }

    /** Long-presses the text of a chat row and picks an entry of the menu it opens. */
    private static void menu(ChatActivity chat, int position, int item) throws Exception {
        // The row view is built at the header-shifted position, as row does.
        View row = chat.chatContentView.getAdapter().getView(position + chat.chatContentView.getHeaderViewsCount(), null,
                chat.chatContentView);
        // Resetting first ensures the wait below can only be met by the dialog this long press
        // opens, not an earlier one.
        ShadowAlertDialog.reset();
        row.findViewById(R.id.chat_item_text).performLongClick();
        AppHost.waitFor("the menu", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void aTextIsCopiedDeletedAndForwardedFromItsRowsMenu() throws Exception {
        Phone bob = new Phone();
        Phone carl = new Phone();
        start();
        carl.say(me, 1, "hi from Carl");
        bob.say(me, 1, "forward me");
        final ChatActivity chat = open(messages("user" + bob.id, "user" + carl.id), "user" + bob.id);
        AppHost.waitFor("the history", () -> !chat.messages.isEmpty());
        send(chat, "copy me");
        send(chat, "delete me");

        // Row 0 is Bob's "forward me", then my "copy me" and "delete me"; entry 0 of row 1's menu
        // copies the text to the clipboard.
        menu(chat, 1, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Entry 1 of my row's menu, once confirmed, deletes the message from the screen and from
        // storage.
        menu(chat, 2, 1);
        confirm();
        assertEquals(2, chat.messages.size());
        // History comes back newest first here: "copy me" before the older "forward me".
        assertEquals(Arrays.asList("copy me", "forward me"), Arrays.asList(history(bob.id).get(0).getContent(),
                history(bob.id).get(1).getContent()));

        // Entry 1 of Bob's row's menu opens the forward picker, where Carl's conversation is
        // chosen by user id once more than one row is listed.
        menu(chat, 0, 1);
        final MessageTranferActivity pick = AppHost.next(chat);
        final ListView list = (ListView) pick.findViewById(R.id.lv_msg_content);
        AppHost.waitFor("the conversations", () -> list.getCount() > 1);
        for (int i = 0; i < list.getCount(); i++) {
            if (carl.id.equals(((Friend) list.getItemAtPosition(i)).getUserId())) {
                list.performItemClick(null, i, i);
            }
        }
        confirm();
        AppHost.next(pick);
        assertEquals("forward me", carl.received(me).getContent());
    }

    /**
     * Row 1 is my photo and row 2 is Bob's image, sent back as type 2 with my upload's URL.
     * Tapping each row's content opens the viewer, whose first image is the local file path for
     * mine and the URL for Bob's, and whose pager draws an ImageView.
     */
    @Test
    public void chatImagesOpenInTheViewer() throws Exception {
        Phone bob = new Phone();
        start();
        bob.say(me, 1, "send me a picture");
        final ChatActivity chat = open(messages("user" + bob.id), "user" + bob.id);
        pickPhoto(chat);
        String url = bob.received(me).getContent();
        bob.say(me, 2, url);
        AppHost.waitFor("Bob's picture", () -> chat.messages.size() == 3);

        for (int i = 1; i < 3; i++) {
            View row = chat.chatContentView.getAdapter().getView(i + chat.chatContentView.getHeaderViewsCount(), null,
                    chat.chatContentView);
            row.findViewById(R.id.chat_item_content).performClick();
            ImageDetailsActivity viewer = AppHost.next(chat);
            List<String> images = viewer.getIntent().getStringArrayListExtra("image_datas");
            assertEquals(i == 1 ? chat.messages.get(1).getFilePath() : url, images.get(0));
            ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
            assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ImageView);
        }
    }

    /** An event of Bob's that I signed up for; its id. */
    private String event(Phone bob, String title) throws Exception {
        // The title is put into the JSON text as it stands, so it must contain no quote or
        // backslash. The event's id is read from party_id.
        String id = JSON.parseObject(AppHost.api(bob.token, "POST", AppUtils.getApp().getConfig().eventsUrl,
                "{\"title\":\"" + title + "\"}")).getString("party_id");
        AppHost.api(token, "POST", AppUtils.getApp().getConfig().partiesUrl + id + "/attendees", "{\"telephone\":\"1\"}");
        return id;
    }

    /**
     * Both events exist before start; once the app runs, Bob deletes one and changes the other's
     * beacons, and the two notices must be stored, badged and listed.
     */
    @Test
    public void eventNoticesAreListedInTheirOwnWordsWithAnUnreadBadge() throws Exception {
        Phone bob = new Phone();
        String picnic = event(bob, "Picnic");
        String concert = event(bob, "Concert");
        start();
        AppHost.api(bob.token, "DELETE", AppUtils.getApp().getConfig().partiesUrl + picnic, null);
        AppHost.api(bob.token, "PUT", AppUtils.getApp().getConfig().partiesUrl + concert + "/beacons",
                "[{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":1,\"minorId\":2}]");
        AppHost.waitFor("two notices", () -> PartMessageDao.getInstance().getAllPartyMessage(me).size() == 2);
        MessageFragment tab = messages();
        // The header is refreshed by hand so the badge reflects the stored notices.
        tab.updateNearFieldHeader();
        // only a deleted event counts as unread
        assertEquals("1", ((TextView) tab.getView().findViewById(R.id.tv_event_num)).getText().toString());
        List<PartyMessage> notices = PartMessageDao.getInstance().getAllPartyMessage(me);
        // The notice of type 700 is taken as the deleted event's and the other as the changed
        // one's, whichever order the DAO returns them in.
        String deleted = notices.get(notices.get(0).getType() == 700 ? 0 : 1).getContent();
        String moved = notices.get(notices.get(0).getType() == 700 ? 1 : 0).getContent();
        assertTrue(deleted, deleted.contains("Picnic") && moved.contains("Concert") && !moved.contains("Picnic"));
        // The friend row "10011" holds the text of the changed event's notice.
        assertEquals(moved, FriendDao.getInstance().getFriend(me, "10011").getContent());

        tab.getView().findViewById(R.id.rl_event_msg).performClick();
        final PartMessageActivity inbox = AppHost.next(main);
        final ListView list = (ListView) inbox.findViewById(R.id.party_message_list);
        AppHost.waitFor("the notices", () -> list.getCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_event_title)).getText().toString());
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(deleted, moved)));
        // Opening the event inbox clears the unread count on that row.
        assertEquals(0, FriendDao.getInstance().getFriend(me, "10011").getUnReadNum());
    }

    /**
     * Returns 0 when there is no friend row for that id yet.
     */
    private int unread(String with) {
        Friend friend = FriendDao.getInstance().getFriend(me, with);
        return friend == null ? 0 : friend.getUnReadNum();
    }

    /** The notification the app shows last, or null. */
    private static Notification notification() {
        // Reads the notification posted with id 0, so a later post under the same id replaces what
        // this returns; null when none has been posted.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /**
     * While the app is in the background, a message posts a notification with ticker
     * "user<id>:one". After chats are muted in settings, a second message is stored but must leave
     * that ticker unchanged.
     */
    @Test
    public void aMessageInTheBackgroundIsNotifiedUnlessChatsAreMuted() throws Exception {
        Phone bob = new Phone();
        start();
        AppHost.background(true);
        bob.say(me, 1, "one");
        AppHost.waitFor("a notification", () -> notification() != null);
        assertEquals("user" + bob.id + ":one", notification().tickerText.toString());

        AppHost.background(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.setting_mute_chats)).setChecked(true);
        AppHost.background(true);
        bob.say(me, 1, "two");
        AppHost.waitFor("the message", () -> history(bob.id).size() == 2);
        settle();
        // The ticker still shows the first message, so nothing was posted for the muted one.
        assertEquals("user" + bob.id + ":one", notification().tickerText.toString());
    }

    /**
     * The tab's total badge sums unread counts across conversations. Closing a chat removes its
     * share, opening the room clears the rest, and a muted room still counts a new message without
     * posting a notification.
     */
    @Test
    public void unreadMessagesShowOnTheMessagesTabAndAMutedRoomCountsWithoutNotifying() throws Exception {
        Phone bob = new Phone();
        MultiUserChat room = bobsRoom(bob, bob.token, me);
        final TextView total = (TextView) main.findViewById(R.id.main_msg_num);
        bob.say(me, 1, "one");
        bob.say(me, 1, "two");
        room.sendMessage(bob.body(1, "hi all"));
        AppHost.waitFor("the unread messages", () -> unread(bob.id) == 2 && !history(jid(room)).isEmpty()
                && history(jid(room)).get(0).getType() == 1);
        // The room's count is read instead of assumed, and the total must equal Bob's 2 plus it.
        final int inRoom = unread(jid(room));
        AppHost.waitFor("their total", () -> String.valueOf(2 + inRoom).equals(total.getText().toString()));
        assertEquals(View.VISIBLE, total.getVisibility());

        MessageFragment tab = messages("user" + bob.id, "Hikers");
        ChatActivity withBob = open(tab, "user" + bob.id);
        // each chat closed goes as Android ends it, and stops hearing messages
        withBob.finish();
        withBob.onDestroy();
        settle();
        // Once Bob's chat is opened and closed, only the room's unread messages remain in the
        // total.
        assertEquals(String.valueOf(inRoom), total.getText().toString());
        MucChatActivity chat = open(tab, "Hikers");
        settle();
        // With the room's chat open as well, nothing is unread and the badge is hidden.
        assertEquals(View.GONE, total.getVisibility());
        chat.findViewById(R.id.m_niktname).performClick();
        RoomInfoActivity info = AppHost.next(chat);
        ((CheckBox) info.findViewById(R.id.room_info_mute)).setChecked(true);
        info.finish();
        chat.finish();
        chat.onDestroy();

        AppHost.background(true);
        room.sendMessage(bob.body(1, "muted"));
        AppHost.waitFor("the room's unread message", () -> "1".equals(total.getText().toString()));
        assertEquals(1, unread(jid(room)));
        // The muted room's message is counted on the badge and on the room, but no notification is
        // posted.
        assertNull(notification());
    }
}
