package com.renvenix.golo3.interfaces.car.statistication.model;

import java.io.Serializable;

/**
 * A fault code in the fault-code statistics: its id, its name, how often it was found and the text
 * of when (timeDes).
 */
public class FaultCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String faultId;
	private String faultName;
	private int falutNum;
	private String timeDes;

	public String getFaultId() {
		return faultId;
	}

	public void setFaultId(String faultId) {
		this.faultId = faultId;
	}

	public String getFaultName() {
		return faultName;
	}

	public void setFaultName(String faultName) {
		this.faultName = faultName;
	}

	public int getFalutNum() {
		return falutNum;
	}

	public void setFalutNum(int falutNum) {
		this.falutNum = falutNum;
	}

	public String getTimeDes() {
		return timeDes;
	}

	public void setTimeDes(String timeDes) {
		this.timeDes = timeDes;
	}
}
