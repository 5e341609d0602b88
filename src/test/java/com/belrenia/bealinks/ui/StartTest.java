/*
 * Each test resets the host with AppHost.start, shapes the stored login in LoginPrefs, launches
 * SplashActivity and checks which activity it starts next. With no user id that is
 * login-or-register. With a stored session it is the data download and then the main tabs. With a
 * remembered user but cleared preferences it is the login history. The main tabs test also checks
 * the tab bar and switching to the message tab.
 */
package com.belrenia.bealinks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.account.DataDownloadActivity;
import com.belrenia.bealinks.ui.account.LoginAndRegisterActivity;
import com.belrenia.bealinks.ui.account.LoginHistoryActivity;
import com.belrenia.bealinks.ui.message.MessageFragment;
import com.belrenia.bealinks.ui.nearby.NearbyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher hands on to the screen the stored login leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Builds the splash through its whole lifecycle, waits until it has started another activity
     * and returns that activity as built by AppHost.next; every test follows the hand-off this
     * way.
     */
    private static Activity launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the splash to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppHost.next(splash);
    }

    @Test
    public void withNoStoredUserTheLauncherOpensLoginOrRegister() throws Exception {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
        assertTrue(launch() instanceof LoginAndRegisterActivity);
    }

    @Test
    public void aStoredSessionDownloadsWhatIsMissingThenOpensTheMainTabs() throws Exception {
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        // With update set to false the launch goes through DataDownloadActivity first, as the next
        // assertion shows.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        final Activity download = launch();
        assertTrue(download instanceof DataDownloadActivity);
        AppHost.waitFor("the download to finish", () -> shadowOf(download).peekNextStartedActivity() != null);
        assertTrue(AppHost.next(download) instanceof MainActivity);

        // The second launch goes straight to MainActivity: the finished download has left the
        // stored login in a state that skips it.
        MainActivity main = (MainActivity) launch();
        assertTrue(visibleTab(main) instanceof NearbyFragment);
        assertEquals(6, ((android.view.ViewGroup) main.findViewById(R.id.main_tabs)).getChildCount());
        main.findViewById(R.id.tab_message).performClick();
        AppHost.waitFor("the message tab", () -> visibleTab(main) instanceof MessageFragment);
    }

    @Test
    public void aRememberedUserWithoutSessionLogsInAgain() throws Exception {
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        // After clear, the user signed in above is still remembered, as the LoginHistoryActivity
        // result shows, while the stored session is gone.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).clear();
        assertTrue(launch() instanceof LoginHistoryActivity);
    }

    /**
     * The fragment list can contain nulls, hence the check; if several are added and shown, the
     * first in the manager's order is returned, and null if none is.
     */
    private static Fragment visibleTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
