/*
 * Builds a beacon-bound group chat room against the live servers. The test first registers two
 * beacons for a fresh account on the server and opens My devices so that they are copied into the
 * local beacon store. It then opens device selection from the message tab's "+" menu and checks
 * the prompts in order: confirming with nothing selected, selecting both, naming the room. Finally
 * it checks that the chat screen opens and that the room and its two beacons are stored both
 * locally and on the server. confirm() and toast() take each dialog step and read the message it
 * leaves.
 */
package com.belrenia.bealinks.ui.groupchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.ConfigFactory;
import com.belrenia.bealinks.db.dao.BeaconForNearFieldRoomDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.message.MessageFragment;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A chat room bound to beacons of mine, made from the "+" menu of the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class BeaconRoomTest {

    /**
     * Clicks the positive button of the newest dialog and lets the main looper run for 500 ms so
     * that the click handler runs before the next check.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click on through its handler
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static String toast() throws Exception {
        // Waits until some toast has appeared, then returns its text.
        AppHost.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Clearing the toast makes the next call wait for a new one instead of returning this one
        // again.
        ShadowToast.reset();
        return text;
    }

    /**
     * Returns the message tab only once its view exists and null before then, so waitFor can poll
     * on it.
     */
    private static Fragment messages(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageFragment && tab.getView() != null) {
                return tab;
            }
        }
        return null;
    }

    @Test
    public void aRoomBoundToTwoOfMyBeaconsIsMadeOnTheServersAndOpened() throws Exception {
        AppHost.start();
        AppHost.beaconSdkAnew();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        ConfigFactory config = AppUtils.getApp().getConfig();
        // Taking the remainder modulo 60000 keeps the major value between 0 and 59999, inside the
        // 0 to 65535 range of an iBeacon major, and varies it between runs.
        String major = String.valueOf(System.nanoTime() % 60000);
        // Registers two beacons that share the UUID and major value and differ only in minor
        // value, 1 and 2.
        AppHost.callServer("POST", config.beaconsUrl, AppUtils.getApp().accessToken,
                "[{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"" + major + "\",\"minorId\":\"1\"},"
                + "{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"" + major + "\",\"minorId\":\"2\"}]");
        MainActivity main = AppHost.mainTabs();
        // my devices brings my beacons to the phone
        main.findViewById(R.id.tab_me).performClick();
        AppHost.waitFor("the me tab", () -> main.findViewById(R.id.rl_my_device) != null);
        main.findViewById(R.id.rl_my_device).performClick();
        AppHost.next(main);
        // Opening My devices pulls both beacons into the local store, where they are listed under
        // beacon type 0.
        AppHost.waitFor("my beacons", () -> BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0).size() == 2);

        main.findViewById(R.id.tab_message).performClick();
        AppHost.waitFor("the message tab", () -> messages(main) != null);
        messages(main).getView().findViewById(R.id.iv_icon_more).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(2).performClick();
        SelectDevicesActivity select = AppHost.next(main);
        AppHost.waitFor("the beacon service", () -> select.beaconService != null);
        // OK with nothing chosen still asks for confirmation, and only then complains that no
        // device is selected.
        select.findViewById(R.id.ok_btn).performClick();
        confirm();
        assertEquals(select.getString(R.string.please_select_device), toast());

        ListView list = (ListView) select.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        // With two beacons chosen, two confirmations come before the prompt for the room name.
        select.findViewById(R.id.ok_btn).performClick();
        confirm();
        confirm();
        assertEquals(select.getString(R.string.input_group_room_name), toast());
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("Corner");
        confirm();

        // The room is created on the servers before the chat screen starts, so the test waits for
        // that start.
        AppHost.waitFor("the room", () -> shadowOf(select).peekNextStartedActivity() != null);
        Intent chat = shadowOf(select).getNextStartedActivity();
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        String jid = chat.getStringExtra("userId");
        // The room's JID links it to the two selected beacons in the local store.
        assertEquals(2, BeaconForNearFieldRoomDao.getInstance().getBeaconForNearFieldRoom(jid).size());
        JSONArray rooms = JSON.parseObject(AppHost.callServer("GET", config.roomListUrl, AppUtils.getApp().accessToken, null))
                .getJSONArray("data");
        // The account is new, so the room just made is the only one the server lists.
        JSONObject room = rooms.getJSONObject(0);
        assertEquals(jid, room.getString("jid"));
        assertEquals("Corner", room.getString("name"));
        assertEquals(2, room.getJSONArray("beacons").size());
    }
}
