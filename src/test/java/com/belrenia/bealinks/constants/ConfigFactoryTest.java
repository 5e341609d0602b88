package com.belrenia.bealinks.constants;

import static org.junit.Assert.assertEquals;

import com.belrenia.bealinks.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every server address comes from the one setting, in the shapes the callers append to. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFactoryTest {

    @Test
    public void addressesFollowTheSetting() {
        // A fresh ConfigBean holds the default setting: http on localhost:18080 and XMPP on
        // localhost:15222.
        ConfigFactory config = ConfigFactory.create(RuntimeEnvironment.getApplication(), new ConfigBean());
        assertEquals("http://localhost:18080/user/login", config.loginUrl);
        // Callers read either field, so both must hold the same address.
        assertEquals(config.roomListUrl, config.ROOM_LIST_URL);
        // eventsUrl + "/" + id and partiesUrl + id + "/attendees" both give parties/<id>
        assertEquals("http://localhost:18080/api/parties/7", config.eventsUrl + "/" + 7);
        assertEquals("http://localhost:18080/api/parties/7/attendees", config.applyUrl + 7 + "/attendees");
        assertEquals("localhost", config.xmppHost);
        assertEquals(15222, config.xmppPort);
    }
}
