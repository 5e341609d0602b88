/*
 * String helpers that split a JID of the form local@domain/resource at the first '@' or the first
 * '/'.
 */
package com.belrenia.bealinks.xmpp.util;

public class JidUtils {

    public static boolean hasLocalPart(String jid) {
        return jid.indexOf("@") > 0;
    }

    public static String getBareJid(String jid) {
        int slashIndex = jid.indexOf("/");
        // An absent slash, or one at index 0, yields an empty string, so "a@b" gives "".
        if (slashIndex <= 0) {
            return "";
        } else {
            return jid.substring(0, slashIndex);
        }
    }

    public static String getLocalPart(String jid) {
        int atIndex = jid.indexOf("@");
        if (atIndex <= 0) {
            return "";
        } else {
            return jid.substring(0, atIndex);
        }
    }

    public static String getResource(String jid) {
        int slashIndex = jid.indexOf("/");
        if (slashIndex <= 0) {
            return "";
        } else {
            // For "room@host/nick" this returns "nick".
            return jid.substring(slashIndex + 1, jid.length());
        }
    }

}
