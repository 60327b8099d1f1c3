/*
 * Pairs a Google Maps Marker with an LcLatlng point and a description string; nothing here keeps
 * the marker's own position in step with point.
 */
package com.renvenix.golo3.map.manager.google;

import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.google.android.gms.maps.model.Marker;

public class BaseMarker {
	private Marker marker;
	private LcLatlng point;
	private String description;
	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public LcLatlng getPoint() {
		return point;
	}

	public void setPoint(LcLatlng point) {
		this.point = point;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "BaseMarker{" +
				"marker=" + marker +
				", point=" + point +
				", description='" + description + '\'' +
				'}';
	}
}
