package com.renvenix.golo3.map.logic.mode;

/**
 * One place found by a map search or an address suggestion: its name, address, city and point.
 */
public class PoiSearchInfo {
	private String name;
	private String address;
	private String city;
	private double lat;
	private double lon;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
