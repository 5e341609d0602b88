/*
 * One entry in a tree of selectable constants. select opens SelectConstantActivity to choose among
 * an entry's children, passing the id and title as extras.
 */
package com.belrenia.bealinks.bean;

import android.app.Activity;
import android.content.Intent;

import com.belrenia.bealinks.ui.tool.SelectConstantActivity;

/**
 * 分级常量（选择列表的一项）；more 非0表示还有下一级
 */
public class TableConstant {
	private int id;
	private String name;
	private int more;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	/**
	 * 打开常量 constantId 的下一级列表，结果以 requestCode 返回给 activity
	 */
	public static void select(Activity activity, int constantId, String title, int requestCode) {
		// "constant_id" and "constant_title" are the extra keys for the id and title; the chosen
		// item comes back to the activity's onActivityResult with requestCode.
		Intent intent = new Intent(activity, SelectConstantActivity.class);
		intent.putExtra("constant_id", constantId);
		intent.putExtra("constant_title", title);
		activity.startActivityForResult(intent, requestCode);
	}
}
