/*
 * Walking overlay that only passes its start and end marker icons to RouteOverlay.
 */
package com.renvenix.golo3.map.Business.routeplan.overlay;

/**
 * 
 * 描述:自定义的步行路线的标注点<br>
 * 
 */
public class WalkingRouteOverlay extends RouteOverlay {
	public WalkingRouteOverlay(int startMarkerId, int terminalMarkerId) {
		super(startMarkerId, terminalMarkerId);
	}
}
