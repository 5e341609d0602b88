/*
 * Holds a music entry's path, title, action text and time in public fields.
 */
package com.belrenia.bealinks.bean.message;

public class MusicInfo {
	public String musicPath;
	public String title;
	public String actionContent;
	public long time;
	
	/**
	 * Argument order is title, actionContent, musicPath, time, which differs from the field order
	 * above.
	 */
	public MusicInfo(String title, String actionContent, String musicPath, long time){
		this.musicPath = musicPath;
		this.title = title;
		this.actionContent = actionContent;
		this.time = time;
	}
	public MusicInfo(){
		super();
	}
}
