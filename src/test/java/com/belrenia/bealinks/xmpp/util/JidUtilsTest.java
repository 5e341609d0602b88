package com.belrenia.bealinks.xmpp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JidUtilsTest {

    @Test
    public void splitsAFullJidIntoItsParts() {
        String jid = "10042@bealinks.local/Smack";
        assertTrue(JidUtils.hasLocalPart(jid));
        assertEquals("10042", JidUtils.getLocalPart(jid));
        assertEquals("10042@bealinks.local", JidUtils.getBareJid(jid));
        assertEquals("Smack", JidUtils.getResource(jid));
    }

    @Test
    public void aJidWithoutLocalPartOrResourceGivesEmptyParts() {
        // The local part before "@" is empty here.
        assertFalse(JidUtils.hasLocalPart("@bealinks.local"));
        assertEquals("", JidUtils.getLocalPart("bealinks.local"));
        // A JID with no resource gives "" as its bare JID, not the JID itself.
        assertEquals("", JidUtils.getBareJid("10042@bealinks.local"));
        assertEquals("", JidUtils.getResource("10042@bealinks.local"));
    }
}
