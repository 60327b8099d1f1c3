package com.renvenix.golo3.business.push;

/**
 * 车队活动的报名与回复: the counts of GoloMallEventPushMsg, kept under their own key.
 */
public class CarGroupEventPushMsg extends GoloMallEventPushMsg {

	public CarGroupEventPushMsg() {
		super();
		file_key = "car_group_event";
	}
}
