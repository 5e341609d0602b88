/*
 * Public fields hold one category's id, kept as a string, and its name.
 */
package com.belrenia.bealinks.bean;

/**
 * 活动分类
 */
public class ClassifyBean {
	public String id;
	public String name;
}
