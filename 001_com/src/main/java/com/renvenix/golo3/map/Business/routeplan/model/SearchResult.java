/*
 * Holds a route search outcome: an error code and a list of route lines. Both start null with the
 * no-argument constructor; the mode-specific result classes add only an accessor over routes.
 */
package com.renvenix.golo3.map.Business.routeplan.model;

import java.util.List;

/**
 * 
 * 描述:路线检索结果<br>
 * 
 */
public class SearchResult {
	public ERRORNO error;

	public static enum ERRORNO {
		/** 检索结果正常 */
		NO_ERROR,
		/** 检索结果错误 */
		ERROR,
		/** 起终点或途经点地址有岐义 */
		AMBIGUOUS_ROURE_ADDR,
	};

	protected List<RouteLine> routes;

	public SearchResult() {

	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}

	public ERRORNO getError() {
		return error;
	}
	public void setError(ERRORNO error) {
		this.error = error;
	}
	public List<RouteLine> getRoutes() {
		return routes;
	}

	public void setRoutes(List<RouteLine> routes) {
		this.routes = routes;
	}
}
