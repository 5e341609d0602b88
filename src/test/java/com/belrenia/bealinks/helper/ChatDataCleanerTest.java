/*
 * Exercises two static checks of ChatDataCleaner. The first is checkUser, which refuses null and a
 * user that has an id but no phone. The second is saveLoginInfo, which refuses a login reply with
 * no access token. Given a token, it stores the token and user id in LoginPrefs and puts the
 * password and a cookie on the application object.
 */
package com.belrenia.bealinks.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrenia.bealinks.bean.LoginRegisterResult;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.settings.LoginPrefs;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ObjectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the stored login that the start and the account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatDataCleanerTest {

    @Test
    public void onlyAUserWithIdAndPhoneCanLogInAgain() {
        User user = new User();
        assertFalse(ChatDataCleaner.checkUser(null));
        user.setUserId("100001");
        assertFalse(ChatDataCleaner.checkUser(user));
        user.setTelephone("13900000000");
        assertTrue(ChatDataCleaner.checkUser(user));
    }

    @Test
    public void aReplyWithoutSessionIsNotKeptAndASessionIsKeptWhole() {
        LoginPrefs prefs = LoginPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The token is blanked first so the following assertion proves the refused reply wrote
        // nothing, rather than reading a token left by another test.
        prefs.setAccessToken("");
        ObjectResult<LoginRegisterResult> result = new ObjectResult<>();
        LoginRegisterResult login = new LoginRegisterResult();
        login.setUserId("100077");
        result.setData(login);
        assertFalse(ChatDataCleaner.saveLoginInfo(RuntimeEnvironment.getApplication(), "13900000077", "md5", result));
        assertEquals("", prefs.getAccessToken(""));

        login.setAccess_token("t77");
        assertTrue(ChatDataCleaner.saveLoginInfo(RuntimeEnvironment.getApplication(), "13900000077", "md5", result));
        assertEquals("t77", prefs.getAccessToken(""));
        assertEquals("100077", prefs.getUserId(""));
        // The password argument lands on the current user exactly as passed, here the string md5.
        assertEquals("md5", AppUtils.getApp().currentUser.getPassword());
        // The cookie is built from the reply's token alone, as access_token=<token>.
        assertEquals("access_token=t77", AppUtils.getApp().cookie);
    }
}
