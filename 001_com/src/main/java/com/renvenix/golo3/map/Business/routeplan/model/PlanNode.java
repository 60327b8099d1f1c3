/*
 * Wraps one coordinate used as a route endpoint; toString yields "latitude,longitude" in the form
 * the Directions request expects.
 */
package com.renvenix.golo3.map.Business.routeplan.model;

import com.google.android.gms.maps.model.LatLng;

public class PlanNode {

	public LatLng latlng;

	public PlanNode(LatLng latlng) {
		this.latlng = latlng;

	}

	public static PlanNode withLocation(LatLng latlng) {
		return new PlanNode(latlng);
	}

	public String toString() {
		return latlng.latitude + "," + latlng.longitude;
	}
}
