/*
 * Plain holder for one trip: an ID string, a time string and a list of LcLatlng points, with
 * getters and setters that do no checks.
 */
package com.renvenix.golo.uart;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.util.List;

public class TripInfo {
	private String tripId;
	private String tripTime;
	private List<LcLatlng> LcLatlngList;

	public TripInfo() {
	}

	/**
	 * Stores the list reference as given, so changes the caller makes later show through
	 * getLcLatlngList.
	 */
	public TripInfo(String tripId, String tripTime, List<LcLatlng> LcLatlngList) {
		super();
		this.tripId = tripId;
		this.tripTime = tripTime;
		this.LcLatlngList = LcLatlngList;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public String getTripTime() {
		return tripTime;
	}

	public void setTripTime(String tripTime) {
		this.tripTime = tripTime;
	}

	public List<LcLatlng> getLcLatlngList() {
		return LcLatlngList;
	}

	public void setLcLatlngList(List<LcLatlng> lcLatlngList) {
		LcLatlngList = lcLatlngList;
	}

	
	
}
