/*
 * Describes one member of a car group who shares a track: the user, their car, serial number and
 * plate, the share mode, trip id and start time, online status and a numeric track type. Text
 * values are stored as Strings exactly as set, with no parsing or checks. The class is
 * Serializable, so it can be passed or stored whole.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * 组车队里面，有人的轨迹共享的信息
 * 
 * 
 */
public class CarGroupShareTrackUserInfo implements Serializable {

	private static final long serialVersionUID = 8277589626222716071L;

	private String userId;

	private String userName;

	// 车序列号
	private String serialSn;

	// 用户头像路径
	private String userIconPath;

	// 该用户当前轨迹共享的模式
	private String shareType;

	private String tripId;

	private String startTime;

	// 该用户的车的辆id
	private String carId;
	// 车牌
	private String carPlate;
	// 在线状态
	private String onLineStatus;
	
	/**
	 * Unlike the String fields, this int reads as 0 rather than null until setTrackType is called.
	 */
	private int TrackType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSerialSn() {
		return serialSn;
	}

	public void setSerialSn(String serialSn) {
		this.serialSn = serialSn;
	}

	public String getUserIconPath() {
		return userIconPath;
	}

	public void setUserIconPath(String userIconPath) {
		this.userIconPath = userIconPath;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public int getTrackType() {
		return TrackType;
	}

	public void setTrackType(int trackType) {
		// The field name is capitalised and the parameter name is not, so this unqualified
		// assignment still writes the field.
		TrackType = trackType;
	}

	public String getOnLineStatus() {
		return onLineStatus;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public void setOnLineStatus(String onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

}
