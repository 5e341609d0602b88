package com.belrenia.bealinks.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.MainPagerAdapter;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.converter.FragmentCache;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.Md5Util;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.ui.circle.BaiduMapActivity;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The event jobs, through the real screens, against the replacement backend and prosody. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private String bob;
    private String bobId;
    private String bobPhone = AppHost.newPhone();
    private MainActivity main;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        LoginRegisterResult bobLogin = AppHost.registerOnServer(bobPhone, "secret1").getData();
        bob = bobLogin.getAccess_token();
        bobId = bobLogin.getUserId();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
    }

    /** Starts the app from its launcher: the main tabs (after the data download when asked). */
    private void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = next(splash, "the splash to hand on");
        main = (MainActivity) (next instanceof MainActivity ? next : next(next, "the data download"));
    }

    /** Calls the REST API as a phone would (the app's own session when token is null). */
    private static String rest(String token, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppUtils.getApp().getConfig().apiUrl + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", "access_token=" + (token == null ? AppUtils.getApp().accessToken : token));
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Another user's phone on the chat server. */
    private static XMPPTCPConnection xmpp(String userId) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration(AppUtils.getApp().getConfig().xmppHost,
                AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        connection.connect();
        connection.login(userId, Md5Util.md5("secret1"));
        return connection;
    }

    private static JSONObject event(String id) throws Exception {
        return JSON.parseObject(rest(null, "GET", "parties/" + id, null));
    }

    /** Publishes an event that many metres north of here, starting in that many hours, for two hours. */
    private static String publish(String token, String title, double metresNorth, int startHours) throws Exception {
        double lat = AppUtils.getApp().getLocationHelper().getLatitude() + metresNorth / 111195;
        long start = System.currentTimeMillis() / 1000 + startHours * 3600L;
        String event = "{\"title\":\"" + title + "\",\"description\":\"about " + title + "\",\"start_time\":" + start
                + ",\"end_time\":" + (start + 7200) + ",\"classify_id\":1,\"location\":{\"name\":\"Hall " + title
                + "\",\"latitude\":" + lat + ",\"longitude\":" + AppUtils.getApp().getLocationHelper().getLongitude() + "}}";
        return JSON.parseObject(rest(token, "POST", "parties", event)).getString("party_id");
    }

    /** Waits for the screen the given one starts and shows it. */
    private <T extends Activity> T next(final Activity from, String what) throws Exception {
        AppHost.waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        started = shadowOf(from).peekNextStartedActivity();
        return AppHost.next(from);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void back(Activity parent, Intent intent, Activity child) throws Exception {
        AppHost.waitFor("the screen to finish", child::isFinishing);
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() throws Exception {
        AppHost.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list shown in the given screen once it has rows. */
    private static ListView list(Supplier<View> root) throws Exception {
        AppHost.waitFor("a list", () -> shownList(root.get()) != null && shownList(root.get()).getAdapter().getCount() > 0);
        return shownList(root.get());
    }

    private static ListView shownList(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) view).getChildAt(i));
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
        AppHost.waitFor("the events tab", () -> main.findViewById(R.id.event_pager) != null
                && ((ViewGroup) main.findViewById(R.id.event_pager)).getChildCount() == 2);
        ((ViewGroup) main.findViewById(R.id.event_tabs)).getChildAt(1).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.event_pager);
        return list(() -> ((MainPagerAdapter) pager.getAdapter()).getFragmentAt(1).getView());
    }

    /** Opens an event's details from the nearby events and waits until they are shown. */
    private OrdinaryEventInfoActivity details(String title) throws Exception {
        ListView events = nearbyEvents();
        int row = column(events, R.id.tv_event_title).indexOf(title);
        events.performItemClick(null, row, row);
        final OrdinaryEventInfoActivity info = next(main, "the details");
        AppHost.waitFor("the event", () -> title.equals(text(info, R.id.tv_event_title)));
        return info;
    }

    @Test
    public void nearbyEventsAreListedNearestFirstOnTheEventsTabAndFromMe() throws Exception {
        publish(bob, "Far", 900, 24);
        publish(bob, "Near", 100, 24);
        List<String> titles = column(nearbyEvents(), R.id.tv_event_title);
        assertTrue(titles.indexOf("Near") >= 0 && titles.indexOf("Near") < titles.indexOf("Far"));
        main.findViewById(R.id.tab_me).performClick();
        AppHost.waitFor("the me tab", () -> main.findViewById(R.id.rl_nearby_activites) != null);
        main.findViewById(R.id.rl_nearby_activites).performClick();
        EventListActivity nearby = next(main, "the nearby activities");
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
        assertEquals(AppUtils.getApp().getLocationHelper().getLatitude() + 300 / 111195.0,
                Double.parseDouble(map.getIntent().getStringExtra("latitude")), 1e-9);
    }

    @Test
    public void applyingSignsUpWithThePhoneAndAnEmptiedPhoneIsRefused() throws Exception {
        String id = publish(bob, "Concert", 300, 24);
        OrdinaryEventInfoActivity info = details("Concert");
        info.findViewById(R.id.fl_event_centre_click).performClick();
        EventApplyActivity apply = next(info, "the sign-up");
        Intent applyIntent = started;
        ((EditText) apply.findViewById(R.id.edt_register_tel)).setText("");
        apply.findViewById(R.id.tv_registion).performClick();
        assertEquals(apply.getString(R.string.please_input_phone_number), toast());
        ((EditText) apply.findViewById(R.id.edt_register_tel)).setText("13700000001");
        apply.findViewById(R.id.tv_registion).performClick();
        back(info, applyIntent, apply);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_event_apply_cancel).getVisibility());
        assertEquals(1, event(id).getIntValue("is_attended"));
        assertEquals("13700000001", event(id).getJSONArray("attendees").getJSONObject(0).getString("telephone"));
    }

    @Test
    public void cancellingTheSignUpLeavesTheEvent() throws Exception {
        String id = publish(bob, "Lecture", 300, 24);
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000002\"}");
        OrdinaryEventInfoActivity info = details("Lecture");
        info.findViewById(R.id.fl_event_centre_click).performClick();
        AppHost.waitFor("the cancel", () -> info.findViewById(R.id.tv_event_apply_num).getVisibility() == View.VISIBLE);
        assertEquals(0, event(id).getIntValue("is_attended"));
    }

    @Test
    public void anAttendeeSignsInAtARunningEvent() throws Exception {
        String id = publish(bob, "Market", 300, -1);
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000003\"}");
        OrdinaryEventInfoActivity info = details("Market");
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_event_start_sign).getVisibility());
        info.findViewById(R.id.fl_event_centre_click).performClick();
        AppHost.waitFor("the sign-in", () -> info.findViewById(R.id.tv_event_is_sign).getVisibility() == View.VISIBLE);
        assertEquals(1, event(id).getIntValue("is_sign"));
    }

    @Test
    public void anEventIsFavouritedAndUnfavourited() throws Exception {
        String id = publish(bob, "Fair", 300, 24);
        OrdinaryEventInfoActivity info = details("Fair");
        info.findViewById(R.id.tv_is_favorite).performClick();
        AppHost.waitFor("the favourite", () -> text(info, R.id.tv_is_favorite).equals(info.getString(R.string.evnet_already_collected)));
        assertEquals(1, event(id).getIntValue("is_favorite"));
        info.findViewById(R.id.tv_is_favorite).performClick();
        AppHost.waitFor("the unfavourite", () -> text(info, R.id.tv_is_favorite).equals(info.getString(R.string.evnet__collecting)));
        assertEquals(0, event(id).getIntValue("is_favorite"));
    }

    @Test
    public void theCreatorDeletesAnEventNotYetStarted() throws Exception {
        String id = publish(null, "Party", 300, 24);
        OrdinaryEventInfoActivity info = details("Party");
        info.findViewById(R.id.tb_delete_event).performClick();
        AppHost.waitFor("the deleted view", () -> info.findViewById(R.id.rl_event_deleted).getVisibility() == View.VISIBLE);
        assertEquals(1, event(id).getIntValue("party_state"));
    }

    @Test
    public void theApplicantsAreListed() throws Exception {
        String id = publish(bob, "Choir", 300, 24);
        String carlPhone = AppHost.newPhone();
        String carl = AppHost.registerOnServer(carlPhone, "secret1").getData().getAccess_token();
        rest(carl, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"" + carlPhone + "\"}");
        rest(null, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"13700000004\"}");
        OrdinaryEventInfoActivity info = details("Choir");
        info.findViewById(R.id.tv_loading_more_detatils).performClick();
        EventApplyDetailsActivity applicants = next(info, "the applicants");
        ListView list = list(applicants.getWindow()::getDecorView);
        assertEquals(Arrays.asList(AppUtils.getApp().currentUser.getNickName(), carlPhone), column(list, R.id.tv_nick_name));
    }

    @Test
    public void theSignInsAreListed() throws Exception {
        String id = publish(bob, "Race", 300, -1);
        String carlPhone = AppHost.newPhone();
        String carl = AppHost.registerOnServer(carlPhone, "secret1").getData().getAccess_token();
        rest(carl, "POST", "parties/" + id + "/attendees", "{\"telephone\":\"" + carlPhone + "\"}");
        rest(carl, "PUT", "parties/" + id + "/signin", "");
        OrdinaryEventInfoActivity info = details("Race");
        info.findViewById(R.id.tv_sign_infos).performClick();
        EventSignInfosActivity signs = next(info, "the sign-ins");
        assertEquals(Arrays.asList(carlPhone), column(list(signs.getWindow()::getDecorView), R.id.tv_nick_name));
    }

    @Test
    public void aCommentWithARatingIsPostedAndAnEmptyOneIsRefused() throws Exception {
        String id = publish(bob, "Opera", 300, 24);
        OrdinaryEventInfoActivity info = details("Opera");
        info.findViewById(R.id.ll_event_comment).performClick();
        EventCommentActivity comment = next(info, "the comment screen");
        Intent commentIntent = started;
        comment.findViewById(R.id.tv_registion).performClick();
        assertEquals(comment.getString(R.string.entered_any_content), toast());
        ((EditText) comment.findViewById(R.id.edt_event_comment)).setText("Lovely");
        ((android.widget.RatingBar) comment.findViewById(R.id.item_appinfo_rb_stars)).setRating(4);
        comment.findViewById(R.id.tv_registion).performClick();
        back(info, commentIntent, comment);
        assertEquals("4.0", text(info, R.id.tv_stars));
        JSONObject posted = event(id).getJSONArray("comments").getJSONObject(0);
        assertEquals("Lovely", posted.getString("content"));
        assertEquals(4.0, posted.getDoubleValue("rate"), 0);
    }

    @Test
    public void theCommentListShowsTheAverageRating() throws Exception {
        String id = publish(bob, "Ballet", 300, 24);
        rest(bob, "POST", "parties/" + id + "/comments", "{\"content\":\"meh\",\"rate\":\"2\"}");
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
        String room = event(id).getJSONObject("mucRoom").getString("jid");
        XMPPTCPConnection bobPhone = xmpp(bobId);
        MultiUserChat muc = new MultiUserChat(bobPhone, room + "@conference.localhost");
        muc.join("bob");
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        OrdinaryEventInfoActivity info = details("Hike");
        info.findViewById(R.id.tv_to_jump_group).performClick();
        MucChatActivity chat = next(info, "the group chat");
        assertEquals(room, chat.getIntent().getStringExtra("userId"));
        AppHost.waitFor("the app in the room", () -> muc.getOccupantsCount() == 2);
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("see you there");
        chat.findViewById(R.id.send_btn).performClick();
        AppHost.waitFor("the message in the room", () -> {
            Message got = muc.pollMessage();
            return got != null && got.getBody() != null && got.getBody().contains("see you there");
        });
        bobPhone.disconnect();
    }

    @Test
    public void myPublishedSignedUpAndFavouriteEventsAndAnotherUsersPublicOnes() throws Exception {
        publish(null, "Mine A", 300, 24);
        publish(null, "Mine B", 300, 48);
        for (String title : new String[] {"Going A", "Going B"}) {
            rest(null, "POST", "parties/" + publish(bob, title, 300, 24) + "/attendees", "{\"telephone\":\"13700000006\"}");
        }
        for (String title : new String[] {"Liked A", "Liked B"}) {
            rest(null, "POST", "favorites", "{\"category\":0,\"object_id\":\"" + publish(bob, title, 300, 24) + "\"}");
        }
        launch();
        main.findViewById(R.id.tab_me).performClick();
        AppHost.waitFor("the me tab", () -> main.findViewById(R.id.rl_my_event) != null);
        main.findViewById(R.id.rl_my_event).performClick();
        MyEventActivity mine = next(main, "my events");
        ListView published = list(() -> FragmentCache.get(0).getView());
        assertEquals(Arrays.asList("Mine A", "Mine B"), sorted(column(published, R.id.tv_event_title)));
        // an upcoming event's row: open, and an event (not a group find)
        assertEquals(Arrays.asList("Open", "Open"), column(published, R.id.tv_event_state));
        assertEquals(Arrays.asList("Event", "Event"), column(published, R.id.tv_event_category));
        ViewGroup tabs = (ViewGroup) mine.findViewById(R.id.event_tabs);
        tabs.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Going A", "Going B"), sorted(column(list(() -> FragmentCache.get(1).getView()), R.id.tv_event_title)));
        tabs.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Liked A", "Liked B"), sorted(column(list(() -> FragmentCache.get(2).getView()), R.id.tv_event_title)));

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class).putExtra("userId", bobId);
        BasicInfoActivity bobsProfile = Robolectric.buildActivity(BasicInfoActivity.class, profile).setup().get();
        AppHost.waitFor("the profile", () -> text(bobsProfile, R.id.basic_info_chat).equals(bobsProfile.getString(R.string.his_event)));
        bobsProfile.findViewById(R.id.basic_info_chat).performClick();
        EventListActivity his = next(bobsProfile, "his events");
        List<String> titles = column(list(his.getWindow()::getDecorView), R.id.tv_event_title);
        assertTrue(titles.containsAll(Arrays.asList("Going A", "Going B", "Liked A", "Liked B")));
        assertEquals(4, titles.size());
    }

    private static List<String> sorted(List<String> list) {
        java.util.Collections.sort(list);
        return list;
    }
}
