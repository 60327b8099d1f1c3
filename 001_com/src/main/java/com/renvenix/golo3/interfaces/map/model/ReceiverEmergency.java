package com.renvenix.golo3.interfaces.map.model;

/**
 * The answer to grabbing an emergency request: the state, the asker (user id, mobile) and where\nthe request stands.
 */
public class ReceiverEmergency implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	private String user_id;
	private String moblie;
	private double lat;
	private double lon;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMoblie() {
		return moblie;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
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
