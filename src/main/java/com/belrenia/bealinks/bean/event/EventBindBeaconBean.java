/*
 * Groups the beacons to bind to an event with its start time, chat room, type and attendee id. It
 * is serializable so it can be passed around as one object.
 */
package com.belrenia.bealinks.bean.event;

import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.message.MucRoom;

import java.io.Serializable;
import java.util.ArrayList;

public class EventBindBeaconBean implements Serializable {
	public ArrayList<BeaconInfo> beacons;
	public long start_time;
	public MucRoom mucRoom;
	public int classify_id;		// 事件类型
	public String attendee_id;
}
