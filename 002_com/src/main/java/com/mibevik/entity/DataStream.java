package com.mibevik.entity;

import java.io.Serializable;

/** A data stream row offered for the chart: its row number, name and value. */
public class DataStream implements Serializable {
	private static final long serialVersionUID = 1L;
	private int count;
	private String name = "";
	private String streamState = "";

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStreamState() {
		return streamState;
	}

	public void setStreamState(String streamState) {
		this.streamState = streamState;
	}
}
