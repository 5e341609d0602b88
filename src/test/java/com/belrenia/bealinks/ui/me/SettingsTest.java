/*
 * Tests the settings screen reached through the splash screen, the main tabs and the Me tab.
 * Preferences are wiped before and after each test so that a chosen language or switch does not
 * carry over to the next test. Choosing Simplified Chinese closes settings and restarts the main
 * tabs with Chinese labels, while choosing it again while already in Chinese does neither. The
 * action switch asks for confirmation and goes back if refused, the scan and mute switches take
 * effect at once, and the update check clears a pending update mark.
 */
package com.belrenia.bealinks.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.SplashActivity;
import com.belrenia.bealinks.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings, reached from the main tabs: the language switch, the other switches and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // The preferences are cleared before start so the app comes up with the default language
        // and switches.
        AppHost.forgetAppPrefs();
        AppHost.start();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.forgetAppPrefs();
    }

    private static MainActivity mainTabs() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts the main tabs on its own after a while, so the test waits for
        // that start.
        AppHost.waitFor("the splash to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppHost.next(splash);
    }

    /** Me tab → Settings. */
    private static SettingActivity settings(final MainActivity main) throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        // The settings row exists only once the Me tab has loaded.
        AppHost.waitFor("the Me tab", () -> main.findViewById(R.id.setting_rl) != null);
        main.findViewById(R.id.setting_rl).performClick();
        return AppHost.next(main);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void answer(int button) throws Exception {
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Closing the dialog marks the point where the choice has been handled.
        AppHost.waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    private static void chooseLanguage(SettingActivity settings, int language) throws Exception {
        settings.findViewById(R.id.setting_language).performClick();
        // The language is chosen by clicking its view, found by id in the dialog, before pressing
        // OK.
        ShadowAlertDialog.getLatestDialog().findViewById(language).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void simplifiedChineseRestartsTheMainTabsInChineseAndChoosingItAgainChangesNothing() throws Exception {
        final MainActivity main = mainTabs();
        // With the preferences cleared, the tabs start in English.
        assertEquals("Nearby", text(main, R.id.tab_nearby));
        SettingActivity settings = settings(main);
        chooseLanguage(settings, R.id.lang_zh_cn);
        // A new language closes settings and restarts the main tabs, which show Chinese labels.
        assertTrue(settings.isFinishing());
        AppHost.waitFor("the main tabs to restart", () -> shadowOf(main).peekNextStartedActivity() != null);
        MainActivity chinese = AppHost.next(main);
        assertEquals("附近", text(chinese, R.id.tab_nearby));
        assertEquals("消息", text(chinese, R.id.tab_message));

        SettingActivity again = settings(chinese);
        assertEquals("设置", text(again, R.id.tv_activity_title));
        chooseLanguage(again, R.id.lang_zh_cn);
        // Choosing the language already in use neither closes settings nor restarts the tabs.
        assertFalse(again.isFinishing());
        assertNull(shadowOf(chinese).peekNextStartedActivity());
    }

    @Test
    public void theActionSwitchesDoNotDisturbUpdateCheckAndAbout() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // A pending update is flagged before settings opens, so the red dot shows.
        prefs.setHasNewVersion(true);
        SettingActivity settings = settings(mainTabs());
        CheckBox closeActions = (CheckBox) settings.findViewById(R.id.setting_close_actions);
        closeActions.performClick();
        // Refusing the confirmation puts the switch back and leaves the preference off.
        answer(DialogInterface.BUTTON_NEGATIVE);
        AppHost.waitFor("the switch to go back", () -> !closeActions.isChecked());
        assertFalse(prefs.isCloseAllActions(false));
        closeActions.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor("all actions off", () -> prefs.isCloseAllActions(false));
        assertTrue(closeActions.isChecked());
        // This switch and the mute switch change their preferences at once, with no dialog.
        settings.findViewById(R.id.setting_only_scan_with_me).performClick();
        assertTrue(prefs.isOnlyScanWithMe(false));
        settings.findViewById(R.id.setting_mute_chats).performClick();
        // The mute switch is stored under the key "shiledchatAll" in the app's shared preferences.
        assertTrue(AppUtils.getPreferences().getBoolean("shiledchatAll", false));

        View dot = settings.findViewById(R.id.setting_update_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        settings.findViewById(R.id.setting_check_update).performClick();
        // The update check hides the dot and clears the pending-update flag.
        AppHost.waitFor("the update check", () -> dot.getVisibility() == View.GONE);
        assertFalse(prefs.hasNewVersion(true));

        settings.findViewById(R.id.setting_about).performClick();
        AboutActivity about = AppHost.next(settings);
        assertEquals("Bealinks 1.0 version", text(about, R.id.version_tv));
    }
}
