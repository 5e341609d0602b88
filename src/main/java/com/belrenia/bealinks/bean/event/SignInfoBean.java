/*
 * One sign-in record: the user's id and name, and the sign-in time as a long.
 */
package com.belrenia.bealinks.bean.event;

public class SignInfoBean {

	public String user_id;
	public String user_name;
	public long signin_time;
}
