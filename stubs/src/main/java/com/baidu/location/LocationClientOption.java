// Stand-in for the Baidu location SDK (com.baidu.location), not served and needs native code: the
// settings of a LocationClient. Only the scan span changes what the stand-in does; the position
// from the setting file is reported as it is written there, whatever the mode or coordinate type.
package com.baidu.location;

public class LocationClientOption {

	private LocationMode locationMode;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;
	private boolean needDeviceDirect;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Milliseconds between two reports while the client is started; under 1000 the client reports
	 * once per start.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public enum LocationMode {
		Battery_Saving
	}
}
