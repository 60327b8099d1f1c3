/*
 * Adds image lists and a few string fields of a review entry to what EvaluateEntity provides, each
 * stored and returned as given through plain accessors.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.util.List;

/**
 * 本实体封装了二、三级商家评论内容部分
 *
 */
public class EvaluateContentInfo extends EvaluateEntity {
	private static final long serialVersionUID = 7570708276861594184L;
	/**
	 * A list of string lists, returned as the same reference that was set, so changes a caller
	 * makes show up here.
	 */
	private List<List<String>> image;
	private String face_ver;
	private String reg_zone;
	private String public_id;
	private String public_name;
	public List<List<String>> getImage() {
		return image;
	}
	public void setImage(List<List<String>> image) {
		this.image = image;
	}
	public String getFace_ver() {
		return face_ver;
	}
	public void setFace_ver(String face_ver) {
		this.face_ver = face_ver;
	}
	public String getReg_zone() {
		return reg_zone;
	}
	public void setReg_zone(String reg_zone) {
		this.reg_zone = reg_zone;
	}
	public String getPublic_id() {
		return public_id;
	}
	public void setPublic_id(String public_id) {
		this.public_id = public_id;
	}
	public String getPublic_name() {
		return public_name;
	}
	public void setPublic_name(String public_name) {
		this.public_name = public_name;
	}
}
