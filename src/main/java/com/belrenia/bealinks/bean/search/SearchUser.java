/*
 * Serializable public-field holder for a user search hit: id, name and the matched text.
 */
package com.belrenia.bealinks.bean.search;

import java.io.Serializable;

public class SearchUser implements Serializable {

	public String user_id;
	public String user_name;
	public String	searchContent;
}
