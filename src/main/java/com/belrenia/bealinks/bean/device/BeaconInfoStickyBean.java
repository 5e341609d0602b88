package com.belrenia.bealinks.bean.device;

/**
 * 分组显示的信标：proj_id 是分组（与 beacon_type 相同），project_title 是分组标题
 */
public class BeaconInfoStickyBean extends BeaconInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * Not database columns; equals and hashCode ignore both fields.
	 */
	public int proj_id;
	public String project_title;
}
