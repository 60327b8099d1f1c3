/*
 * Stores one serializable menu entry: its id, its display text and an integer position. Both
 * strings default to empty, so the getters return null only after a setter has stored null.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class MenuData implements Serializable  {

	private static final long serialVersionUID = 1L;
	private String MenuId = "";
	private String MenuContent ="";
	/**
	 * The position defaults to 0, so an entry whose position was never set cannot be told apart
	 * from the first slot.
	 */
	private int site =0;
	public String getMenuId() {
		return MenuId;
	}
	public void setMenuId(String menuId) {
		MenuId = menuId;
	}
	public String getMenuContent() {
		return MenuContent;
	}
	public void setMenuContent(String menuContent) {
		MenuContent = menuContent;
	}
	public int getSite() {
		return site;
	}
	public void setSite(int site) {
		this.site = site;
	}

	
	
}
