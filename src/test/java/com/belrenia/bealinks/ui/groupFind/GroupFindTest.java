/*
 * Drives the app's group find features end to end under Robolectric, from the main tabs through
 * the detail, sign-up, alert, report and share screens, and checks each outcome through direct
 * backend calls and the local beacon DAOs. Each test starts with two accounts: one registered in
 * setUp and kept in bob, which publishes and reads as the other user, and a fresh signed-in app
 * user. Helpers fall into backend calls (publish, asBob, myFavourites, join), view lookups (list,
 * row, position, text, texts, findGrid) and flow steps that move between screens and dialogs.
 * Replies and looper messages arrive asynchronously, so each step polls its condition with
 * AppHost.waitFor. Titles carry System.nanoTime() and beacons a random UUID, so data that earlier
 * tests leave on the shared backend or in the DAOs does not match.
 */
package com.belrenia.bealinks.ui.groupFind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.ui.event.EventApplyActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.Md5Util;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The group find jobs, from the main tabs through the real screens, against the replacement backend and prosody. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h8000dp")
public class GroupFindTest {

    /**
     * The publishing account, registered afresh in setUp; only its access token is used here, so
     * calls made with it act as a second user apart from the signed-in app user.
     */
    private LoginRegisterResult bob;

    @Before
    public void setUp() throws Exception {
        // display frames run again (the main tabs of an earlier test paused them)
        ShadowChoreographer.setPaused(false);
        AppHost.start();
        // the beacon SDK scans anew on this test's adapter, the local beacon tables start empty
        AppHost.bluetoothLe();
        // Only registers bob on the backend; the app itself is then signed in as a different new
        // phone number, so the app user and bob never coincide, though both use the password
        // secret1.
        bob = AppHost.registerOnServer(AppHost.newPhone(), "secret1").getData();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
    }

    /** Bob publishes a group find lost at the given place; returns its id. */
    private String publish(String title, double latitude, String beacons) throws Exception {
        // Built by string concatenation with the title inserted unescaped, so titles must hold no
        // quote or backslash; beacons is raw JSON array text, "[]" for none. The longitude is
        // fixed, so two finds differ in place only by latitude.
        String body = "{\"title\":\"" + title + "\",\"description\":\"grey, shy\",\"reward\":\"100\",\"lose_time\":1700000000,"
                + "\"lose_location\":{\"name\":\"Park\",\"latitude\":" + latitude + ",\"longitude\":114.057868},\"beacons\":" + beacons + "}";
        // Returns the new find's "id" field, read from bob's POST reply.
        return JSON.parseObject(AppHost.api(bob.getAccess_token(), "POST", AppUtils.getApp().getConfig().groupFindPublishUrl, body)).getString("id");
    }

    private JSONObject asBob(String id) throws Exception {
        // The detail URL ends where the id is appended, and the call is made with bob's token.
        return JSON.parseObject(AppHost.api(bob.getAccess_token(), "GET", AppUtils.getApp().getConfig().groupFindDetailUrl + id, null));
    }

