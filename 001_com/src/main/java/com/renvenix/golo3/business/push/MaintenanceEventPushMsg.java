/*
 * Inherits all behaviour from GoloMallEventPushMsg and only sets file_key to "maintenance_event".
 */
package com.renvenix.golo3.business.push;

/**
 * 维修点
 */
@Deprecated
public class MaintenanceEventPushMsg extends GoloMallEventPushMsg {

	public MaintenanceEventPushMsg() {
		super();
		file_key = "maintenance_event";
	}

}
