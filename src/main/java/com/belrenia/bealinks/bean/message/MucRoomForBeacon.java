/*
 * Subclass of MucRoom that keeps its own list of BeaconInfo, overriding the inherited beacon
 * getter and setter so they read and write this field.
 */
package com.belrenia.bealinks.bean.message;

import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.io.Serializable;
import java.util.List;

public class MucRoomForBeacon extends MucRoom implements Serializable{

	private List<BeaconInfo> beacons;

	@Override
	public List<BeaconInfo> getBeacons() {
		return beacons;
	}

	@Override
	public void setBeacons(List<BeaconInfo> beacons) {
		this.beacons = beacons;
	}
	
}
