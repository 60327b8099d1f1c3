package com.renvenix.golo3.map.Business.routeplan.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.util.List;

/**
 * 描述:规划出的一条路线<br>
 * Its points in order, and its length (metres) and duration (seconds) as the directions answer
 * gives them (RouteJSONParser).
 */
public class RouteLine {
	private List<LcLatlng> latlngs;
	private String distance;
	private String duration;

	public List<LcLatlng> getLatlngs() {
		return latlngs;
	}

	public void setLatlngs(List<LcLatlng> latlngs) {
		this.latlngs = latlngs;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
