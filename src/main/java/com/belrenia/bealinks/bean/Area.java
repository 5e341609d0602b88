/*
 * Looks up the located province, city and district names in the area table through AreasDao, one
 * level at a time down from country 1. Every lookup goes through findSubArea, so a blank name
 * gives null without a query. Each level is searched only under the level above it.
 */
package com.belrenia.bealinks.bean;

import android.text.TextUtils;

import com.belrenia.bealinks.LocationHelper;
import com.belrenia.bealinks.db.dao.AreasDao;
import com.belrenia.bealinks.util.AppUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 行政区域，存放在随应用发布的数据库里。type 1 国家，2 省，3 市，4 区县；parentId 是上一级的ID。
 */
@DatabaseTable(tableName = "tb_areas")
public class Area {
	/**
	 * 默认国家（中国）的ID，省份都挂在它下面
	 */
	private static final int DEFAULT_COUNTRY_ID = 1;

	@DatabaseField(id = true)
	private int id;

	@DatabaseField(columnName = "parent_id")
	private int parentId;

	@DatabaseField
	private int type;

	@DatabaseField
	private String name;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public static int getDefaultCountyId() {
		return DEFAULT_COUNTRY_ID;
	}

	/**
	 * 当前定位所在的省，定位的省名不在区域表中时为 null
	 */
	public static Area getDefaultProvince() {
		LocationHelper location = AppUtils.getApp().getLocationHelper();
		return findSubArea(DEFAULT_COUNTRY_ID, location.getProvince());
	}

	/**
	 * 当前定位所在的市，属于 getDefaultProvince() 的省
	 */
	public static Area getDefaultCity() {
		// The city is searched only under the located province, so a city name found in two
		// provinces can't match the wrong one; with no province there is no city.
		Area province = getDefaultProvince();
		if (province == null) {
			return null;
		}
		LocationHelper location = AppUtils.getApp().getLocationHelper();
		return findSubArea(province.getId(), location.getCity());
	}

	/**
	 * 当前定位所在的区县，属于 cityId 的市
	 */
	public static Area getDefaultDistrict(int cityId) {
		LocationHelper location = AppUtils.getApp().getLocationHelper();
		return findSubArea(cityId, location.getDistrict());
	}

	/**
	 * "省-市"，找不到的一级省略，例如 "Guangdong-Shenzhen"
	 */
	public static String getProvinceCityString(int provinceId, int cityId) {
		// Province and city are fetched separately and a missing one is dropped: province only
		// gives "Guangdong", city only gives "Shenzhen", and neither gives "".
		Area province = AreasDao.getInstance().getArea(provinceId);
		Area city = AreasDao.getInstance().getArea(cityId);
		if (province == null) {
			return city == null ? "" : city.getName();
		}
		if (city == null) {
			return province.getName();
		}
		return province.getName() + "-" + city.getName();
	}

	private static Area findSubArea(int parentId, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		return AreasDao.getInstance().getSubArea(parentId, name);
	}
}
