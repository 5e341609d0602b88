/*
 * Groups search hits into three lists: users, events and group-find entries.
 */
package com.belrenia.bealinks.bean.search;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;

import java.util.List;

public class SearchResult {

	public List<SearchUser> friends;
	public List<EventBean> parties;
	public List<GroupFindBean> group_finds;
}
