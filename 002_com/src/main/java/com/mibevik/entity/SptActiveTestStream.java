/*
 * Describes one serializable active-test data stream: an id, its on-screen text, the command
 * string actually sent, and a unit. All the strings except the id default to empty, so only the id
 * can be null before it is set.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class SptActiveTestStream implements Serializable {
	/**
	 * Fixing this at 1 keeps earlier serialized forms readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 唯一ID
	 */
	private String dataStreamId;
	/**
	 * 显示在界面上的文字
	 */
	private String dataStreamContent = "";
	/**
	 * 实际发送的命令字符串
	 */
	private String dataStreamStr = "";
	/**
	 * 单位
	 */
	private String unit = "";

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDataStreamContent() {
		return dataStreamContent;
	}

	public void setDataStreamContent(String dataStreamContent) {
		this.dataStreamContent = dataStreamContent;
	}

	/**
	 * Returns null until an id has been assigned, unlike the other fields.
	 */
	public String getDataStreamId() {
		return dataStreamId;
	}

	public void setDataStreamId(String dataStreamId) {
		this.dataStreamId = dataStreamId;
	}

	public String getDataStreamStr() {
		return dataStreamStr;
	}

	public void setDataStreamStr(String dataStreamStr) {
		this.dataStreamStr = dataStreamStr;
	}
}
