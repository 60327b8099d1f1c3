/*
 * A Serializable bean of product type, version, remark and time values, all stored as Strings.
 * There is no parsing, so comparing versions or times is left to callers, and nothing keeps the
 * old, current and new values consistent with one another.
 */
package com.renvenix.golo3.interfaces.car.connector.model;

import java.io.Serializable;

public class ConnectorVersion implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8332021679823446658L;
	/** 产品类型 */
	private String pdtType;
	/** 版本号 */
	private String oldVersionNo;
	/** 当前版本号 */
	private String currentVersionNo;
	/** 描述 */
	private String remark;
	/** 注册时间 */
	private String regTime;
	/** 最新的可用OTG固件版本号 */
	private String newVersionNo;
	/** 最新的可用OTG固件更新时间 */
	private String newUpdateTime;
	/** 当前OTG中的固件更新时间 */
	private String oldUpdateTime;

	
	/**
	 * Every field starts as null until set. The getters return null for unset values.
	 */
	public String getPdtType() {
		return pdtType;
	}
	public void setPdtType(String pdtType) {
		this.pdtType = pdtType;
	}
	/**
	 * oldVersionNo, currentVersionNo and newVersionNo are set separately. No ordering or equality
	 * among them is checked here.
	 */
	public String getOldVersionNo() {
		return oldVersionNo;
	}
	public void setOldVersionNo(String oldVersionNo) {
		this.oldVersionNo = oldVersionNo;
	}
	public String getCurrentVersionNo() {
		return currentVersionNo;
	}
	public void setCurrentVersionNo(String currentVersionNo) {
		this.currentVersionNo = currentVersionNo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRegTime() {
		return regTime;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getNewVersionNo() {
		return newVersionNo;
	}
	public void setNewVersionNo(String newVersionNo) {
		this.newVersionNo = newVersionNo;
	}
	/**
	 * newUpdateTime and oldUpdateTime are kept as text, with no date format enforced.
	 */
	public String getNewUpdateTime() {
		return newUpdateTime;
	}
	public void setNewUpdateTime(String newUpdateTime) {
		this.newUpdateTime = newUpdateTime;
	}
	public String getOldUpdateTime() {
		return oldUpdateTime;
	}
	public void setOldUpdateTime(String oldUpdateTime) {
		this.oldUpdateTime = oldUpdateTime;
	}
}
