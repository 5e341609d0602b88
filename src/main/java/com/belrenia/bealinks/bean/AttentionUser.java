/*
 * Plain data object for one follow relation, filled through setters with no checks; User holds one
 * as friends for the current user's relation to that user.
 */
package com.belrenia.bealinks.bean;

/**
 * 关注关系：userId 关注了 toUserId。status 1 关注，2 互为好友；blacklist 非0表示已拉黑
 */
public class AttentionUser {
	private String userId;
	private String toUserId;
	private String toNickName;
	private String remarkName;
	private int status;
	private int blacklist;
	/**
	 * 创建时间，秒
	 */
	private int createTime;
	private int companyId;

	/**
	 * Getters return fields exactly as set; each String may be null and each int is 0 until set.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is accepted; only 1 and 2 have a stated meaning, and other values reach callers
	 * unchanged.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getBlacklist() {
		return blacklist;
	}

	public void setBlacklist(int blacklist) {
		this.blacklist = blacklist;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
}
