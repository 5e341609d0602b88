/*
 * One report on a group find: the reporting user, the report time and the location.
 */
package com.belrenia.bealinks.bean.groupFind;

import com.belrenia.bealinks.bean.LocationBean;

public class GroupFindReportInfo {
	public String user_id;
	public String user_name;
	public long   report_time;
	public LocationBean location;
}
