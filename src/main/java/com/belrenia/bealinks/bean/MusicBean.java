/*
 * Public fields for one local track; nothing is checked or computed here.
 */
package com.belrenia.bealinks.bean;

/**
 * 本地音乐
 */
public class MusicBean {
	public String musicName;
	public String musicPath;
	/**
	 * 时长，已格式化的文字
	 */
	public String duration;
}
