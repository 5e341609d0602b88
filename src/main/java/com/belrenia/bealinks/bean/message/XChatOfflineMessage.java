/*
 * Public-field holder for one offline chat message record, with no methods or checks; callers set
 * and read fields directly.
 */
package com.belrenia.bealinks.bean.message;

public class XChatOfflineMessage {

    public String message;
    public String body;
    public int sender;
    public String room_jid;
    public String _id;
    public String room_jid_id;
    public long ts;
    public String sender_jid;
    public String nickname;
    public int event_type;
    public int public_event;
}
