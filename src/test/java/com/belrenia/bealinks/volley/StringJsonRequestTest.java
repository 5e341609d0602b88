/*
 * Checks how the app's request class reads the server's JSON envelope and how the shared result
 * check acts on it, plus per-owner cancelling in the request queue. reply() feeds a body straight
 * to the request's parser, the way a network response would arrive, without sending anything.
 * defaultParser then reports success, or failure with a toast of the server's message.
 */
package com.belrenia.bealinks.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.belrenia.bealinks.bean.LoginRegisterResult;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The legacy API's envelope, as every account screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class StringJsonRequestTest {

    private static <T> ObjectResult<T> reply(Class<T> type, String body) {
        // Only parseNetworkResponse is called, so this request is never queued or sent.
        StringJsonObjectRequest<T> request = new StringJsonObjectRequest<>("http://localhost/", null, null, type,
                Collections.singletonMap("telephone", "13900000000"));
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8))).result;
    }

    @Test
    public void theEnvelopeCarriesCodeMessageAndData() {
        ObjectResult<LoginRegisterResult> ok = reply(LoginRegisterResult.class,
                "{\"resultCode\":1,\"data\":{\"userId\":\"100001\",\"access_token\":\"t1\"}}");
        // resultCode 1 passes, and data is parsed into the given class.
        assertTrue(Result.defaultParser(RuntimeEnvironment.getApplication(), ok, true));
        assertEquals("t1", ok.getData().getAccess_token());

        ObjectResult<Void> refused = reply(Void.class, "{\"resultCode\":0,\"resultMsg\":\"Wrong phone number or password\"}");
        // resultCode 0 fails, and the resultMsg is shown as a toast.
        assertFalse(Result.defaultParser(RuntimeEnvironment.getApplication(), refused, true));
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyThatIsNotTheEnvelopeReachesTheListenerAsNull() {
        // A body that is not JSON parses to a null result, and the check returns false for that
        // null.
        assertNull(reply(Void.class, "<html>502 Bad Gateway</html>"));
        assertFalse(Result.defaultParser(RuntimeEnvironment.getApplication(), null, false));
    }

    @Test
    public void cancellingAnOwnersRequestsLeavesTheOthers() {
        FastVolley queue = new FastVolley(RuntimeEnvironment.getApplication());
        StringJsonObjectRequest<Void> mine = new StringJsonObjectRequest<>("http://localhost/a", null, null, Void.class, null);
        StringJsonObjectRequest<Void> login = new StringJsonObjectRequest<>("http://localhost/b", null, null, Void.class, null);
        StringJsonObjectRequest<Void> other = new StringJsonObjectRequest<>("http://localhost/c", null, null, Void.class, null);
        login.setTag("login");
        queue.addDefaultRequest("a1@", mine);
        queue.addDefaultRequest("a1@", login);
        queue.addDefaultRequest("b2@", other);

        // cancelAll with an owner and a tag cancels only that owner's requests with that tag. With
        // the owner alone it cancels the rest of that owner's requests, and another owner's
        // request is left untouched.
        queue.cancelAll("a1@", "login");
        assertTrue(login.isCanceled());
        assertFalse(mine.isCanceled());
        queue.cancelAll("a1@");
        assertTrue(mine.isCanceled());
        assertFalse(other.isCanceled());
    }
}
