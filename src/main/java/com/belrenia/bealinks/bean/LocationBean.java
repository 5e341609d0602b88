/*
 * Serializable, so it can be put into Intent extras; the coordinates are 0.0 until set.
 */
package com.belrenia.bealinks.bean;

import java.io.Serializable;

/**
 * 地点：名称和经纬度
 */
public class LocationBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public double latitude;
	public double longitude;
}
