/*
 * Groups Category entries into four lists, goloMall, parent, items and distance, so they serialize
 * as one object. Each getter hands back the stored list itself rather than a copy, so a caller's
 * edits change this object, and any list may be null until it is set.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家分类
 */
public class BusiCategory implements Serializable{
	private static final long serialVersionUID = -6300606846675181514L;

	private ArrayList<Category> goloMall;
	private ArrayList<Category> parent, items, distance;
	
	public ArrayList<Category> getGoloMall() {
		return goloMall;
	}
	public void setGoloMall(ArrayList<Category> goloMall) {
		this.goloMall = goloMall;
	}
	public ArrayList<Category> getParent() {
		return parent;
	}
	public void setParent(ArrayList<Category> parent) {
		this.parent = parent;
	}
	public ArrayList<Category> getItems() {
		return items;
	}
	public void setItems(ArrayList<Category> items) {
		this.items = items;
	}
	public ArrayList<Category> getDistance() {
		return distance;
	}
	public void setDistance(ArrayList<Category> distance) {
		this.distance = distance;
	}
}
