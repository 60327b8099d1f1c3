/*
 * Serializable holder for an event list: events keyed by string in insertion order, plus a map of
 * users keyed by string. Both maps are stored and returned as given.
 */
package com.renvenix.golo3.interfaces.event.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventListInfo implements Serializable {
	private static final long serialVersionUID = -3638210286516587595L;
	/**
	 * Declared as LinkedHashMap so iteration follows insertion order. It is exposed as
	 * getEventInfos and setEventInfos.
	 */
	private LinkedHashMap<String, EventInfo> activityInfos;
	/**
	 * A plain Map, so no order is promised by this declaration.
	 */
	private Map<String, EventUserInfo> userMaps;
	
	public Map<String, EventUserInfo> getUserMaps() {
		return userMaps;
	}
	public void setUserMaps(Map<String, EventUserInfo> userMaps) {
		this.userMaps = userMaps;
	}
	public LinkedHashMap<String, EventInfo> getEventInfos() {
		return activityInfos;
	}
	public void setEventInfos(LinkedHashMap<String, EventInfo> activityInfos) {
		this.activityInfos = activityInfos;
	}	
}
