package com.renvenix.golo3.map.logic.mode;

import java.io.Serializable;

/**
 * A map point: latitude and longitude in degrees, the coordinate system it is given in
 * (MAP_POINT_*), an optional description and the car speed shown at that point. isError marks a
 * point that could not be obtained.
 */
public class LcLatlng implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String MAP_POINT_WGS = "wgs84";
	public static final String MAP_POINT_GCJ02 = "gcj02";
	public static final String MAP_POINT_BD09 = "bd09ll";

	public double latitude;
	public double longitude;
	public boolean isError = false;
	private String type = MAP_POINT_WGS;
	private String description;
	private String carSpeedValue;

	public LcLatlng() {
	}

	public LcLatlng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public LcLatlng(Double latitude, Double longitude) {
		this(latitude == null ? 0 : latitude.doubleValue(), longitude == null ? 0 : longitude.doubleValue());
		isError = latitude == null || longitude == null;
	}

	public LcLatlng(String latitude, String longitude) {
		try {
			this.latitude = Double.parseDouble(latitude);
			this.longitude = Double.parseDouble(longitude);
		} catch (Exception e) {
			isError = true;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCarSpeedValue() {
		return carSpeedValue;
	}

	public void setCarSpeedValue(String carSpeedValue) {
		this.carSpeedValue = carSpeedValue;
	}
}
