package com.example.smackdemo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IBinder;

import com.belrenia.bealinks.AppHost;
import com.belrenia.bealinks.server.Servers;
import com.wq.photo.R;

import java.lang.reflect.Field;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The demo program's job: its buttons log its XMPP service in as either account, bind, unbind and stop it. */
@RunWith(RobolectricTestRunner.class)
public class SmackDemoTest {

    /**
     * This is set by the connection callback, so the test can compare it with the service's
     * binder.
     */
    private IBinder connected;

    @Test
    public void theButtonsLogInBothAccountsBindUnbindAndStopTheService() throws Exception {
        AppHost.start();
        Servers.startForDemo();
        final MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This wraps the demo's connection before binding, to record the binder it is given.
        demo.serviceConnection = new MainServiceConnection(demo) {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                super.onServiceConnected(name, service);
                connected = service;
            }
        };

        demo.findViewById(R.id.demo_first_login).performClick();
        AppHost.waitFor("100729 on prosody", () -> loggedInAs("100729"));
        final XMPPConnection first = connection();
        demo.findViewById(R.id.demo_second_login).performClick();
        AppHost.waitFor("100774 on prosody", () -> loggedInAs("100774"));
        // Logging in as the second account reuses the same connection object, not a new one.
        assertSame(first, connection());

        demo.findViewById(R.id.demo_bind).performClick();
        // Robolectric lists a bind among the started services; a bind starts nothing
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        AppHost.waitFor("the bound service", () -> connected != null);
        // The binder delivered to the activity is the one the service's onBind returns.
        assertSame(AppHost.demoService().onBind(null), connected);
        demo.findViewById(R.id.demo_unbind).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        demo.findViewById(R.id.demo_stop).performClick();
        // Stopping the service also closes its connection.
        AppHost.waitFor("the connection to close", () -> AppHost.demoService() == null && !first.isConnected());
        assertFalse(first.isAuthenticated());
    }

    private static boolean loggedInAs(String userId) throws Exception {
        // The service is null before it starts and after it stops.
        XMPPConnection connection = AppHost.demoService() == null ? null : connection();
        // The "@" keeps 100729 from also matching a longer id such as 1007290.
        return connection != null && connection.isAuthenticated() && connection.getUser().startsWith(userId + "@");
    }

    /** The service's one XMPP connection (ConnectionManager.client). */
    private static XMPPConnection connection() throws Exception {
        // Reflection: renaming either field breaks this lookup.
        return (XMPPConnection) field(field(AppHost.demoService(), "connectionManager"), "client");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
