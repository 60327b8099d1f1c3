/*
 * Driving overlay that only passes its start and end marker icons to RouteOverlay.
 */
package com.renvenix.golo3.map.Business.routeplan.overlay;

/**
 *
 * 描述:自定义的驾车路线的标注点<br>
 *
 */
public class DrivingRouteOverlay extends RouteOverlay {
	public DrivingRouteOverlay(int startMarkerId, int terminalMarkerId) {
		super(startMarkerId, terminalMarkerId);
	}
	
}
