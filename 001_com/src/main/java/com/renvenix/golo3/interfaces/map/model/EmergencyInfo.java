package com.renvenix.golo3.interfaces.map.model;

/**
 * One emergency request (a call for help) as the map shows it: who asked, where, and how many\nhelpers answered.
 */
public class EmergencyInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String emergency_id;
	private String user_id;
	private String name;
	private String face;
	private double lat;
	private double lon;
	private int count;

	public String getEmergency_id() {
		return emergency_id;
	}

	public void setEmergency_id(String emergency_id) {
		this.emergency_id = emergency_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
