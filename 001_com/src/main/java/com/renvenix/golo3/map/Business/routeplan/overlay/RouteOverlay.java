/*
 * Draws one route on a map. setData takes the point list from a RouteLine, addToMap replaces
 * everything on the map with start and end markers and a connecting line, and zoomToSpan centers
 * the camera on the route's end. setData must run first, because both other methods do nothing
 * until route data is present.
 */
package com.renvenix.golo3.map.Business.routeplan.overlay;

import com.renvenix.golo3.map.Business.routeplan.model.RouteLine;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.map.manager.google.BaseMapManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * 
 * 描述:路线标注点<br>
 * 
 */
public class RouteOverlay {
	private int startMarkerId;
	private int terminalMarkerId;
	private List<LcLatlng> routeData;
	public RouteOverlay(int startMarkerId, int terminalMarkerId) {
		this.startMarkerId=startMarkerId;
		this.terminalMarkerId=terminalMarkerId;
	}
	/**
	 * A null line or a null point list leaves any earlier data in place, so the overlay keeps
	 * drawing the previous route.
	 */
	public void setData(RouteLine line) {
		if (line != null && line.getLatlngs() != null) {
			routeData = line.getLatlngs();
		}
	}

	public void addToMap(BaseMapManager manager) {
		if (routeData != null && routeData.size() > 0) {
			// Clears everything already on the map, not only an earlier route, before adding the
			// markers.
			manager.clear();
			MarkerOption mStartMarkerOption = new MarkerOption();
			mStartMarkerOption.setMarkerIcon(startMarkerId);
			mStartMarkerOption.setView(null);
			mStartMarkerOption.setAnchorX(0.5f);
			mStartMarkerOption.setAnchorY(0.6f);
			mStartMarkerOption.setMarkerPoint(routeData.get(0));
			manager.addMarker(mStartMarkerOption);
			MarkerOption mEndMarkerOption = new MarkerOption();
			mEndMarkerOption.setMarkerIcon(terminalMarkerId);
			mEndMarkerOption.setView(null);
			mEndMarkerOption.setAnchorX(0.5f);
			mEndMarkerOption.setAnchorY(0.6f);
			// With a single point, both markers land on the same spot and no line is drawn.
			mEndMarkerOption.setMarkerPoint(routeData.get(routeData.size() - 1));
			manager.addMarker(mEndMarkerOption);
			if (routeData.size() >= 2) {
				// The color is ARGB, here opaque blue.
				manager.drawLine(false, routeData, 0xFF0000FF, 8);
			}
		}
	}

	public void zoomToSpan(GoogleMap map) {
		if (map != null && routeData != null && routeData.size() > 0) {
			// Centers on the last point, the destination, at a fixed zoom of 17 with no animation,
			// rather than fitting the whole route in view.
			LcLatlng latlng = routeData.get(routeData.size() - 1);
			CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
					new LatLng(latlng.latitude, latlng.longitude), 17.0f);
			map.moveCamera(mCameraUpdate);
		}
	}
}
