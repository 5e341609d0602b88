/*
 * Carries the result of fetching an event's attendee list: the attendee entries and a separate
 * count. Each is set on its own, and nothing here keeps the count equal to the list's size.
 */
package com.belrenia.bealinks.bean.event;

import java.util.List;

/**
 * 获取活动参加人列表model
 */
public class EventApplyDetailsBean {

	private List<EventApplyDetatils> attendees;
	private int attendee_count;

	public List<EventApplyDetatils> getAttendees() {
		return attendees;
	}

	public void setAttendees(List<EventApplyDetatils> attendees) {
		this.attendees = attendees;
	}

	public int getAttendee_count() {
		return attendee_count;
	}

	public void setAttendee_count(int attendee_count) {
		this.attendee_count = attendee_count;
	}
}
