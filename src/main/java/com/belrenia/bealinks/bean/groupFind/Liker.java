/*
 * One user who liked a post, by id and name. The no-argument constructor leaves both fields null
 * so they can be filled in later.
 */
package com.belrenia.bealinks.bean.groupFind;

public class Liker {

	public String user_id;
	public String user_name;
	
	public Liker() {
	}
	
	public Liker(String user_id, String user_name) {
		this.user_id = user_id;
		this.user_name = user_name;
	}
	
}
