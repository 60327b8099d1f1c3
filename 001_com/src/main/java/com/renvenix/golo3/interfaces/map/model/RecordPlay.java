/*
 * Serializable holder for one playback sample: a name, a time, and speed, rotation and water
 * readings. All of them are stored as strings, with no parsing or checks. RecordPlayList groups
 * these samples into its alarm and route-time lists.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * 行车记录信息
 *
 */
public class RecordPlay implements Serializable {

	private String name;
	private String carSpeedValue;
	private String roateSpeedValue;
	private String waterValue;
	private String time;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCarSpeedValue() {
		return carSpeedValue;
	}
	public void setCarSpeedValue(String carSpeedValue) {
		this.carSpeedValue = carSpeedValue;
	}
	public String getRoateSpeedValue() {
		return roateSpeedValue;
	}
	public void setRoateSpeedValue(String roateSpeedValue) {
		this.roateSpeedValue = roateSpeedValue;
	}
	public String getWaterValue() {
		return waterValue;
	}
	public void setWaterValue(String waterValue) {
		this.waterValue = waterValue;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	

	
	
}
