/*
 * Serializable holder for one child entry of a maintenance-cycle result: its name, id and type id,
 * plus the mileage and time since the last service, all kept as strings.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;

/**
 * 保养周期返回子对象
 * 
 */
public class MaintenanceCycleChild implements Serializable {

	/**
	 * 子名称
	 */
	private String mChildName;
	/**
	 * 距离上次里程数
	 */
	private String mMileage;
	/**
	 * 距离上次时间
	 */
	private String mTime;
	/**
	 * 子类id
	 */
	private String mChildId;

	/**
	 * 子类类型id
	 */
	private String mChildTypeId;

	public String getmChildName() {
		return mChildName;
	}

	public void setmChildName(String mChildName) {
		this.mChildName = mChildName;
	}

	public String getmMileage() {
		return mMileage;
	}

	/**
	 * Mileage is stored as given, with no number check or unit, so any parsing is left to callers.
	 */
	public void setmMileage(String mMileage) {
		this.mMileage = mMileage;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getmChildId() {
		return mChildId;
	}

	public void setmChildId(String mChildId) {
		this.mChildId = mChildId;
	}

	public String getmChildTypeId() {
		return mChildTypeId;
	}

	public void setmChildTypeId(String mChildTypeId) {
		this.mChildTypeId = mChildTypeId;
	}

}
