/*
 * A cache row looked up by url; the schema makes the generated id, not url, the primary key.
 */
package com.belrenia.bealinks.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 接口返回的 JSON 缓存，按请求地址 url 存取；time 是写入时间，毫秒
 */
@DatabaseTable
public class JsonCacheBean {
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(canBeNull = false)
	private String url;

	@DatabaseField
	private String jsonData;

	@DatabaseField
	private long time;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	/**
	 * time is in milliseconds, so a row's age is a millisecond clock minus time; 60000 means one
	 * minute old.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
