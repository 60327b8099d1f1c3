/*
 * Holds one menu entry for data-stream selection: an id, display text and a position. Through its
 * raw Comparable it sorts by display text only, so Collections.sort orders the entries as the menu
 * shows them.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 菜单列表数据
 */
public class SptStreamSelectIdItem implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	private String streamSelectId;
	private String streamSelectStr = "";
	private int site = 0;

	public String getStreamSelectId() {
		return streamSelectId;
	}

	public void setStreamSelectId(String streamSelectId) {
		this.streamSelectId = streamSelectId;
	}

	public String getStreamSelectStr() {
		return streamSelectStr;
	}

	public void setStreamSelectStr(String streamSelectStr) {
		this.streamSelectStr = streamSelectStr;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	
	/**
	 * String.compareTo compares character codes, so "B" sorts before "a". Items with the same text
	 * compare equal whatever their id or position. Passing any other type throws
	 * ClassCastException, and a null text throws NullPointerException.
	 */
	@Override
	public int compareTo(Object another) {
		return this.getStreamSelectStr().compareTo(((SptStreamSelectIdItem) another).getStreamSelectStr());
	}
}
