/*
 * Opens the Rocking tab as a signed-in user and checks the round trip between its web page and the
 * app. The WebView must load the configured URL. Fetched again with the WebView's cookie, the page
 * must greet the user by phone number and call the bridge. Calls on the object registered as
 * "bridge" start app screens, whose results go back into the page either as a JavaScript call or
 * as a reload.
 */
package com.belrenia.bealinks.ui.rocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.js.JsBridge;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.ui.device.AddDeviceActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Rocking tab: the backend's page with the app's JS bridge, whose screens answer the page. */
@RunWith(RobolectricTestRunner.class)
public class RockingTest {

    @Test
    public void thePageLoadsWithTheBridgeAndGetsTheScanResultAndTheRefreshAfterAddingABeacon() throws Exception {
        AppHost.start();
        String phone = AppHost.newPhone();
        AppHost.signedIn(phone, "secret1");
        MainActivity main = AppHost.launch();
        WebView page = (WebView) AppHost.tab(main, R.id.tab_rocking, RockingFragment.class).findView(R.id.wv);
        String url = AppUtils.getApp().getConfig().rockingUrl;
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Fetching with the WebView's cookie for the URL makes the server render the page for this
        // user, as the greeting check below shows.
        String html = new String(AppHost.get(url, CookieManager.getInstance().getCookie(url)), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Hello " + phone + ", you have 0 beacon(s)") && html.contains("window.bridge.scanQRCode("));

        // the page's buttons call the bridge; the scanner answers the main screen
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("bridge");
        bridge.scanQRCode("Scan");
        Bundle scanned = new Bundle();
        scanned.putString("result", "it's 42");
        scanned.putString("jsCallBackName", "onScan");
        // Simulates the scanner's answer: the bundle under "data" carries the scanned text and the
        // name of the page's JavaScript callback.
        shadowOf(main).callOnActivityResult(JsBridge.SCANQRCODE_RESULTCODE, Activity.RESULT_OK,
                new Intent().putExtra("data", scanned));
        // The result is handed to the named callback as a quoted string with its apostrophe
        // escaped, so it's 42 becomes 'it\'s 42'.
        assertEquals("javascript:onScan('it\\'s 42')", shadowOf(page).getLastLoadedUrl());

        bridge.openMyBeaconAddPage();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        // The add screen is started with 7 under the device tab key.
        assertEquals(7, add.getIntExtra(AppConstants.deviceTabKey, 0));
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        // A successful result from the add screen reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
