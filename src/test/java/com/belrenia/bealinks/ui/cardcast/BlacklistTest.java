/*
 * Registers a second account on the server and signs the user in. It then follows and blacklists
 * that account through direct server calls made with the user's token, so the relation can reach
 * the phone only through the start's data download. From the Me tab it goes to the settings and
 * the blacklist screen, checks that the one row shows the other account's phone as its name, and
 * opens that row's profile. The profile's chat button must offer removal from the blacklist.
 */
package com.belrenia.bealinks.ui.cardcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.circle.BasicInfoActivity;
import com.belrenia.bealinks.ui.me.MeFragment;
import com.belrenia.bealinks.ui.me.SettingActivity;
import com.belrenia.bealinks.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blacklist, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Test
    public void theSettingsBlacklistListsABlacklistedUserAndOpensTheirProfile() throws Exception {
        AppHost.start();
        String bobPhone = AppHost.newPhone();
        String bob = AppHost.registerOnServer(bobPhone, "secret1").getData().getUserId();
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        // followed, then blacklisted on another phone of the user's: the data download at start brings it
        String asUser = "?toUserId=" + bob + "&access_token=" + AppUtils.getApp().accessToken;
        // Both requests go straight to the backend with toUserId and the token as query
        // parameters, without passing through the app's screens.
        AppHost.get(AppUtils.getApp().getConfig().followUser + asUser, null);
        AppHost.get(AppUtils.getApp().getConfig().blacklistAddUrl + asUser, null);
        // With update set to false the launch passes through the data download, which is how the
        // blacklist set up on the server reaches this phone.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setUpdate(false);
        Activity download = AppHost.launch();
        AppHost.waitFor("the data download", () -> shadowOf(download).peekNextStartedActivity() != null);
        MainActivity main = AppHost.next(download);

        AppHost.tab(main, R.id.tab_me, MeFragment.class).findView(R.id.setting_rl).performClick();
        SettingActivity settings = AppHost.next(main);
        settings.findViewById(R.id.setting_blacklist).performClick();
        BlacklistActivity blacklist = AppHost.next(settings);
        ListView list = (ListView) blacklist.findViewById(R.id.lv_black_friends);
        // The adapter fills after its own load, so the row count is polled until the single entry
        // appears.
        AppHost.waitFor("the blacklist", () -> list.getAdapter().getCount() == 1);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nick_name_tv);
        // The expected name is bob's phone number, since that account was registered here with no
        // other name given.
        assertEquals(bobPhone, name.getText().toString());
        // The item click with a null view at position 0 reaches the list's click listener, which
        // opens the profile of that row.
        list.performItemClick(null, 0, 0);
        BasicInfoActivity profile = AppHost.next(blacklist);
        assertEquals(bob, profile.getIntent().getStringExtra("userId"));
        TextView nickName = (TextView) profile.findViewById(R.id.basic_info_nickname);
        // The nickname arrives after the profile's own load, so the text is polled rather than
        // read at once.
        AppHost.waitFor("the profile", () -> bobPhone.equals(nickName.getText().toString()));
        assertEquals(profile.getString(R.string.remove_blacklist),
                ((TextView) profile.findViewById(R.id.basic_info_chat)).getText().toString());
    }
}
