package com.belrenia.bealinks.bean.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 信标。beacon_type 0 用户的信标，1 活动的信标。uuid、majorId、minorId 标识一个信标；
 * rssi、distance 等扫描数据只在内存中，不保存。
 */
@DatabaseTable
public class BeaconInfo implements Serializable, Cloneable, Comparable<BeaconInfo> {
	private static final long serialVersionUID = 1L;

	/**
	 * id, name, mac and the scan data are ignored by equals, so two rows for the same beacon are
	 * equal.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String uuid;

	@DatabaseField
	public String majorId;

	@DatabaseField
	public String minorId;

	@DatabaseField
	public String beaconName;

	@DatabaseField
	public int beacon_type;

	@DatabaseField
	public String mac;

	/**
	 * 1 米处的信号强度
	 */
	@DatabaseField
	public int measuredPower;

	/**
	 * 添加时间，秒
	 */
	@DatabaseField
	public long addTime;

	/**
	 * 所属活动
	 */
	@DatabaseField
	public String partyId;

	/**
	 * 平滑后的信号强度
	 */
	public int rssi;

	/**
	 * 扫描到的原始信号强度
	 */
	public int primitiveRssi;

	/**
	 * 最近十次信号强度的记录，调试显示用
	 */
	public String tenRssi;

	/**
	 * 估算的距离，米，例如 "1.5"
	 */
	public String distance;

	/**
	 * Not a database column, so selection is lost when the bean is saved and read back.
	 */
	public boolean isSelect;

	/**
	 * 是否已绑定到我的设备
	 */
	public boolean isBinding;

	public BeaconInfo() {
	}

	public BeaconInfo(String uuid, String majorId, String minorId) {
		this.uuid = uuid;
		this.majorId = majorId;
		this.minorId = minorId;
	}

	/**
	 * Shallow copy; null only if cloning is refused, which cannot happen for this class.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same beacon: majorId and minorId equal and uuid equal ignoring case.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof, unlike BeaconActionBean: a BeaconInfoStickyBean equals a BeaconInfo for the
		// same beacon.
		if (!(o instanceof BeaconInfo)) return false;

		BeaconInfo that = (BeaconInfo) o;

		if (uuid != null ? !uuid.equalsIgnoreCase(that.uuid) : that.uuid != null) return false;
		if (majorId != null ? !majorId.equals(that.majorId) : that.majorId != null) return false;
		return minorId != null ? minorId.equals(that.minorId) : that.minorId == null;
	}

	/**
	 * Nearest first: ordered by distance; a missing or unreadable distance sorts last.
	 */
	@Override
	public int compareTo(BeaconInfo another) {
		// Example: "0.8" sorts before "1,5" (read as 1.5), which sorts before a null distance.
		return Double.compare(distanceInMeters(), another.distanceInMeters());
	}

	private double distanceInMeters() {
		if (distance == null) {
			return Double.MAX_VALUE;
		}
		try {
			// The distance is formatted in the default locale, which may use a decimal comma.
			return Double.parseDouble(distance.replace(',', '.'));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}

	@Override
	public int hashCode() {
		// uuid is upper-cased to match the case-insensitive equals; "ab" and "AB" hash alike.
		int result = uuid != null ? uuid.toUpperCase().hashCode() : 0;
		result = 31 * result + (majorId != null ? majorId.hashCode() : 0);
		result = 31 * result + (minorId != null ? minorId.hashCode() : 0);
		return result;
	}
}
