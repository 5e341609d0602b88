/*
 * isUser and isFriend default to false and 0 until a server match fills them.
 */
package com.belrenia.bealinks.bean;

/**
 * 手机通讯录联系人，匹配服务器后带上用户信息
 */
public class ContactInfoBean {
	/**
	 * 用户ID，联系人已注册时由服务器返回
	 */
	public String id;
	public String nickname;
	public String telephone;
	/**
	 * 通讯录中的名字
	 */
	public String phoneName;
	/**
	 * 是否已注册用户
	 */
	public boolean isUser;
	/**
	 * 0 不是好友，1 已是好友
	 */
	public int isFriend;
}
