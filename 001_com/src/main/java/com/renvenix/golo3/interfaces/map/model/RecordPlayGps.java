package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.io.Serializable;

/**
 * One GPS point of a trip's replay or of a life-footprint place: lat, lon, time, direction,
 * the trip (mileID) and city it belongs to. setPoint() makes the map point from lat and lon.
 */
public class RecordPlayGps implements Serializable {
	private static final long serialVersionUID = 1L;

	private double lat;
	private double lon;
	private String time;
	private double direction;
	private String mileID;
	private String cityName;
	private String cityNum;
	private LcLatlng point;

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDirection(double direction) {
		this.direction = direction;
	}

	public String getMileID() {
		return mileID;
	}

	public void setMileID(String mileID) {
		this.mileID = mileID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityNum() {
		return cityNum;
	}

	public void setCityNum(String cityNum) {
		this.cityNum = cityNum;
	}

	public LcLatlng getPoint() {
		return point;
	}


	public void setPoint() {
		point = new LcLatlng(lat, lon);
	}
}
