package com.zalvania.sdk;

/**
 * 一个被扫描到的iBeacon
 * <p>
 * One sighting of an iBeacon: its identity (UUID, major, minor), the radio that sent it (name and
 * MAC address), the calibrated power at 1 m it advertises, and the signal strength it was heard
 * with.
 */
public class ZalvaNia {
	private final String uuid;
	/**
	 * 0 to 65535 as parsed by BeaconManager. minor is the same.
	 */
	private final int major;
	private final int minor;
	private final String name;
	private final String macAddress;
	/**
	 * A signed byte, -128 to 127.
	 */
	private final int measuredPower;
	private final int rssi;

	/**
	 * All fields are final, so a sighting never changes after it is made.
	 */
	public ZalvaNia(String uuid, int major, int minor, String name, String macAddress, int measuredPower, int rssi) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.name = name;
		this.macAddress = macAddress;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}

	/**
	 * In the form 8-4-4-4-12 of lower-case hex digits.
	 */
	public String getUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	/**
	 * The local name in the advertisement; null when it carries none.
	 */
	public String getName() {
		return name;
	}

	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Signal strength at 1 m in dBm, e.g. -59.
	 */
	public int getMeasuredPower() {
		return measuredPower;
	}

	/**
	 * Signal strength of this sighting in dBm.
	 */
	public int getRssi() {
		return rssi;
	}
}
