/*
 * Public-field holder for a party's title, description, image and id.
 */
package com.belrenia.bealinks.bean.message;

public class PartyInviteInfoBean {

	public String title;
	public String description;
	public String image;
	public String id;
	
	public PartyInviteInfoBean(){
		
	}
}
