/*
 * Holds a shop's full profile: names, contact, introduction, business hours, service area,
 * ratings, coordinates and image links, all as strings or a string array. Nothing is initialized,
 * so every getter returns null until its setter runs. No getter or setter checks or converts its
 * value.
 */
package com.renvenix.golo3.interfaces.o2o.shops.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and makes earlier serialized copies unreadable. Every field is
 * String or String[], so default serialization covers all of them.
 */
public class ShopInformationEntity implements Serializable {

	private String attribute;

	/**
	 * 维修公司标识
	 */
	private String shop_roles;

	/**
	 * 维修公司名称
	 */
	private String shop_name;

	/**
	 * 维修公司电话
	 */
	private String shop_phone;

	/**
	 * 维修公司联系人
	 */
	private String shop_contact;

	/**
	 * 公司缩略图地址
	 */
	private String shop_thumb;

	private String company_face;

	/**
	 * 公司介绍
	 */
	private String shop_introduction;

	/**
	 * 营业时间
	 */
	private String shop_business_time;

	/**
	 * 公司名
	 */
	private String company_name;

	/***
	 * 公司密集车型
	 */
	private String shop_intensive_cars;

	/**
	 * Stored as independent text; setting it does not update shop_intensive_cars, nor the reverse.
	 */
	private String shop_intensive_cars_id;

	/**
	 * 服务区域
	 */
	private String shop_service_area;

	/**
	 * 服务态度信用评级
	 */
	private String shop_credit_level;

	/**
	 * 技术团队人数
	 */
	private String shop_tech_num;

	/**
	 * 公司地址
	 */
	private String shop_address;

	/**
	 * Coordinates are kept as text, so callers must parse them; an unset value is null rather than
	 * 0.
	 */
	private String longitude;

	private String latitude;

	private String shop_signature;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	/**
	 * Declared after its accessors, which Java permits; field placement has no effect on behavior.
	 */
	private String shop_id;

	/**
	 * 公司环境图片
	 */
	private String[] shop_images;

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getShop_signature() {
		return shop_signature;
	}

	public void setShop_signature(String shop_signature) {
		this.shop_signature = shop_signature;
	}

	public String getShop_roles() {
		return shop_roles;
	}

	public void setShop_roles(String shop_roles) {
		this.shop_roles = shop_roles;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}

	public String getShop_introduction() {
		return shop_introduction;
	}

	public void setShop_introduction(String shop_introduction) {
		this.shop_introduction = shop_introduction;
	}

	public String getShop_business_time() {
		return shop_business_time;
	}

	public void setShop_business_time(String shop_business_time) {
		this.shop_business_time = shop_business_time;
	}

	public String getShop_contact() {
		return shop_contact;
	}

	public void setShop_contact(String shop_contact) {
		this.shop_contact = shop_contact;
	}

	public String getCompany_face() {
		return company_face;
	}

	public void setCompany_face(String company_face) {
		this.company_face = company_face;
	}

	public String getShop_intensive_cars() {
		return shop_intensive_cars;
	}

	public void setShop_intensive_cars(String shop_intensive_cars) {
		this.shop_intensive_cars = shop_intensive_cars;
	}

	public String getShop_intensive_cars_id() {
		return shop_intensive_cars_id;
	}

	public void setShop_intensive_cars_id(String shop_intensive_cars_id) {
		this.shop_intensive_cars_id = shop_intensive_cars_id;
	}

	public String getShop_service_area() {
		return shop_service_area;
	}

	public void setShop_service_area(String shop_service_area) {
		this.shop_service_area = shop_service_area;
	}

	public String getShop_credit_level() {
		return shop_credit_level;
	}

	public void setShop_credit_level(String shop_credit_level) {
		this.shop_credit_level = shop_credit_level;
	}

	public String getShop_tech_num() {
		return shop_tech_num;
	}

	public void setShop_tech_num(String shop_tech_num) {
		this.shop_tech_num = shop_tech_num;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	/**
	 * Returns the array itself, so writing into an element changes this entity's images.
	 */
	public String[] getShop_images() {
		return shop_images;
	}

	/**
	 * Stores the given array without copying, so later changes the caller makes to it show up
	 * here.
	 */
	public void setShop_images(String[] shop_images) {
		this.shop_images = shop_images;
	}

	public String getShop_thumb() {
		return shop_thumb;
	}

	public void setShop_thumb(String shop_thumb) {
		this.shop_thumb = shop_thumb;
	}

}
