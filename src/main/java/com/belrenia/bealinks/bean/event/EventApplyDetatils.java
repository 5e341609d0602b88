/*
 * Holds one person's registration for a party as plain serializable fields; the fields are public,
 * so the getters and setters are a second way to reach the same values.
 */
package com.belrenia.bealinks.bean.event;

import java.io.Serializable;

/**
 * 活动的一个报名者
 */
public class EventApplyDetatils implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable.
	 */
	private static final long serialVersionUID = 1L;

	public String attendee_id;
	public String user_id;
	public String user_name;
	public String telephone;
	/**
	 * 报名时间，秒
	 */
	public long register_time;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public long getRegister_time() {
		return register_time;
	}
}
