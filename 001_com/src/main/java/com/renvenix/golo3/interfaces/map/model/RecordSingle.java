package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * One value of a trip's curve (speed, rpm ...) at time t (seconds into the trip); finishFlag marks
 * the last value of the trip.
 */
public class RecordSingle implements Serializable {
	private static final long serialVersionUID = 1L;

	private int time;
	private int value;
	private boolean finishFlag;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(boolean finishFlag) {
		this.finishFlag = finishFlag;
	}
}
