/*
 * Drives the app's event screens under Robolectric against a live REST backend and chat server,
 * and checks both what the screens show and what the server stores afterwards. setUp registers a
 * second user, bob, on the server and signs the app in as a fresh user. Events are created through
 * publish, which records each creator token and id in published so that tearDown can delete them.
 * Navigation helpers (launch, next, back, details, nearbyEvents) wait through AppHost.waitFor
 * until each screen has started and then hand it to the test, while list and column read rows
 * straight out of adapters. The started field holds the intent of the last screen next opened, and
 * a test copies it before its next call to next so that back can return a result to the right
 * parent.
 */
package com.belrenia.bealinks.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.MainPagerAdapter;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.converter.FragmentCache;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.ui.circle.BaiduMapActivity;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.ui.groupchat.SelectContactsActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.Md5Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The event jobs, through the real screens, against the replacement backend and prosody. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Access token of the second user, used for events the app's own user did not create.
     */
    private String bob;
    /**
     * bob's user id, which xmpp also uses as his chat-server login name.
     */
    private String bobId;
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh phone number.
     */
    private String bobPhone = AppHost.newPhone();
    /**
     * Set by launch; nearbyEvents launches the app only while this is still null.
     */
    private MainActivity main;
    /**
     * Overwritten by every call to next, so a test copies it first when it must later hand a
     * result back with back.
     */
    private Intent started;
    /** Token and id of each event the test published, taken off the nearby lists after it. */
    private final List<String[]> published = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The host must be running before any account can be registered.
        AppHost.start();
        // bob is registered before the app signs in, so the app's session belongs to the second,
        // newer user.
        LoginRegisterResult bobLogin = AppHost.registerOnServer(bobPhone, "secret1").getData();
        bob = bobLogin.getAccess_token();
        bobId = bobLogin.getUserId();
        // From here on AppUtils.getApp().accessToken is this user's token, and rest(null, ...)
        // acts as this user.
        AppHost.signedIn(AppHost.newPhone(), "secret1");
    }

    @After
    public void tearDown() throws Exception {
        // the deletions notify attendees: this test's user is gone by then
        AppHost.stop();
        // Each event is deleted with the token stored beside it, so bob's events are removed with
        // bob's own token.
        for (String[] event : published) {
            rest(event[0], "DELETE", "parties/" + event[1], null);
        }
    }

    /** Starts the app from its launcher: the main tabs (after the data download when asked). */
    private void launch() throws Exception {
        // setup() takes the splash through create, start and resume; the splash then starts either
        // the main tabs or the data download.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = next(splash, "the splash to hand on");
        // When the splash hands on to another screen, the method waits for that screen in turn to
        // start the main tabs; the cast fails if it opens anything else.
        main = (MainActivity) (next instanceof MainActivity ? next : next(next, "the data download"));
    }

    /** Calls the REST API as a phone would (the app's own session when token is null). */
    private static String rest(String token, String method, String path, String body) throws Exception {
        // A null token is resolved at call time to the app's current session, and the path is
        // appended to the configured API base URL.
        return AppHost.api(token == null ? AppUtils.getApp().accessToken : token, method, AppUtils.getApp().getConfig().apiUrl + path, body);
    }

    /** Another user's phone on the chat server. */
    private static XMPPTCPConnection xmpp(String userId) throws Exception {
        // The configured xmppHost serves as both the host to reach and the service name.
        ConnectionConfiguration config = new ConnectionConfiguration(AppUtils.getApp().getConfig().xmppHost,
                AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
        // With security disabled the connection stays plain TCP.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        connection.connect();
        // Every account in these tests is registered with "secret1", and the chat login sends its
        // MD5 hash as the password.
        connection.login(userId, Md5Util.md5("secret1"));
        return connection;
    }

    /**
     * The request uses the app's token, so per-user fields such as is_attended, is_favorite and
     * is_sign describe the app's user.
     */
    private static JSONObject event(String id) throws Exception {
        return JSON.parseObject(rest(null, "GET", "parties/" + id, null));
    }

    /** Publishes an event that many metres north of here, starting in that many hours, for two hours. */
    private String publish(String token, String title, double metresNorth, int startHours) throws Exception {
        // Adds no extra fields to the event JSON.
        return publish(token, title, metresNorth, startHours, "");
    }

    /**
     * more is pasted in raw just before the closing brace, so it has to begin with a comma, for
     * example ",\"beacons\":[...]".
     */
    private String publish(String token, String title, double metresNorth, int startHours, String more) throws Exception {
        // Dividing by 111195 turns metres into degrees of latitude; 300 m adds about 0.0027
        // degrees.
        double lat = AppUtils.getApp().getLocationHelper().getLatitude() + metresNorth / 111195;
        // Unix seconds. With startHours of -1 the event began an hour ago and, at 7200 s long,
        // ends an hour from now, so it is running.
        long start = System.currentTimeMillis() / 1000 + startHours * 3600L;
        // The title goes into the JSON unescaped, so titles must not contain quotes; the place
        // name "Hall " + title is what the details test looks for.
        String event = "{\"title\":\"" + title + "\",\"description\":\"about " + title + "\",\"start_time\":" + start
                + ",\"end_time\":" + (start + 7200) + ",\"classify_id\":1,\"location\":{\"name\":\"Hall " + title
                + "\",\"latitude\":" + lat + ",\"longitude\":" + AppUtils.getApp().getLocationHelper().getLongitude() + "}" + more + "}";
        String id = JSON.parseObject(rest(token, "POST", "parties", event)).getString("party_id");
        // A null token is resolved to the app's token here, so tearDown deletes with the creator's
        // token even if the session changes later.
        published.add(new String[] {token == null ? AppUtils.getApp().accessToken : token, id});
        return id;
    }

    /** Waits for the screen the given one starts and shows it. */
    private <T extends Activity> T next(final Activity from, String what) throws Exception {
        // Waits until a started intent is queued, peeks it into started, and only then lets
        // AppHost.next bring up that screen.
        AppHost.waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        started = shadowOf(from).peekNextStartedActivity();
        return AppHost.next(from);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void back(Activity parent, Intent intent, Activity child) throws Exception {
        // Robolectric does not hand results back on its own; the child must first call finish.
        AppHost.waitFor("the screen to finish", child::isFinishing);
        // receiveResult has to get the intent that started the child, which is why callers pass
        // the copy of started taken when the child opened.
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() throws Exception {
        // Returns as soon as any toast exists in this test, so the first toast shown is what a
        // later call sees if no newer one appears.
        AppHost.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list shown in the given screen once it has rows. */
    private static ListView list(Supplier<View> root) throws Exception {
        // root is a supplier so that each poll looks at the current view again: a fragment's view
        // can be missing or replaced until its data loads. The method waits for a shown ListView
        // with at least one row.
        AppHost.waitFor("a list", () -> shownList(root.get()) != null && shownList(root.get()).getAdapter().getCount() > 0);
        return shownList(root.get());
    }

    private static ListView shownList(View view) {
        return shown(view, ListView.class);
    }

    /** The first view of that type the screen shows. */
    private static <T extends View> T shown(View view, Class<T> type) {
        // A depth-first, pre-order search; views that are not shown, such as off-screen pager
        // pages, are skipped, and null means no match.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        // The loop condition checks for a ViewGroup, so a leaf view runs zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of one view in each row of the list. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so off-screen rows are read too,
            // and indexes follow adapter positions.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Events tab, page "nearby events". */
    private ListView nearbyEvents() throws Exception {
        if (main == null) {
            launch();
        }
        main.findViewById(R.id.tab_event).performClick();
        // Waits until the pager holds both of its pages before tapping the second tab.
        AppHost.waitFor("the events tab", () -> main.findViewById(R.id.event_pager) != null
                && ((ViewGroup) main.findViewById(R.id.event_pager)).getChildCount() == 2);
        ((ViewGroup) main.findViewById(R.id.event_tabs)).getChildAt(1).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.event_pager);
        // Page 1 of the pager is the nearby events fragment, and its view is looked up again on
        // each poll.
        return list(() -> ((MainPagerAdapter) pager.getAdapter()).getFragmentAt(1).getView());
    }

    /** Opens an event's details from the nearby events and waits until they are shown. */
    private OrdinaryEventInfoActivity details(String title) throws Exception {
        ListView events = nearbyEvents();
        // column returns rows in adapter order, so the index it gives can be used as the click
        // position.
        int row = column(events, R.id.tv_event_title).indexOf(title);
        events.performItemClick(null, row, row);
        final OrdinaryEventInfoActivity info = next(main, "the details");
        // The screen starts before its data arrives, so the title is polled until it matches.
        AppHost.waitFor("the event", () -> title.equals(text(info, R.id.tv_event_title)));
        return info;
    }

    @Test
    public void nearbyEventsAreListedNearestFirstOnTheEventsTabAndFromMe() throws Exception {
        // Far is 900 m away and Near 100 m away, and both start tomorrow.
        publish(bob, "Far", 900, 24);
        publish(bob, "Near", 100, 24);
        List<String> titles = column(nearbyEvents(), R.id.tv_event_title);
        // Near must be present and must come before Far; a missing Far gives indexOf -1, which
        // also fails the check.
        assertTrue(titles.indexOf("Near") >= 0 && titles.indexOf("Near") < titles.indexOf("Far"));
        main.findViewById(R.id.tab_me).performClick();
        AppHost.waitFor("the me tab", () -> main.findViewById(R.id.rl_nearby_activites) != null);
        main.findViewById(R.id.rl_nearby_activites).performClick();
        EventListActivity nearby = next(main, "the nearby activities");
        // The same nearby list, reached through the me tab and read from the new screen's decor
        // view.
        titles = column(list(nearby.getWindow()::getDecorView), R.id.tv_event_title);
        assertTrue(titles.indexOf("Near") >= 0 && titles.indexOf("Near") < titles.indexOf("Far"));
    }

    @Test
    public void theDetailsShowTheEventAndItsPlaceOnTheMap() throws Exception {
        publish(bob, "Picnic", 300, 24);
        OrdinaryEventInfoActivity info = details("Picnic");
        assertTrue(text(info, R.id.tv_event_location_name).contains("Hall Picnic"));
        info.findViewById(R.id.ll_event_location_layout).performClick();
        BaiduMapActivity map = next(info, "the map");
        assertEquals("Hall Picnic", map.getIntent().getStringExtra("userName"));
        // The expected latitude is worked out the way publish does it; the value arrives as a
        // string extra, so it is compared within 1e-9.
        assertEquals(AppUtils.getApp().getLocationHelper().getLatitude() + 300 / 111195.0,
                Double.parseDouble(map.getIntent().getStringExtra("latitude")), 1e-9);
    }

    @Test
    public void applyingSignsUpWithThePhoneAndAnEmptiedPhoneIsRefused() throws Exception {
        String id = publish(bob, "Concert", 300, 24);
        OrdinaryEventInfoActivity info = details("Concert");
        // For an event the user has not joined, the centre button opens the sign-up.
        info.findViewById(R.id.fl_event_centre_click).performClick();
        EventApplyActivity apply = next(info, "the sign-up");
        Intent applyIntent = started;
        ((EditText) apply.findViewById(R.id.edt_register_tel)).setText("");
        apply.findViewById(R.id.tv_registion).performClick();
        // An emptied phone field is refused with a toast, and the screen stays open.
        assertEquals(apply.getString(R.string.please_input_phone_number), toast());
        ((EditText) apply.findViewById(R.id.edt_register_tel)).setText("13700000001");
        apply.findViewById(R.id.tv_registion).performClick();
        // The sign-up result goes back to the details screen, which then shows the cancel label.
        back(info, applyIntent, apply);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_event_apply_cancel).getVisibility());
        assertEquals(1, event(id).getIntValue("is_attended"));
        assertEquals("13700000001", event(id).getJSONArray("attendees").getJSONObject(0).getString("telephone"));
    }

    @Test
    public void cancellingTheSignUpLeavesTheEvent() throws Exception {
        String id = publish(bob, "Lecture", 300, 24);
        // The app's user signs up through REST, so the details open already signed up and the
        // centre tap then cancels.
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000002\"}");
        OrdinaryEventInfoActivity info = details("Lecture");
        info.findViewById(R.id.fl_event_centre_click).performClick();
        // Once the cancel is done, the applicant count label is visible again.
        AppHost.waitFor("the cancel", () -> info.findViewById(R.id.tv_event_apply_num).getVisibility() == View.VISIBLE);
        assertEquals(0, event(id).getIntValue("is_attended"));
    }

    @Test
    public void anAttendeeSignsInAtARunningEvent() throws Exception {
        // A start of -1 hours makes the event running, so an attendee gets the sign-in button.
        String id = publish(bob, "Market", 300, -1);
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000003\"}");
        OrdinaryEventInfoActivity info = details("Market");
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_event_start_sign).getVisibility());
        info.findViewById(R.id.fl_event_centre_click).performClick();
        AppHost.waitFor("the sign-in", () -> info.findViewById(R.id.tv_event_is_sign).getVisibility() == View.VISIBLE);
        // The server now marks the app's user as signed in.
        assertEquals(1, event(id).getIntValue("is_sign"));
    }

    @Test
    public void anEventIsFavouritedAndUnfavourited() throws Exception {
        String id = publish(bob, "Fair", 300, 24);
        OrdinaryEventInfoActivity info = details("Fair");
        info.findViewById(R.id.tv_is_favorite).performClick();
        // Each tap flips the server flag, and the label switches between the two string resources.
        AppHost.waitFor("the favourite", () -> text(info, R.id.tv_is_favorite).equals(info.getString(R.string.evnet_already_collected)));
        assertEquals(1, event(id).getIntValue("is_favorite"));
        info.findViewById(R.id.tv_is_favorite).performClick();
        AppHost.waitFor("the unfavourite", () -> text(info, R.id.tv_is_favorite).equals(info.getString(R.string.evnet__collecting)));
        assertEquals(0, event(id).getIntValue("is_favorite"));
    }

    @Test
    public void theCreatorDeletesAnEventNotYetStarted() throws Exception {
        // A null token makes the app's user the creator, the only user this delete flow is run as.
        String id = publish(null, "Party", 300, 24);
        OrdinaryEventInfoActivity info = details("Party");
        info.findViewById(R.id.tb_delete_event).performClick();
        AppHost.waitFor("the deleted view", () -> info.findViewById(R.id.rl_event_deleted).getVisibility() == View.VISIBLE);
        // After deletion the event can still be fetched, with party_state 1.
        assertEquals(1, event(id).getIntValue("party_state"));
    }

    @Test
    public void theApplicantsAreListed() throws Exception {
        String id = publish(bob, "Choir", 300, 24);
        String carlPhone = AppHost.newPhone();
        // carl is registered on the server but never signs in to the app.
        String carl = AppHost.registerOnServer(carlPhone, "secret1").getData().getAccess_token();
        rest(carl, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"" + carlPhone + "\"}");
        // The app's user signs up with a different phone number from its own.
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000004\"}");
        OrdinaryEventInfoActivity info = details("Choir");
        info.findViewById(R.id.tv_loading_more_detatils).performClick();
        EventApplyDetailsActivity applicants = next(info, "the applicants");
        ListView list = list(applicants.getWindow()::getDecorView);
        // Expected order: the app's user's nickname first, then carl, whose row shows his phone
        // number.
        assertEquals(Arrays.asList(AppUtils.getApp().currentUser.getNickName(), carlPhone), column(list, R.id.tv_nick_name));
    }

    @Test
    public void theSignInsAreListed() throws Exception {
        String id = publish(bob, "Race", 300, -1);
        String carlPhone = AppHost.newPhone();
        String carl = AppHost.registerOnServer(carlPhone, "secret1").getData().getAccess_token();
        rest(carl, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"" + carlPhone + "\"}");
        // carl signs in to the running event with an empty body; the app's user never signs in, so
        // only carl should be listed.
        rest(carl, "PUT", "parties/" + id + "/signin", "");
        OrdinaryEventInfoActivity info = details("Race");
        info.findViewById(R.id.tv_sign_infos).performClick();
        EventSignInfosActivity signs = next(info, "the sign-ins");
        assertEquals(Arrays.asList(carlPhone), column(list(signs.getWindow()::getDecorView), R.id.tv_nick_name));
    }

    @Test
    public void aCommentWithARatingIsPostedAndAnEmptyOneIsRefused() throws Exception {
        String id = publish(bob, "Opera", 300, 24);
        // bob's rating of 2 is already there, so the app's rating of 4 brings the average to 3.0.
        rest(bob, "POST", "parties/" + id + "/comments", "{\"content\":\"so so\",\"rate\":\"2\"}");
        OrdinaryEventInfoActivity info = details("Opera");
        info.findViewById(R.id.ll_event_comment).performClick();
        EventCommentActivity comment = next(info, "the comment screen");
        Intent commentIntent = started;
        // Submitting with no content is refused with a toast.
        comment.findViewById(R.id.tv_registion).performClick();
        assertEquals(comment.getString(R.string.entered_any_content), toast());
        ((EditText) comment.findViewById(R.id.edt_event_comment)).setText("Lovely");
        ((android.widget.RatingBar) comment.findViewById(R.id.item_appinfo_rb_stars)).setRating(4);
        comment.findViewById(R.id.tv_registion).performClick();
        back(info, commentIntent, comment);
        // the average takes in the new rating: (2 + 4) / 2
        assertEquals("3.0", text(info, R.id.tv_stars));
        JSONObject posted = event(id).getJSONArray("comments").getJSONObject(0);
        assertEquals("Lovely", posted.getString("content"));
        // The rating comes back as a number, although the earlier rating was sent as the string
        // "2".
        assertEquals(4.0, posted.getDoubleValue("rate"), 0);
    }

    @Test
    public void theCommentListShowsTheAverageRating() throws Exception {
        String id = publish(bob, "Ballet", 300, 24);
        rest(bob, "POST", "parties/" + id + "/comments", "{\"content\":\"meh\",\"rate\":\"2\"}");
        // Ratings of 2 and 5 average to 3.5, and the list is expected to put the newer comment,
        // "great", first.
        rest(null, "POST", "parties/" + id + "/comments", "{\"content\":\"great\",\"rate\":\"5\"}");
        OrdinaryEventInfoActivity info = details("Ballet");
        info.findViewById(R.id.tv_more_comment).performClick();
        EventCommentDetailActivity comments = next(info, "the comments");
        ListView list = list(comments.getWindow()::getDecorView);
        assertEquals(Arrays.asList("great", "meh"), column(list, R.id.tv_comment_content));
        assertEquals("3.5", text(comments, R.id.tv_rateScore));
    }

    @Test
    public void anAttendeeTalksInTheEventsGroupChat() throws Exception {
        String id = publish(bob, "Hike", 300, 24);
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000005\"}");
        // The room's jid comes from the event and is joined under the conference.localhost domain.
        String room = event(id).getJSONObject("mucRoom").getString("jid");
        XMPPTCPConnection bobPhone = xmpp(bobId);
        MultiUserChat muc = new MultiUserChat(bobPhone, room + "@conference.localhost");
        // bob is already in the room, so an occupant count of 2 means the app has joined.
        muc.join("bob");
        // This LoginPrefs flag is also set to false before the screens open in the other tests
        // that use the chat or friends screens.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        OrdinaryEventInfoActivity info = details("Hike");
        info.findViewById(R.id.tv_to_jump_group).performClick();
        MucChatActivity chat = next(info, "the group chat");
        assertEquals(room, chat.getIntent().getStringExtra("userId"));
        AppHost.waitFor("the app in the room", () -> muc.getOccupantsCount() == 2);
        // The message is built in the app's own ChatMessage JSON, type 1 with a send time in
        // seconds, so the app stores it as a chat message.
        ChatMessage welcome = new ChatMessage();
        welcome.setType(1);
        welcome.setContent("welcome");
        welcome.setFromUserId(bobId);
        welcome.setTimeSend((int) (System.currentTimeMillis() / 1000));
        muc.sendMessage(welcome.toJsonString(true));
        String me = AppUtils.getApp().currentUser.getUserId();
        // Polls the local database for the newest 10 messages between the app's user and the room.
        AppHost.waitFor("the room's message", () -> ChatMessageDao.getInstance().getSingleChatMessages(me, room, 0, 10)
                .stream().anyMatch(m -> "welcome".equals(m.getContent())));
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("see you there");
        chat.findViewById(R.id.send_btn).performClick();
        // pollMessage returns null when nothing is queued; every message polled that lacks the
        // text, such as the welcome echoed back, is dropped.
        AppHost.waitFor("the message in the room", () -> {
            Message got = muc.pollMessage();
            return got != null && got.getBody() != null && got.getBody().contains("see you there");
        });
        // Only reached once every assertion above has passed.
        bobPhone.disconnect();
    }

    @Test
    public void myPublishedSignedUpAndFavouriteEventsAndAnotherUsersPublicOnes() throws Exception {
        // Two events by the app's user, one starting tomorrow and one the day after.
        publish(null, "Mine A", 300, 24);
        publish(null, "Mine B", 300, 48);
        for (String title : new String[] {"Going A", "Going B"}) {
            // bob's events, which the app's user signs up to.
            rest(null, "POST", "parties/" + publish(bob, title, 300, 24) + "/attendees", "{\"telephone\":\"13700000006\"}");
        }
        for (String title : new String[] {"Liked A", "Liked B"}) {
            // Favourites of bob's events, stored with category 0 and the event id as object_id.
            rest(null, "POST", "favorites", "{\"category\":0,\"object_id\":\"" + publish(bob, title, 300, 24) + "\"}");
        }
        // Launched after the data exists, so the lists are fetched with all six events in place.
        launch();
        main.findViewById(R.id.tab_me).performClick();
        AppHost.waitFor("the me tab", () -> main.findViewById(R.id.rl_my_event) != null);
        main.findViewById(R.id.rl_my_event).performClick();
        MyEventActivity mine = next(main, "my events");
        // FragmentCache indexes 0 to 2 match the three tabs; this local published shadows the
        // field.
        ListView published = list(() -> FragmentCache.get(0).getView());
        // Sorted because the test does not rely on the order the server returns.
        assertEquals(Arrays.asList("Mine A", "Mine B"), sorted(column(published, R.id.tv_event_title)));
        // an upcoming event's row: open, and an event (not a group find)
        assertEquals(Arrays.asList("Open", "Open"), column(published, R.id.tv_event_state));
        assertEquals(Arrays.asList("Event", "Event"), column(published, R.id.tv_event_category));
        ViewGroup tabs = (ViewGroup) mine.findViewById(R.id.event_tabs);
        tabs.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Going A", "Going B"), sorted(column(list(() -> FragmentCache.get(1).getView()), R.id.tv_event_title)));
        tabs.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Liked A", "Liked B"), sorted(column(list(() -> FragmentCache.get(2).getView()), R.id.tv_event_title)));

        // bob's profile is opened directly, with his id in the userId extra.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class).putExtra("userId", bobId);
        BasicInfoActivity bobsProfile = Robolectric.buildActivity(BasicInfoActivity.class, profile).setup().get();
        // Waits until the profile's button shows the "his events" string.
        AppHost.waitFor("the profile", () -> text(bobsProfile, R.id.basic_info_chat).equals(bobsProfile.getString(R.string.his_event)));
        bobsProfile.findViewById(R.id.basic_info_chat).performClick();
        EventListActivity his = next(bobsProfile, "his events");
        List<String> titles = column(list(his.getWindow()::getDecorView), R.id.tv_event_title);
        assertTrue(titles.containsAll(Arrays.asList("Going A", "Going B", "Liked A", "Liked B")));
        // Exactly four: bob created the Going and Liked events, and the app's own Mine events are
        // not his.
        assertEquals(4, titles.size());
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list, so the caller's list is changed.
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void theCreatorChoosesTheEventsBeacons() throws Exception {
        // A random uuid keeps these beacons apart from any other registered beacons.
        String uuid = UUID.randomUUID().toString();
        StringBuilder mine = new StringBuilder();
        // Builds the JSON array [B1,B2,B3] with minors 1 to 3.
        for (int minor = 1; minor <= 3; minor++) {
            mine.append(minor == 1 ? "[" : ",").append(beacon(uuid, minor));
        }
        rest(null, "POST", "beacons", mine + "]");
        // Gala starts with no beacons, and Ball starts with B1 already attached.
        String none = publish(null, "Gala", 300, 24);
        String one = publish(null, "Ball", 300, 24, ",\"beacons\":[" + beacon(uuid, 1) + "]");
        launch();
        assertEquals(Arrays.asList("2", "3"), chooseBeacons("Gala", none, "B2", "B3"));
        // On Gala, ticking B2 and B3 gives minors 2 and 3. On Ball, tapping B1 unticks the preset
        // one and B2 and B3 are ticked, which again gives 2 and 3. Gala then holds B2 and B3, so
        // tapping both again unticks them.
        assertEquals(Arrays.asList("2", "3"), chooseBeacons("Ball", one, "B1", "B2", "B3"));
        // emptying the selection takes them all off
        assertEquals(Arrays.asList(), chooseBeacons("Gala", none, "B2", "B3"));
    }

    private static String beacon(String uuid, int minor) {
        // All three beacons share major "7"; the name is "B" plus the minor.
        return "{\"beaconName\":\"B" + minor + "\",\"uuid\":\"" + uuid + "\",\"majorId\":\"7\",\"minorId\":\"" + minor + "\"}";
    }

    /** Ticks (or unticks) my beacons of that name on the event's beacon screen; the event's beacons after. */
    private List<String> chooseBeacons(String title, String id, String... names) throws Exception {
        OrdinaryEventInfoActivity info = details(title);
        info.findViewById(R.id.tv_sign_in_beacons).performClick();
        MyDeviceActivity devices = next(info, "my beacons");
        Intent devicesIntent = started;
        ListView list = list(devices.getWindow()::getDecorView);
        // Waits until all three posted beacons are listed before tapping any of them.
        AppHost.waitFor("my three beacons", () -> list.getAdapter().getCount() == 3);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each adapter item is a BeaconInfo; every row with a matching name is tapped, and
                // each tap toggles its tick.
                if (name.equals(((BeaconInfo) list.getAdapter().getItem(i)).beaconName)) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        devices.findViewById(R.id.ok_btn).performClick();
        // The selection goes back to the details screen, which saves it to the server before the
        // event is read again.
        back(info, devicesIntent, devices);
        List<String> minors = new ArrayList<>();
        for (Object beacon : event(id).getJSONArray("beacons")) {
            minors.add(((JSONObject) beacon).getString("minorId"));
        }
        // Closes the details, so the next call opens the event again from the main tabs.
        info.finish();
        return sorted(minors);
    }

    @Test
    public void anEventIsPublishedFromThePlusMenuAndTheFriendsRowOpensTheEditor() throws Exception {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        launch();
        main.findViewById(R.id.tab_friend).performClick();
        // rowWith returns -1 while no list is shown, so the wait keeps polling until a row with
        // that exact text appears.
        AppHost.waitFor("the friends tab", () -> rowWith(shownList(main.getWindow().getDecorView()), "添加活动") >= 0);
        ListView friends = shownList(main.getWindow().getDecorView());
        int row = rowWith(friends, "添加活动");
        friends.performItemClick(null, row, row);
        // The first way into the editor, through the friends row.
        assertTrue(next(main, "the editor") instanceof AddEventActivity);

        main.findViewById(R.id.tab_event).performClick();
        AppHost.waitFor("the events tab", () -> main.findViewById(R.id.ll_add) != null && main.findViewById(R.id.ll_add).isShown());
        main.findViewById(R.id.ll_add).performClick();
        // The plus button opens a popup window, and its first child is the entry that opens the
        // event editor.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        AddEventActivity add = next(main, "the editor");
        Intent addIntent = started;
        add.findViewById(R.id.ll_start_release).performClick();
        // Publishing with an empty title is refused with a toast.
        assertEquals(add.getString(R.string.input_event_title), toast());
        ((EditText) add.findViewById(R.id.et_title)).setText("Barbecue");
        ((EditText) add.findViewById(R.id.et_describe)).setText("Bring food");
        for (int id : new int[] {R.id.ll_select_start_time, R.id.ll_select_end_time}) {
            add.findViewById(id).performClick();
            // Each time row opens a dialog, and its positive button accepts the time already
            // shown.
            AppHost.waitFor("the time picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.waitFor("the time picked", () -> !picker.isShowing());
        }
        add.findViewById(R.id.ll_select_time2).performClick();
        Activity place = next(add, "the place picker");
        // The place picker's answer is faked and delivered with the picker's start intent, then
        // the picker is finished.
        Intent picked = new Intent().putExtra("address", "Beach").putExtra("latitude", 22.5).putExtra("longitude", 114.1);
        shadowOf(add).receiveResult(started, Activity.RESULT_OK, picked);
        place.finish();
        add.findViewById(R.id.ll_start_release).performClick();
        OrdinaryEventInfoActivity info = next(add, "the published event");
        AppHost.waitFor("the event", () -> "Barbecue".equals(text(info, R.id.tv_event_title)));
        // Recorded by hand because this event was not created through publish, so tearDown still
        // deletes it.
        published.add(new String[] {AppUtils.getApp().accessToken, info.getIntent().getStringExtra("eventId")});
        JSONObject barbecue = event(info.getIntent().getStringExtra("eventId"));
        assertEquals("Bring food", barbecue.getString("description"));
        assertEquals("Beach", barbecue.getJSONObject("location").getString("name"));
        // The times taken from both pickers still give an end after the start.
        assertTrue(barbecue.getLongValue("end_time") > barbecue.getLongValue("start_time"));
    }

    @Test
    public void sharingFailsWithoutTheClientAppAndTheInAppInviteReachesAFriend() throws Exception {
        String id = publish(bob, "Gig", 300, 24);
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000007\"}");
        // Makes bob a friend of the app's user, so bob can be picked as a contact.
        AppHost.post(AppUtils.getApp().getConfig().acceptFriend, "access_token", AppUtils.getApp().accessToken, "toUserId", bobId);
        XMPPTCPConnection bobPhone = xmpp(bobId);
        final List<String> invites = new ArrayList<>();
        // Collects the body of every message bob receives in any chat.
        ChatManager.getInstanceFor(bobPhone).addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> invites.add(m.getBody())));
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        OrdinaryEventInfoActivity info = details("Gig");
        // This share target fails, and the test expects the failure toast text.
        share(info, "QQ");
        assertEquals("分享失败", toast());
        // This target opens the in-app contact picker.
        share(info, "必邻");
        SelectContactsActivity contacts = next(info, "the friends to invite");
        Intent contactsIntent = started;
        ListView friends = (ListView) contacts.findViewById(R.id.select_contacts_list);
        // Row 0 is expected to be bob, the friend added above.
        friends.performItemClick(null, 0, 0);
        contacts.findViewById(R.id.select_contacts_ok).performClick();
        back(info, contactsIntent, contacts);
        AppHost.waitFor("the invite", () -> !invites.isEmpty());
        JSONObject invite = JSON.parseObject(invites.get(0));
        // The invite is a type 11 message whose content is itself a JSON string carrying the event
        // id.
        assertEquals(11, invite.getIntValue("type"));
        assertEquals(id, JSON.parseObject(invite.getString("content")).getString("id"));
        bobPhone.disconnect();
    }

    /** Taps a target in the share sheet the details screen shows. */
    private static void share(Activity info, String target) throws Exception {
        info.findViewById(R.id.tv_event_share).performClick();
        AppHost.waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView grid = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid items are maps with the label under "ItemText"; every matching item is
            // tapped.
            if (target.equals(((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"))) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** The row of the list that shows the text, or -1. */
    private static int rowWith(ListView list, String text) {
        // A null list gives -1 at once; rows are built fresh from the adapter, as in column.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (hasText(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasText(View view, String text) {
        // Only an exact match of a TextView's whole text counts; children are searched
        // depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
