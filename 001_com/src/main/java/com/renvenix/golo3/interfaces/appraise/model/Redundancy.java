package com.renvenix.golo3.interfaces.appraise.model;

import java.io.Serializable;

/**
 * The extra data kept with a rating: the rated public account (shop) and its address, the service and the emergency that the rating is about.
 */
public class Redundancy implements Serializable {

	private static final long serialVersionUID = 1L;
	private String public_id;
	private String public_name;
	private String address;
	private String serve;
	private String emergency;

	public String getPublic_id() {
		return public_id;
	}

	public void setPublic_id(String public_id) {
		this.public_id = public_id;
	}

	public String getPublic_name() {
		return public_name;
	}

	public void setPublic_name(String public_name) {
		this.public_name = public_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getServe() {
		return serve;
	}

	public void setServe(String serve) {
		this.serve = serve;
	}

	public String getEmergency() {
		return emergency;
	}

	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}
}
