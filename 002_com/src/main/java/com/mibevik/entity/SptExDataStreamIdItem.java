package com.mibevik.entity;

import java.io.Serializable;

/** One data stream row: its name, its unit text and its value. */
public class SptExDataStreamIdItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String streamStr = "";
	private String streamTextIdContent = "";
	private String streamState = "";

	public String getStreamStr() {
		return streamStr;
	}

	public void setStreamStr(String streamStr) {
		this.streamStr = streamStr;
	}

	public String getStreamTextIdContent() {
		return streamTextIdContent;
	}

	public void setStreamTextIdContent(String streamTextIdContent) {
		this.streamTextIdContent = streamTextIdContent;
	}

	public String getStreamState() {
		return streamState;
	}

	public void setStreamState(String streamState) {
		this.streamState = streamState;
	}
}
