package com.belrenia.bealinks.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.ui.circle.SendBaiDuLocate;
import com.belrenia.bealinks.ui.tool.MemoryFileManagement;
import com.belrenia.bealinks.view.ChatContentView;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat and notices, from the main tabs, with other users on plain XMPP clients against prosody and
 * the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final List<Phone> phones = new ArrayList<>();
    private Activity main;
    private String me;

    /** Another user's phone: an account on the backend and a plain XMPP client. */
    final class Phone {
        final String id;
        final String token;
        final XMPPTCPConnection xmpp;

        Phone() throws Exception {
            JSONObject login = JSON.parseObject(JSON.toJSONString(AppHost.registerOnServer(AppHost.newPhone(), "secret1").getData()));
            id = login.getString("userId");
            token = login.getString("access_token");
            ConnectionConfiguration config = new ConnectionConfiguration(AppUtils.getApp().getConfig().xmppHost,
                    AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            xmpp = new XMPPTCPConnection(config);
            xmpp.connect();
            xmpp.login(id, Md5Util.md5("secret1"));
            phones.add(this);
            listen();
        }

        /** What the app sends to this phone, one-to-one. */
        final BlockingQueue<ChatMessage> inbox = new LinkedBlockingQueue<>();

        void listen() {
            ChatManager.getInstanceFor(xmpp).addChatListener((chat, local) -> chat.addMessageListener(
                    (c, m) -> inbox.add(new ChatMessage(m.getBody()))));
        }

        ChatMessage received() throws Exception {
            ChatMessage m = inbox.poll(20, TimeUnit.SECONDS);
            if (m == null) {
                throw new AssertionError("nothing arrived");
            }
            return m;
        }

        String body(int type, String content) {
            ChatMessage m = new ChatMessage();
            m.setType(type);
            m.setContent(content);
            m.setFromUserId(id);
            m.setFromUserName("user" + id);
            m.setTimeSend((int) (System.currentTimeMillis() / 1000));
            return m.toJsonString(true);
        }

        void say(String to, int type, String content) throws Exception {
            Message message = new Message();
            message.setType(Message.Type.chat);
            message.setBody(body(type, content));
            ChatManager.getInstanceFor(xmpp).createChat(to + "@localhost", null).sendMessage(message);
        }

        /** Makes a group chat on prosody and on the backend with the given members; its room id. */
        MultiUserChat room(String name, String... members) throws Exception {
            String node = "r" + System.nanoTime();
            MultiUserChat muc = new MultiUserChat(xmpp, node + "@conference.localhost");
            muc.createOrJoin("user" + id);
            Form form = muc.getConfigurationForm().createAnswerForm();
            form.setAnswer("muc#roomconfig_persistentroom", true);
            muc.sendConfigurationForm(form);
            post(AppUtils.getApp().getConfig().roomAddUrl, "access_token", token, "jid", node, "name", name,
                    "text", JSON.toJSONString(members));
            return muc;
        }
    }

    /** A form POST to the backend; its JSON answer. */
    static JSONObject post(String url, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        me = AppHost.signedIn(AppHost.newPhone(), "secret1").getUserId();
        // as after a login: the data download first, then the main tabs
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        main = next(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());
    }

    @After
    public void tearDown() throws Exception {
        for (Phone phone : phones) {
            phone.xmpp.disconnect();
        }
        main.finish();
    }

    static <T extends Activity> T next(final Activity from) throws Exception {
        AppHost.waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /** Opens the Messages tab and waits for the conversations listed there. */
    private MessageFragment messages(final String... names) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        final MessageFragment[] tab = new MessageFragment[1];
        AppHost.waitFor("the rows " + String.join(", ", names), () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                tab[0] = f instanceof MessageFragment ? (MessageFragment) f : tab[0];
            }
            if (tab[0] == null) {
                return false;
            }
            tab[0].loadMessages();
            List<String> shown = new ArrayList<>();
            for (SortModel<Friend> row : tab[0].visibleItems) {
                shown.add(row.getData().getShowName());
            }
            return shown.containsAll(Arrays.asList(names));
        });
        return tab[0];
    }

    /** Taps the conversation row of that name and returns the chat screen it opens. */
    private <T extends Activity> T open(MessageFragment tab, String name) throws Exception {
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
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        TextView notice = (TextView) row.findViewById(R.id.chat_item_notice);
        TextView text = (TextView) row.findViewById(R.id.chat_item_text);
        return (notice.getVisibility() == View.VISIBLE ? notice : text).getText().toString();
    }

    /** Runs the screen `from` started for a result, as `use` has it, and hands its answer back. */
    private static <T extends Activity> T forResult(Activity from, Consumer<T> use) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        T screen = AppHost.next(from);
        use.accept(screen);
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    private List<ChatMessage> history(String with) {
        List<ChatMessage> got = ChatMessageDao.getInstance().getSingleChatMessages(me, with, 0, 50);
        return got == null ? new ArrayList<ChatMessage>() : got;
    }

    @Test
    public void twoContactsAndARoomEachSendAMessageAndAllThreeAreStoredAndListed() throws Exception {
        Phone bob = new Phone();
        Phone carl = new Phone();
        MultiUserChat room = bob.room("Hikers", me);
        bob.say(me, 1, "hi from Bob");
        carl.say(me, 1, "hi from Carl");
        final String roomJid = room.getRoom().split("@")[0];
        AppHost.waitFor("the room joined", () -> AppUtils.getApp().currentUser != null
                && com.belrenia.bealinks.db.dao.FriendDao.getInstance().getFriend(me, roomJid) != null);
        Thread.sleep(500);
        room.sendMessage(bob.body(1, "hi in the room"));
        AppHost.waitFor("three conversations", () -> history(bob.id).size() == 1 && history(carl.id).size() == 1
                && history(roomJid).size() == 1);
        assertEquals("hi in the room", history(roomJid).get(0).getContent());
        messages("user" + bob.id, "user" + carl.id, "Hikers");
    }

    @Test
    public void aOneToOneChatFromAMessagesRowSendsEachKindAndShowsWhatArrives() throws Exception {
        Phone bob = new Phone();
        bob.say(me, 1, "hi Ann");
        final ChatActivity chat = open(messages("user" + bob.id), "user" + bob.id);
        AppHost.waitFor("the history", () -> !chat.messages.isEmpty());
        assertEquals("hi Ann", row(chat.chatContentView, 0));

        send(chat, "hello Bob");
        assertEquals("hello Bob", received(bob).getContent());
        send(chat, "   ");
        assertEquals("a blank text sends nothing", 2, history(bob.id).size());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        chat.findViewById(R.id.im_photo_tv).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ChatMessage image = received(bob);
        assertEquals(2, image.getType());
        assertTrue(image.getContent(), image.getContent().startsWith(AppUtils.getApp().getConfigManager().imageBaseUrl));

        chat.findViewById(R.id.voice_img_btn).performClick();
        AppHost.record(chat.findViewById(R.id.record_btn), 700);
        assertEquals(3, received(bob).getType());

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
        ChatMessage file = received(bob);
        assertEquals(10, file.getType());
        assertEquals("notes.txt", file.getFileName());

        chat.findViewById(R.id.im_loc_tv).performClick();
        ChatTest.<SendBaiDuLocate>forResult(chat, map -> map.findViewById(R.id.sendbd_send).performClick());
        ChatMessage place = received(bob);
        assertEquals(4, place.getType());
        assertEquals(AppUtils.getApp().getLocationHelper().getAddress(), place.getContent());
        chat.findViewById(R.id.im_loc_tv).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("latitude", 0d).putExtra("longitude", 0d));
        assertEquals(chat.getString(R.string.please_open_position), ShadowToast.getTextOfLatestToast());
        assertEquals(6, history(bob.id).size());
    }

    /** The next message the phone got, while the app works. */
    private static ChatMessage received(final Phone phone) throws Exception {
        AppHost.waitFor("a message to the phone", () -> !phone.inbox.isEmpty());
        return phone.received();
    }
}
