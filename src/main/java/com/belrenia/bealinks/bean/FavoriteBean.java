package com.belrenia.bealinks.bean;

/**
 * 收藏请求体
 */
public class FavoriteBean {
	/**
	 * 0 活动，1 群找
	 */
	public int category;
	/**
	 * Id of the activity or group-find item that category selects.
	 */
	public String object_id;
}
