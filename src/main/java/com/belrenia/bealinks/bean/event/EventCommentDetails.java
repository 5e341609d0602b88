/*
 * Holds one comment on a party as public serializable fields, with read-only getters for the
 * author, text and comment time in seconds; comment_id has no getter.
 */
package com.belrenia.bealinks.bean.event;

import java.io.Serializable;

/**
 * 活动的一条评论
 */
public class EventCommentDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public String comment_id;
	public String user_id;
	public String user_name;
	public String content;
	/**
	 * 评论时间，秒
	 */
	public long comment_time;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public long getComment_time() {
		return comment_time;
	}
}
