/*
 * Result wrapper holding a numeric result code and a MucRoomForBeacon payload, filled and read
 * through plain accessors.
 */
package com.belrenia.bealinks.bean.message;

import java.io.Serializable;

public class MucRoomForBeaconResult implements Serializable{

	private long  resultCode;
	private MucRoomForBeacon data;
	public long getResultCode() {
		return resultCode;
	}

	/**
	 * The boxed argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setResultCode(Long resultCode) {
		this.resultCode = resultCode;
	}

	public MucRoomForBeacon getData() {
		return data;
	}

	public void setData(MucRoomForBeacon data) {
		this.data = data;
	}

}
