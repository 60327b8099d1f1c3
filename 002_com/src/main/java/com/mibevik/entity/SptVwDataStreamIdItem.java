package com.mibevik.entity;

import java.io.Serializable;

/** One row of a grouped (VW) data stream: its group, name, value and unit. */
public class SptVwDataStreamIdItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupStr = "";
	private String streamStr = "";
	private String streamState = "";
	private String unit = "";

	public String getGroupStr() {
		return groupStr;
	}

	public void setGroupStr(String groupStr) {
		this.groupStr = groupStr;
	}

	public String getStreamStr() {
		return streamStr;
	}

	public void setStreamStr(String streamStr) {
		this.streamStr = streamStr;
	}

	public String getStreamState() {
		return streamState;
	}

	public void setStreamState(String streamState) {
		this.streamState = streamState;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
