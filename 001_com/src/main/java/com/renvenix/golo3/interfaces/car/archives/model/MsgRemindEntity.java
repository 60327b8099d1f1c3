/*
 * Describes one reminder item: an id, a language key, a remark, and show and default_support
 * values stored as text. It can hold child items of the same type in sublist, which forms a tree.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgRemindEntity implements Serializable {
	private String item_id;
	private String lang_key;
	private String remark;
	private String show;
	private String default_support;
	/**
	 * Stays null until setSublist is called, so code that walks the tree must check for null. Each
	 * child can have its own sublist, to any depth.
	 */
	private ArrayList<MsgRemindEntity> sublist;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getLang_key() {
		return lang_key;
	}

	public void setLang_key(String lang_key) {
		this.lang_key = lang_key;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<MsgRemindEntity> getSublist() {
		return sublist;
	}

	public void setSublist(ArrayList<MsgRemindEntity> sublist) {
		this.sublist = sublist;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getDefault_support() {
		return default_support;
	}

	public void setDefault_support(String default_support) {
		this.default_support = default_support;
	}

}
