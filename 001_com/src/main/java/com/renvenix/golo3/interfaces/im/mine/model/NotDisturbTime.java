package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * One do-not-disturb period of the common settings: from and to as "HH:mm", and isOn ("NO" when
 * the period is switched off), as the common settings reply gives them.
 */
public class NotDisturbTime implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fromTime;
	private String toTime;
	private String isOn;

	public String getFromTime() {
		return fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public String getIsOn() {
		return isOn;
	}
}
