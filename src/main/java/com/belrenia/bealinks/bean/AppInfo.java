/*
 * Mutable public fields with no checks; each stays null until set.
 */
package com.belrenia.bealinks.bean;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的信息：名称、包名和图标
 */
public class AppInfo {
	public String name;
	public String packageName;
	public Drawable icon;
}
