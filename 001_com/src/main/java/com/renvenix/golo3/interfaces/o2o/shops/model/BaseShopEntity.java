/*
 * Carries one shop's basic profile as Serializable fields, mostly strings with no defaults, so
 * every value is null until its setter runs. Only getChecked adds logic, turning an unset
 * selection flag into false.
 */
package com.renvenix.golo3.interfaces.o2o.shops.model;

import java.io.Serializable;

public class BaseShopEntity implements Serializable {

	/**
	 * Fixed serialization version id; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -6642560517704823197L;
	/**
	 * Boxed Long, so an unset id is null, and unboxing it into a long throws NullPointerException.
	 */
	private Long id;
	private String shop_id;
	/**
	 * 是否是合作侠修店，1合作，0不合作
	 */
	private String is_cooperation;
	/**
	 * 维修公司标签
	 */
	private String shop_roles;
	/**
	 * 维修公司地址
	 */
	private String shop_address;

	private String shop_name;

	private String shop_signature;

	private String shop_face_url;

	private String shop_thumb_url;

	private String attribute;

	private String face_ver;

	// 注册行政地区
	private String reg_zone;
	// 维修公司星级
	private String shop_star_level;

	/**
	 * Boxed Boolean with three states (null, true, false); the getter collapses null into false.
	 */
	private Boolean checked;

	/**
	 * 维修公司联系电话
	 */
	private String shop_phone;

	/**
	 * Kept as text, so sorting or comparing distances needs parsing first; in string order "10"
	 * comes before "9".
	 */
	private String distance;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_signature() {
		return shop_signature;
	}

	public void setShop_signature(String shop_signature) {
		this.shop_signature = shop_signature;
	}

	public String getShop_face_url() {
		return shop_face_url;
	}

	public void setShop_face_url(String shop_face_url) {
		this.shop_face_url = shop_face_url;
	}

	public String getShop_thumb_url() {
		return shop_thumb_url;
	}

	public void setShop_thumb_url(String shop_thumb_url) {
		this.shop_thumb_url = shop_thumb_url;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getShop_roles() {
		return shop_roles;
	}

	public void setShop_roles(String shop_roles) {
		this.shop_roles = shop_roles;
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

	/**
	 * May return null, since the id field has no default.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_star_level() {
		return shop_star_level;
	}

	public void setShop_star_level(String shop_star_level) {
		this.shop_star_level = shop_star_level;
	}

	/**
	 * Returns false when nothing was set, so callers can write if (entity.getChecked()) without a
	 * null check.
	 */
	public Boolean getChecked() {
		return checked == null ? false : checked;
	}

	/**
	 * Accepts null, which getChecked then reads back as false.
	 */
	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIs_cooperation() {
		return is_cooperation;
	}

	public void setIs_cooperation(String is_cooperation) {
		this.is_cooperation = is_cooperation;
	}

}
