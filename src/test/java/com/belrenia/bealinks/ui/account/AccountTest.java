/*
 * Runs each account job through the real activities. The helpers type into fields, click buttons
 * and follow the activity each screen starts next, while AppHost supplies fresh numbers, accounts
 * already on the server and the SMS codes sent. The tests cover registration (also with the avatar
 * upload pointed at a closed port), login with the right and a wrong password, login as the
 * remembered user, password reset by SMS code, password change and logout. After each, they check
 * the stored login in LoginPrefs.
 */
package com.belrenia.bealinks.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.ConfigFactory;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.me.ChangePwdActivity;
import com.belrenia.bealinks.ui.me.SettingActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, through the real screens, against the replacement backend and prosody. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Taken after AppHost.start in each setUp; the tests read the stored phone and token through
     * it.
     */
    private LoginPrefs prefs;

    @Before
    public void setUp() {
        AppHost.start();
        prefs = LoginPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until from has started an activity and returns it typed as the caller assigns it;
     * assigned to a narrower type, a wrong next screen shows up as a ClassCastException rather
     * than an assertion failure.
     */
    private static <T extends Activity> T after(final Activity from, String what) throws Exception {
        AppHost.waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /**
     * Waits for any toast and returns the latest text, so a toast left from earlier would satisfy
     * the wait at once.
     */
    private static String toast() throws Exception {
        AppHost.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen and returns the screen that follows. */
    private static Activity logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_numer, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return after(login, "the login");
    }

    /** Registers the number through the register screens (SMS code, name, password): the data download that follows. */
    private static DataDownloadActivity register(String phone) throws Exception {
        LoginAndRegisterActivity start = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        start.findViewById(R.id.register_btn).performClick();
        RegisterActivity register = AppHost.next(start);
        type(register, R.id.phone_numer_edit, phone);
        // The code is requested with the resend button; AppHost.smsCode gives null until a code
        // has been sent to this number, which is what the wait polls.
        register.findViewById(R.id.send_again_btn).performClick();
        AppHost.waitFor("the SMS code", () -> AppHost.smsCode(phone) != null);
        type(register, R.id.auth_code_edit, AppHost.smsCode(phone));
        register.findViewById(R.id.next_btn).performClick();

        RegisterUserBasicInfoActivity info = after(register, "the code check");
        type(info, R.id.name_edit, "Ann");
        type(info, R.id.password_edit, "secret1");
        type(info, R.id.confirm_password_edit, "secret1");
        info.findViewById(R.id.register_btn).performClick();
        // The failing-upload test below shows this screen is reached even when the avatar upload
        // does not succeed.
        return after(info, "the registration and avatar upload");
    }

    @Test
    public void aNewNumberRegistersSignsInAndOpensTheMainTabsAndTheChatSession() throws Exception {
        final String phone = AppHost.newPhone();
        DataDownloadActivity download = register(phone);
        assertTrue(after(download, "the data download") instanceof MainActivity);

        assertEquals(phone, prefs.getTelephone(""));
        assertEquals("Ann", AppUtils.getApp().currentUser.getNickName());
        // The chat session comes up after the main tabs open, so its state is polled rather than
        // asserted once.
        AppHost.waitFor("the chat session", () -> AppHost.chatService().isConnected());
    }

    @Test
    public void aNewNumberWhoseAvatarUploadFailsStillGoesOnToTheDataDownloadAndTheMainTabs() throws Exception {
        ConfigFactory config = AppUtils.getApp().getConfig();
        String uploadUrl = config.uploadAvatarUrl;
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket at once leaves a port where
        // nothing listens, so the upload's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        config.uploadAvatarUrl = "http://localhost:" + closedPort + "/upload/avatar";
        try {
            DataDownloadActivity download = register(AppHost.newPhone());
            assertTrue(after(download, "the data download") instanceof MainActivity);
        } finally {
            // The URL is set on the application's config object, so it is put back in finally to
            // keep later tests uploading to the working endpoint even if this one fails.
            config.uploadAvatarUrl = uploadUrl;
        }
    }

    @Test
    public void aRegisteredNumberLogsInWithItsPassword() throws Exception {
        String phone = AppHost.newPhone();
        AppHost.registerOnServer(phone, "secret1");
        Activity next = logIn(phone, "secret1");
        assertTrue(next instanceof DataDownloadActivity);
        assertTrue(after(next, "the data download") instanceof MainActivity);
        assertEquals(phone, prefs.getTelephone(""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyPhoneOnlyThePrompt() throws Exception {
        String phone = AppHost.newPhone();
        AppHost.registerOnServer(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_numer, phone);
        type(login, R.id.et_password, "wrong11");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Wrong phone number or password", toast());
        // Null shows the login screen started nothing after the refused login.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Reset so the next toast() wait sees only the register screen's prompt, not the login
        // failure left above.
        ShadowToast.reset();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.send_again_btn).performClick();
        assertEquals(register.getString(R.string.please_input_phone_number), toast());
        // verifyDialog staying null shows the empty number stopped the request before any check
        // was shown.
        assertNull("no phone check was sent", register.verifyDialog);
    }

    @Test
    public void theRememberedUserLogsInAgainWithItsPassword() throws Exception {
        String phone = AppHost.newPhone();
        AppHost.signedIn(phone, "secret1");
        prefs.clear();
        LoginHistoryActivity history = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        // The remembered number is masked with its first four digits, three asterisks, then the
        // digits from the eighth on: 13900000077 reads 1390***0077.
        assertEquals(phone.substring(0, 4) + "***" + phone.substring(7), ((EditText) history.findViewById(R.id.phone_numer_edit)).getText().toString());
        type(history, R.id.password_edit, "secret1");
        history.findViewById(R.id.login_btn).performClick();
        assertTrue(after(history, "the login") instanceof DataDownloadActivity);
        // A non-empty token shows the password login stored a new session after prefs.clear had
        // wiped the old one.
        assertTrue(prefs.getAccessToken("").length() > 0);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        final String phone = AppHost.newPhone();
        AppHost.registerOnServer(phone, "secret1");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.phone_numer_edit, phone);
        find.findViewById(R.id.send_again_btn).performClick();
        AppHost.waitFor("the SMS code", () -> AppHost.smsCode(phone) != null);
        type(find, R.id.auth_code_edit, AppHost.smsCode(phone));
        find.findViewById(R.id.tv_next).performClick();

        final FindPwdNextStepActivity next = after(find, "the code check");
        type(next, R.id.password_edit, "secret2");
        type(next, R.id.confirm_password_edit, "secret2");
        next.findViewById(R.id.btn_start_find_pwd).performClick();
        // The reset screen finishes instead of starting another, so the wait is on isFinishing;
        // the login with secret2 then proves the server took the new password.
        AppHost.waitFor("the reset", next::isFinishing);
        assertTrue(logIn(phone, "secret2") instanceof DataDownloadActivity);
    }

    @Test
    public void changingThePasswordEndsTheSession() throws Exception {
        String phone = AppHost.newPhone();
        AppHost.signedIn(phone, "secret1");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.old_phone_numer_edit, "secret1");
        type(change, R.id.new_phone_numer_edit, "secret3");
        type(change, R.id.new_confirm_phone_numer_edit, "secret3");
        change.findViewById(R.id.btn_start_find_pwd).performClick();
        // A successful change ends on the login history with the token cleared, and a fresh login
        // with secret3 proves the new password is in force.
        assertTrue(after(change, "the change") instanceof LoginHistoryActivity);
        assertEquals("", prefs.getAccessToken(""));
        assertTrue(logIn(phone, "secret3") instanceof DataDownloadActivity);
    }

    @Test
    public void loggingOutFromTheSettingsEndsTheSession() throws Exception {
        AppHost.signedIn(AppHost.newPhone(), "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        // The latest dialog is cast to AlertDialog to reach its positive button, which confirms
        // the logout.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(after(settings, "the logout") instanceof LoginHistoryActivity);
        assertEquals("", prefs.getAccessToken(""));
        assertTrue(settings.isFinishing());
    }
}
