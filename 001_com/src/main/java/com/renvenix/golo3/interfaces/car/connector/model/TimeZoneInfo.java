package com.renvenix.golo3.interfaces.car.connector.model;

import java.io.Serializable;

/** A time zone of the server's list: its id, area name, offset text ("+08:00"), language and the key that groups one zone's names. */
public class TimeZoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String area;
	private String time_zone;
	private String lan_code;
	private String time_key;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTime_zone() {
		return time_zone;
	}

	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}

	public String getLan_code() {
		return lan_code;
	}

	public void setLan_code(String lan_code) {
		this.lan_code = lan_code;
	}

	public String getTime_key() {
		return time_key;
	}

	public void setTime_key(String time_key) {
		this.time_key = time_key;
	}
}
