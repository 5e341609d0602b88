/*
 * Result of publishing an event: the new event's id and its chat room.
 */
package com.belrenia.bealinks.bean.event;

import com.belrenia.bealinks.bean.message.MucRoom;

/**
 * 活动发布成功的bean
 */
public class EventIssuanceBean {
    public String party_id;
    public MucRoom mucRoom;
}
