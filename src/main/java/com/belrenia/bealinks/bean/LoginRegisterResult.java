/*
 * Plain getter and setter pairs over the returned user fields and token, with nothing checked or
 * derived.
 */
package com.belrenia.bealinks.bean;

/**
 * 登录、注册成功后服务器返回的数据：登录用户和访问令牌
 */
public class LoginRegisterResult {
	private String userId;
	private String nickName;
	private String telephone;
	private String access_token;
	/**
	 * 令牌有效期，秒
	 */
	private long expires_in;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	/**
	 * This is a lifetime in seconds, not an end time: the token lapses expires_in seconds after it
	 * was issued, e.g. 7200 means two hours.
	 */
	public long getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}
}
