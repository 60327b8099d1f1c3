package com.renvenix.golo3.map.logic.mode;

import java.io.Serializable;

/**
 * One location fix as the location logic, the geocoder and the location_result table hand it on:
 * code 0 for a found point (LocationLogic.SUCESS), the point, the address parts, and the car's
 * direction, altitude and speed at that moment. isMove asks the map to move its camera to the
 * point when it is shown (BaseMapManager.addMyLocationMark).
 */
public class LocationResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private int code = -1;
	private int requestFlag;
	private String tripId;
	private LcLatlng lclatlng;
	private float radius;
	private String address;
	private String country;
	private String cityCode;
	private String cityName;
	private String province;
	private float direction;
	private double altitude;
	private float speed;
	private String indatabasetime;
	private String locationtime;
	private String indatabasetimestamp;
	private String locationtimestamp;
	private String devicetimezone;
	private String gpstimeindefaulttimezone;
	private String coorType;
	private String serial_no;
	private boolean isMove = true;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/** Which request of the caller this fix answers (0 unless the caller marks it). */
	public int getRequestFlag() {
		return requestFlag;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public LcLatlng getLclatlng() {
		return lclatlng;
	}

	public void setLclatlng(LcLatlng lclatlng) {
		this.lclatlng = lclatlng;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public String getIndatabasetime() {
		return indatabasetime;
	}

	public void setIndatabasetime(String indatabasetime) {
		this.indatabasetime = indatabasetime;
	}

	public String getLocationtime() {
		return locationtime;
	}

	public void setLocationtime(String locationtime) {
		this.locationtime = locationtime;
	}

	public String getIndatabasetimestamp() {
		return indatabasetimestamp;
	}

	public void setIndatabasetimestamp(String indatabasetimestamp) {
		this.indatabasetimestamp = indatabasetimestamp;
	}

	public String getLocationtimestamp() {
		return locationtimestamp;
	}

	public void setLocationtimestamp(String locationtimestamp) {
		this.locationtimestamp = locationtimestamp;
	}

	public String getDevicetimezone() {
		return devicetimezone;
	}

	public void setDevicetimezone(String devicetimezone) {
		this.devicetimezone = devicetimezone;
	}

	public String getGpstimeindefaulttimezone() {
		return gpstimeindefaulttimezone;
	}

	public void setGpstimeindefaulttimezone(String gpstimeindefaulttimezone) {
		this.gpstimeindefaulttimezone = gpstimeindefaulttimezone;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setIsMove(boolean isMove) {
		this.isMove = isMove;
	}
}
