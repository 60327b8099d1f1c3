package com.renvenix.golo3.interfaces.favorite.model.favorite;

import java.io.Serializable;

/**
 * A favourite trip ("travel"): where and when it started and ended, the trip record's id, the
 * connector's serial number and the car's plate number.
 */
public class FavPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private String startPosition;
	private String destination;
	private String strStartTime;
	private String strEndTime;
	private String oTripRecordUID;
	private String serial;
	private String carnums;

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public String getOTripRecordUID() {
		return oTripRecordUID;
	}

	public void setOTripRecordUID(String oTripRecordUID) {
		this.oTripRecordUID = oTripRecordUID;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getCarnums() {
		return carnums;
	}

	public void setCarnums(String carnums) {
		this.carnums = carnums;
	}
}