    /** Starts the app, opens the Events tab and waits for its group find page to list the given title. */
    private static MainActivity groupFinds(String title) throws Exception {
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.tab_event).performClick();
        // With a null title it only waits for the add button. Otherwise it needs the item in the
        // adapter and a laid-out row for it, because the adapter can hold an item before layout
        // has made its view; the h8000dp screen lets many rows lay out at once.
        AppHost.waitFor("the group finds", () -> title == null ? main.findViewById(R.id.ll_add) != null
                : list(main) != null && position(list(main), title) >= 0 && row(main, title) != null);
        return main;
    }

    private static ListView list(MainActivity main) {
        // Returns the first GroupFindEventsFragment whose view already holds lv_content, and null
        // until one does, which the wait in groupFinds tolerates.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupFindEventsFragment && f.getView() != null && f.getView().findViewById(R.id.lv_content) != null) {
                return (ListView) f.getView().findViewById(R.id.lv_content);
            }
        }
        return null;
    }

    private static View row(MainActivity main, String title) {
        ListView list = list(main);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Searches only the child views the list has laid out, matching on each row's
            // tv_title, so an item scrolled out of view is not found here.
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            // Searches the adapter items rather than views, comparing the bean's title, so it
            // finds items whether laid out or not; returns -1 when no item has that title.
            if (title.equals(((GroupFindEventBean) list.getItemAtPosition(i)).mGroupFindBean.title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theEventsTabListsNearbyGroupFindsNearestFirstOnItsFirstShow() throws Exception {
        // Both titles share the longitude; far sits at latitude 22.553 and near at 22.5432, and
        // the nanoTime suffix keeps them apart from finds left by other runs.
        String far = "Lost cat " + System.nanoTime(), near = "Lost dog " + System.nanoTime();
        publish(far, 22.553, "[]");
        publish(near, 22.5432, "[]");
        // Waits on far, the first one published, then reads both positions from the same list.
        ListView list = list(groupFinds(far));
        assertTrue(position(list, near) >= 0);
        // A smaller adapter index means near is listed before far.
        assertTrue(position(list, near) < position(list, far));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String myFavourites() throws Exception {
        // Uses the signed-in app user's token, not bob's, and returns the raw reply text, which
        // callers search for the find's id with contains.
        return AppHost.api(AppUtils.getApp().accessToken, "GET", AppUtils.getApp().getConfig().apiUrl + "favorites", null);
    }

    @Test
    public void aCardLikesUnlikesFavouritesAndUnfavouritesItsGroupFind() throws Exception {
        String title = "Lost bike " + System.nanoTime();
        String id = publish(title, 22.5432, "[]");
        MainActivity main = groupFinds(title);
        String me = AppUtils.getApp().currentUser.getNickName();
        // Like, like, favourite, favourite: each pair first turns the state on and then off again,
        // so the find ends as it began.
        for (int click : new int[] {R.id.ll_like, R.id.ll_like, R.id.ll_favourit, R.id.ll_favourit}) {
            // Both states are read from the backend before the tap, and each wait below compares
            // against this snapshot.
            boolean liked = !asBob(id).getJSONArray("likes").isEmpty(), favourite = myFavourites().contains(id);
            // The row is looked up again for each tap because the list may rebind its rows after a
            // change.
            row(main, title).findViewById(R.id.ib_more).performClick();
            row(main, title).findViewById(click).performClick();
            if (click == R.id.ll_like) {
                // Waits for a toggle: if likes was non-empty before (liked true), it waits until
                // empty; if empty before (liked false), it waits until isEmpty() is false.
                AppHost.waitFor("the like to change", () -> asBob(id).getJSONArray("likes").isEmpty() == liked);
                // The menu must be hidden, and the like row must show the user's nickname exactly
                // when the find is now liked, hence the comparison with the old state through !=.
                AppHost.waitFor("the card to show it", () -> row(main, title).findViewById(R.id.ll_more).getVisibility() == View.GONE
                        && (row(main, title).findViewById(R.id.rl_like).getVisibility() == View.VISIBLE
                        && text(row(main, title).findViewById(R.id.tv_like_names)).contains(me)) != liked);
            } else {
                AppHost.waitFor("the favourite to change", () -> myFavourites().contains(id) != favourite);
            }
        }
    }

    @Test
    public void aCardOpensItsGroupFindWithFavouriteOnTheDetailScreen() throws Exception {
        String title = "Lost keys " + System.nanoTime();
        String id = publish(title, 22.5432, "[]");
        MainActivity main = groupFinds(title);
        ListView list = list(main);
        // Clicks by adapter position, so the row need not be under a touch point.
        shadowOf(list).performItemClick(position(list, title));
        GroupFindEventInfoActivity info = AppHost.next(main);
        AppHost.waitFor("the group find", () -> text(info.findViewById(R.id.tv_decrible)).equals(title));
        assertEquals("Park", text(info.findViewById(R.id.tv_event_lost_location)));
        assertEquals(bob.getNickName(), text(info.findViewById(R.id.nick_name_tv)));
        // The menu icon stays hidden because bob, not the signed-in user, published this find.
        assertEquals(View.GONE, info.findViewById(R.id.img_show_event_menu).getVisibility());
        info.findViewById(R.id.tv_event_favourite).performClick();
        // the screen takes the answer before the second tap, or that tap would favourite again
        AppHost.waitFor("the favourite", () -> myFavourites().contains(id) && shadowOf(info.findViewById(
                R.id.tv_event_favourite).getBackground()).getCreatedFromResId() == R.drawable.img_already_favourite);
        info.findViewById(R.id.tv_event_favourite).performClick();
        AppHost.waitFor("the favourite to go", () -> !myFavourites().contains(id));
    }

    /** Opens a group find's screen as a list card or a link does. */
    private static GroupFindEventInfoActivity detail(String id) throws Exception {
        // The screen takes the find to show from the "eventId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFindEventInfoActivity.class).putExtra("eventId", id);
        GroupFindEventInfoActivity info = Robolectric.buildActivity(GroupFindEventInfoActivity.class, intent).setup().get();
        // A non-null event from the presenter means the detail reply has been loaded.
        AppHost.waitFor("the group find", () -> info.presenter.getEvent() != null);
        return info;
    }

    /** From a group find's screen to its sign-up form, sent: the alert offer follows. */
    private static EventApplyActivity signUp(GroupFindEventInfoActivity info) throws Exception {
        info.findViewById(R.id.tv_event_apply).performClick();
        EventApplyActivity apply = AppHost.next(info);
        // tv_registion submits the form.
        apply.findViewById(R.id.tv_registion).performClick();
        return apply;
    }

    private static AlertDialog dialog() throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so a loading dialog could be the latest
        // one; it is skipped so the caller gets the dialog that asks for a choice.
        AppHost.waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog's button; the dialog hands the press to its listener through the main looper. */
    private static void press(AlertDialog dialog, int button) throws Exception {
        // button is one of the DialogInterface constants such as BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        dialog.getButton(button).performClick();
        AppHost.waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    private static String toast() throws Exception {
        // Any toast satisfies the wait, including one shown earlier in the same test, so callers
        // read it right after the action that should raise it.
        AppHost.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Delivers the result the second screen finished with to the first, as Android does. */
    private static void returnTo(Activity first, Activity second) {
        // The second screen must already have called finish, or no result has been set.
        assertTrue(second.isFinishing());
        // Result code and intent are read from the second screen's shadow as it set them.
        answer(first, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
    }

    /** Answers the screen the first one started for a result, with the given result. */
    private static void answer(Activity first, int code, Intent result) {
        // Pops the plain started-activity record so later next or peek calls do not see it again;
        // the for-result record then supplies the request intent, which receiveResult matches to
        // its request code.
        shadowOf(first).getNextStartedActivity();
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, code, result);
    }

    /** Each test's own beacons (the beacon DAOs outlive a test). */
    private final String UUID = java.util.UUID.randomUUID().toString().toUpperCase();
    /**
     * Two beacons under one UUID with major 10 and minors 1 and 2; the DAO checks below query by
     * exactly these values.
     */
    private final String BEACONS = "[{\"uuid\":\"" + UUID + "\",\"majorId\":\"10\",\"minorId\":\"1\"},"
            + "{\"uuid\":\"" + UUID + "\",\"majorId\":\"10\",\"minorId\":\"2\"}]";

    @Test
    public void thePlusPopupPublishesAGroupFindOnceItHasATitle() throws Exception {
        // A null title only waits for the add button, since no particular find is needed.
        MainActivity main = groupFinds(null);
        main.findViewById(R.id.ll_add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // The second item in the add popup opened this editor.
        GroupSearchEventActivity editor = AppHost.next(main);
        editor.findViewById(R.id.tv_release).performClick();
        // Publishing with an empty title stops at this message and starts no screen.
        assertEquals("Enter a title", toast());

        String title = "Lost phone " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_describe)).setText("black, cracked");
        editor.findViewById(R.id.rl_event_lost_time).performClick();
        // Accepts the lost-time picker with the time it preselects.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        editor.findViewById(R.id.rl_location).performClick();
        Intent place = new Intent().putExtra("address", "Lychee Park").putExtra("latitude", 22.5485).putExtra("longitude", 114.1047);
        // Answers the location picker's request directly with an address and coordinates instead
        // of running that screen.
        answer(editor, Activity.RESULT_OK, place);
        editor.findViewById(R.id.tv_release).performClick();
        // Publication is asynchronous, so it waits until the editor has started the next screen.
        AppHost.waitFor("the publication", () -> shadowOf(editor).peekNextStartedActivity() != null);
        GroupFindEventInfoActivity info = AppHost.next(editor);
        // its loading dialog closes within this test, not in the next one's main looper
        AppHost.waitFor("the group find", () -> info.presenter.getEvent() != null);
        assertTrue(editor.isFinishing());
        // The published id is read back from the extra the editor passed to the detail screen.
        JSONObject published = asBob(info.getIntent().getStringExtra("eventId"));
        assertEquals(title, published.getString("title"));
        // The creator is the signed-in app user, not bob, who only reads the find here.
        assertEquals(AppUtils.getApp().currentUser.getUserId(), published.getString("creator_id"));
        assertEquals("Lychee Park", published.getJSONObject("lose_location").getString("name"));
        // Compared with a tolerance of 1e-6 since the latitude comes back as a double.
        assertEquals(22.5485, published.getJSONObject("lose_location").getDoubleValue("latitude"), 1e-6);
    }

    @Test
    public void joiningSetsAnAlertForEachOfItsBeacons() throws Exception {
        String id = publish("Lost wallet " + System.nanoTime(), 22.5432, BEACONS);
        GroupFindEventInfoActivity info = detail(id);
        EventApplyActivity apply = signUp(info);
        AlertDialog offer = dialog();
        // The dialog after sending the form is the offer to set an alert.
        assertEquals(apply.getString(R.string.setting_prompt), shadowOf(offer).getMessage().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        EventAddFunctionActivity function = AppHost.next(apply);
        // Picks the list item at position 6, which the DAO checks below expect to be stored as
        // action id 6.
        shadowOf((ListView) function.findViewById(R.id.addfunction_list)).performItemClick(6);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Results are passed back innermost first: the alert screen to the form, then the form,
        // which has finished by then, to the detail screen.
        returnTo(apply, function);
        returnTo(info, apply);

        assertEquals(info.getString(R.string.cancel_sign_in), text(info.findViewById(R.id.tv_event_apply)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.fl_event_group_chat).getVisibility());
        // Exactly one attendee, the signed-in user, now holds the find.
        assertEquals(1, asBob(id).getJSONArray("attendees").size());
        // Both beacons from BEACONS are bound locally to this find.
        assertEquals(2, BeaconForGroupFindDao.getInstance().getBeacons(id).size());
        for (String minor : new String[] {"1", "2"}) {
            // The first action stored for each minor must carry the action id chosen above.
            assertEquals(6, BeaconActionDao.getInstance().getActionsForGroupFind(UUID, "10", minor).get(0).getActionId());
        }
    }

    @Test
    public void backingOutOfTheAlertScreenStillEndsTheSignUp() throws Exception {
        String id = publish("Lost purse " + System.nanoTime(), 22.5432, BEACONS);
        GroupFindEventInfoActivity info = detail(id);
        EventApplyActivity apply = signUp(info);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        EventAddFunctionActivity function = AppHost.next(apply);
        // Backing out returns from the alert screen without choosing an action.
        function.onBackPressed();
        returnTo(apply, function);
        returnTo(info, apply);
        assertEquals(info.getString(R.string.cancel_sign_in), text(info.findViewById(R.id.tv_event_apply)));
        // No alert was stored for the beacon, yet the sign-up above still completed.
        assertTrue(BeaconActionDao.getInstance().getActionsForGroupFind(UUID, "10", "1").isEmpty());
    }

    @Test
    public void leavingDropsTheApplicationItsBeaconsAndAlerts() throws Exception {
        String id = publish("Lost ring " + System.nanoTime(), 22.5432, BEACONS);
        GroupFindEventInfoActivity info = detail(id);
        EventApplyActivity apply = signUp(info);
        // Declining the alert offer finishes the form without opening the alert screen.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        returnTo(info, apply);
        // The beacons are bound on joining even though no alert was set.
        assertEquals(2, BeaconForGroupFindDao.getInstance().getBeacons(id).size());
        // An alert of type 2 is stored by hand for minor 1 so that leaving has one to remove.
        BeaconActionBean alert = new BeaconActionBean();
        alert.setUuid(UUID);
        alert.setMajorId("10");
        alert.setMinorId("1");
        alert.setType(2);
        BeaconActionDao.getInstance().createOrUpdateAction(alert);

        // After joining, the same button cancels the sign-up.
        info.findViewById(R.id.tv_event_apply).performClick();
        AppHost.waitFor("the application to go", () -> asBob(id).getJSONArray("attendees").isEmpty());
        AppHost.waitFor("the screen to show it", () -> text(info.findViewById(R.id.tv_event_apply)).equals(info.getString(R.string.sign_up)));
        assertTrue(BeaconForGroupFindDao.getInstance().getBeacons(id).isEmpty());
        assertTrue(BeaconActionDao.getInstance().getActionsForGroupFind(UUID, "10", "1").isEmpty());
    }

    @Test
    public void itsCreatorMarksItFoundThenOverThenDeletesIt() throws Exception {
        // Published with the signed-in user's token, so the app user is the creator and gets the
        // menu.
        String id = JSON.parseObject(AppHost.api(AppUtils.getApp().accessToken, "POST", AppUtils.getApp().getConfig().groupFindPublishUrl,
                "{\"title\":\"Lost pen\",\"description\":\"blue\",\"lose_time\":1700000000,\"lose_location\":{\"name\":\"Gate\",\"latitude\":22.54,\"longitude\":114.05}}")).getString("id");
        GroupFindEventInfoActivity info = detail(id);
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_show_event_menu).getVisibility());
        // Menu items in the order they are used; state = 3 - i expects 3 after the first, 2 after
        // the second and 1 after the third.
        int[] items = {R.id.tv_event_find, R.id.tv_event_game_over, R.id.tv_event_delete};
        for (int i = 0; i < 3; i++) {
            info.findViewById(R.id.img_show_event_menu).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
            int state = 3 - i;
            // The screen's own event must reach the state before the backend value is checked.
            AppHost.waitFor("the new state", () -> info.presenter.getEvent().group_find_state == state);
            assertEquals(state, asBob(id).getIntValue("group_find_state"));
        }
        // After the last item the screen shows the game-over status text while the deleted view is
        // visible.
        assertEquals(info.getString(R.string.event_game_over), text(info.findViewById(R.id.tv_group_find_status)));
        assertEquals(View.GONE, info.findViewById(R.id.fl_event_group_apply).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_event_deleted).getVisibility());
    }

    /** Joins a group find as Ann's phone would, through the backend. */
    private static void join(String id) throws Exception {
        // Posts an empty JSON object to the find's attendees path with the signed-in user's token.
        AppHost.api(AppUtils.getApp().accessToken, "POST", AppUtils.getApp().getConfig().applyBaseUrl + id + "/attendees", "{}");
    }

    @Test
    public void hearingASearchedBeaconReportsWhereAndDropsItsBinding() throws Exception {
        String id = publish("Lost dog " + System.nanoTime(), 22.5432, BEACONS);
        join(id);
        // With this preference set to false, the launch below goes through a first screen that
        // later starts another activity.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        Activity download = AppHost.launch();
        // That first screen's move onward, started asynchronously, is what this waits for.
        AppHost.waitFor("the data download", () -> shadowOf(download).peekNextStartedActivity() != null);
        AppHost.next(download);
        // Starting up has stored the joined find's two beacons locally.
        assertEquals(2, BeaconForGroupFindDao.getInstance().getBeacons(id).size());
        AppHost.waitFor("the beacon service", () -> AppHost.beaconService() != null);
        String reports = AppUtils.getApp().getConfig().groupFindBaseUrl + id + "/reports";
        AppHost.waitFor("the sighting", () -> {
            // Each poll reports a fresh sighting of the minor 2 beacon at RSSI -60, then advances
            // the main looper 1100 ms so delayed work gets to run.
            AppHost.hear("00:11:22:33:44:55", "Dog", UUID, 10, 2, -60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // The sighting counts once bob's view of the reports holds this latitude text.
            return AppHost.api(bob.getAccess_token(), "GET", reports, null).contains("22.543099");
        });
        // The report is followed by the removal of the find's local beacon binding.
        AppHost.waitFor("the binding to go", () -> BeaconForGroupFindDao.getInstance().getBeacons(id).isEmpty());
    }

    @Test
    public void itsCreatorSeesTheTrailOfSightings() throws Exception {
        String id = JSON.parseObject(AppHost.api(AppUtils.getApp().accessToken, "POST", AppUtils.getApp().getConfig().groupFindPublishUrl,
                "{\"title\":\"Lost cap\",\"description\":\"red\",\"lose_time\":1700000000,\"lose_location\":{\"name\":\"Gate\",\"latitude\":22.54,\"longitude\":114.05}}")).getString("id");
        // bob posts one sighting at North Station, which the creator's trail must then list.
        AppHost.api(bob.getAccess_token(), "POST", AppUtils.getApp().getConfig().groupFindBaseUrl + id + "/finded",
                "{\"name\":\"North Station\",\"latitude\":22.61,\"longitude\":114.03}");
        GroupFindEventInfoActivity info = detail(id);
        info.findViewById(R.id.ll_beacon_trajectory).performClick();
        GroupFindReportsActivity reports = AppHost.next(info);
        ListView list = (ListView) reports.findViewById(R.id.lv_infos);
        // Exactly one row, the single sighting.
        AppHost.waitFor("the sightings", () -> list.getChildCount() == 1);
        String row = texts(list.getChildAt(0));
        // The joined row text is the failure message, so a mismatch shows what the row held.
        assertTrue(row, row.contains(bob.getNickName()) && row.contains("North Station"));
    }

    @Test
    public void anAlertSetForAJoinedGroupFindGoesOnEachOfItsBeacons() throws Exception {
        String id = publish("Lost bag " + System.nanoTime(), 22.5432, BEACONS);
        join(id);
        GroupFindEventInfoActivity info = detail(id);
        info.findViewById(R.id.ll_beacon_notice).performClick();
        // The notice screen lists alerts for the find's beacons.
        GroupFindBeaconNoticeActivity notice = AppHost.next(info);
        notice.findViewById(R.id.tv_add_function).performClick();
        EventAddFunctionActivity function = AppHost.next(notice);
        // Same action position 6 as in the join flow.
        shadowOf((ListView) function.findViewById(R.id.addfunction_list)).performItemClick(6);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        returnTo(notice, function);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_actions).getVisibility());
        // The notice list shows the single alert just added.
        assertEquals(1, ((ListView) notice.findViewById(R.id.lv_actions)).getAdapter().getCount());
        // The alert is checked on minor 2 only, which must hold exactly one action.
        assertEquals(1, BeaconActionDao.getInstance().getActionsForGroupFind(UUID, "10", "2").size());
    }

    /** Every text a row shows. */
    private static String texts(View view) {
        // Each TextView, buttons included, ends with "|", so a row with a name and a place gives
        // "name|place|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Walks children depth-first in child order; views of other kinds add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The share targets the share dialog offers: 0 WeChat, 2 QQ, 4 the app's own friends. */
    private static void share(GroupFindEventInfoActivity info, int target) throws Exception {
        info.findViewById(R.id.tv_event_share).performClick();
        // The target index picks a cell of the first grid found in the dialog's decor view.
        shadowOf(findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(target);
    }

    private static GridView findGrid(View view) {
        // Depth-first search; returns the first GridView met, or null if the tree holds none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void aGroupFindIsSharedToAFriendInTheAppAndOpensItsGroupChat() throws Exception {
        String id = publish("Lost scarf " + System.nanoTime(), 22.5432, "[]");
        join(id);
        ConnectionConfiguration config = new ConnectionConfiguration(AppUtils.getApp().getConfig().xmppHost,
                AppUtils.getApp().getConfig().xmppPort, AppUtils.getApp().getConfig().xmppHost);
        // Connects to the same XMPP host as the app, with the service name set to the host and
        // security turned off.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection bobPhone = new XMPPTCPConnection(config);
        bobPhone.connect();
        // Logs in as bob's user id with the MD5 of bob's password.
        bobPhone.login(bob.getUserId(), Md5Util.md5("secret1"));
        // Filled from Smack's listener thread and read by the test thread, hence a copy-on-write
        // list.
        List<String> got = new CopyOnWriteArrayList<>();
        // Every new chat gets a listener that keeps each message body.
        ChatManager.getInstanceFor(bobPhone).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> got.add(m.getBody())));
        // Launching the main screen starts the app's chat service, whose connection is awaited
        // next.
        groupFinds(null);
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());
        GroupFindEventInfoActivity info = detail(id);

        share(info, 0);
        // The first target answers with a dialog message rather than a share.
        assertEquals("未安装微信", shadowOf(dialog()).getMessage().toString());
        share(info, 2);
        // The second target fails with a toast.
        assertEquals("分享失败", toast());
        share(info, 4);
        ArrayList<Friend> friends = new ArrayList<>();
        friends.add(new Friend(bob.getUserId(), bob.getNickName()));
        // The friend picker's request is answered with bob as the single chosen friend, under the
        // "requestAddInviteData" extra.
        answer(info, Activity.RESULT_OK, new Intent().putExtra("requestAddInviteData", friends));
        AppHost.waitFor("the invitation", () -> !got.isEmpty());
        JSONObject invitation = JSON.parseObject(got.get(0));
        // The message body is JSON of type 12 whose "content" is itself a JSON string holding the
        // find's id.
        assertEquals(12, invitation.getIntValue("type"));
        assertEquals(id, JSON.parseObject(invitation.getString("content")).getString("id"));
        // Closes bob's connection before the group chat check.
        bobPhone.disconnect();

        info.findViewById(R.id.tv_event_group_chat).performClick();
        AppHost.waitFor("the group chat", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is opened with the find's room jid in its "userId" extra.
        assertEquals(asBob(id).getJSONObject("mucRoom").getString("jid"), chat.getStringExtra("userId"));
    }
}
