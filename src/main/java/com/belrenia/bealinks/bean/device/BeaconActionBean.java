/*
 * Stored rule for what to do when the phone nears or leaves one beacon, identified by uuid plus
 * major and minor ids kept as strings. Rows are ORMLite records with a local generated id and a
 * separate serverId. The class is Serializable and Cloneable. equals compares every field, while
 * hashCode uses only a subset of those fields.
 */
package com.belrenia.bealinks.bean.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 信标动作：靠近或离开信标（uuid、majorId、minorId）时执行的动作。
 * type 0 针对用户，1 针对设备，2 针对群找；id 是本地ID，serverId 是服务器的ID。
 */
@DatabaseTable
public class BeaconActionBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * id stays 0 until the row is inserted, and equals compares id, so an unsaved copy does not
	 * equal its saved original even with the same content.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * serverId has neither getter nor setter here; it is set when ORMLite loads a row and is
	 * carried along by clone.
	 */
	@DatabaseField
	private String serverId;

	@DatabaseField
	private String uuid;

	@DatabaseField
	private String majorId;

	@DatabaseField
	private String minorId;

	@DatabaseField
	private int type;

	/**
	 * 动作的种类
	 */
	@DatabaseField
	private int actionId;

	/**
	 * 动作的参数，例如网址、应用包名或音乐文件
	 */
	@DatabaseField
	private String actionContent;

	/**
	 * 电话号码（拨打电话的动作）
	 */
	@DatabaseField
	private String telephone;

	/**
	 * 触发距离，米
	 */
	@DatabaseField
	private int distance;

	/**
	 * 0 靠近时执行，1 离开时执行
	 */
	@DatabaseField
	private int isNearOrLeave;

	/**
	 * 1 只执行一次
	 */
	@DatabaseField
	private int isDisposable;

	/**
	 * 1 启用
	 */
	@DatabaseField
	private int isExecute;

	/**
	 * 1 可以再次执行
	 */
	@DatabaseField
	private int state;

	/**
	 * There is no setter: the database assigns id on insert, and clone copies it.
	 */
	public int getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMajorId() {
		return majorId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getMinorId() {
		return minorId;
	}

	public void setMinorId(String minorId) {
		this.minorId = minorId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * No range check is made, so zero or a negative distance is stored as given.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getIsNearOrLeave() {
		return isNearOrLeave;
	}

	public void setIsNearOrLeave(int isNearOrLeave) {
		this.isNearOrLeave = isNearOrLeave;
	}

	public int getIsDisposable() {
		return isDisposable;
	}

	public void setIsDisposable(int isDisposable) {
		this.isDisposable = isDisposable;
	}

	public int getIsExecute() {
		return isExecute;
	}

	public void setIsExecute(int isExecute) {
		this.isExecute = isExecute;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Field-by-field copy, id included; null only if cloning is refused, which cannot happen for
	 * this class.
	 */
	@Override
	public Object clone() {
		// Every field is a primitive or a String, so the copy shares no object that could change
		// under the original.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Equal when every field matches, so an edited copy differs from its original.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BeaconActionBean that = (BeaconActionBean) o;

		if (id != that.id) return false;
		if (type != that.type) return false;
		if (actionId != that.actionId) return false;
		if (distance != that.distance) return false;
		if (isNearOrLeave != that.isNearOrLeave) return false;
		if (isDisposable != that.isDisposable) return false;
		if (isExecute != that.isExecute) return false;
		if (state != that.state) return false;
		if (serverId != null ? !serverId.equals(that.serverId) : that.serverId != null) return false;
		if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) return false;
		if (majorId != null ? !majorId.equals(that.majorId) : that.majorId != null) return false;
		if (minorId != null ? !minorId.equals(that.minorId) : that.minorId != null) return false;
		if (actionContent != null ? !actionContent.equals(that.actionContent) : that.actionContent != null) return false;
		return telephone != null ? telephone.equals(that.telephone) : that.telephone == null;
	}

	@Override
	public int hashCode() {
		// id, uuid, majorId, minorId and actionId are all also compared in equals, so equal
		// objects always hash alike. Two rules that differ only in distance, for example, get the
		// same hash.
		int result = id;
		result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
		result = 31 * result + (majorId != null ? majorId.hashCode() : 0);
		result = 31 * result + (minorId != null ? minorId.hashCode() : 0);
		result = 31 * result + actionId;
		return result;
	}
}
