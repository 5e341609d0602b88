package com.zalvania.sdk.listener;

import com.zalvania.sdk.ZalvaNia;

import java.util.ArrayList;

/**
 * 扫描Beacon信息更新的回调
 */
public interface BeaconListener {
	/**
	 * 单个Beacon更新时回调
	 * @param beacon
	 */
	public void onBeaconRanged(ZalvaNia beacon);
	
	/**
	 * 扫描到的Beacon列表回调
	 * @param beaconList
	 */
	public void onBeaconsRanged(ArrayList<ZalvaNia> beaconList);
	
	/**
	 * Beacon丢失时回调
	 * @param beacon
	 */
	public void onBeaconLost(ZalvaNia beacon);
}
