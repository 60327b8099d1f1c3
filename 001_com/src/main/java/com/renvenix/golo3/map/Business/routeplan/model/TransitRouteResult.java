/*
 * Transit-mode search result that exposes the inherited route list as route lines.
 */
package com.renvenix.golo3.map.Business.routeplan.model;

import java.util.List;

/**
 * 
 * 描述:公交路线结果<br>
 * 
 */
public class TransitRouteResult extends SearchResult {

	public List<RouteLine> getRouteLines() {
		return routes;
	}

}
