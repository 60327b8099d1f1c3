/*
 * Serializable holder for one entry in a ranked list: user, car, rank, support and status values,
 * all set and read through plain accessors with no validation.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

public class RankInfo implements Serializable {
	
	/**
	 * Fixed serialVersionUID, so adding fields keeps older serialized data loadable, while
	 * changing this number makes that data fail to load.
	 */
	private static final long	serialVersionUID	= 7451941216060240306L;

	private String data;

	private String user_id;

	private String nick_name;

	private String car_pic;

	private String thumb;

	private String rank;

	private String auto_code;

	private String is_master;
	private int pagerCount;
	private String carNum;
	/**
	 * Defaults to the string "0", so getRoles returns "0" rather than null until setRoles is
	 * called.
	 */
	private String roles = "0";

	private String hongbaoId;

	/**
	 * Primitive int, 0 until set, like pagerCount and support_count.
	 */
	private int status;

	public String getHongbaoId() {
		return hongbaoId;
	}

	public void setHongbaoId(String hongbaoId) {
		this.hongbaoId = hongbaoId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAuto_code() {
		return auto_code;
	}

	public void setAuto_code(String auto_code) {
		this.auto_code = auto_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCar_pic() {
		return car_pic;
	}

	public void setCar_pic(String car_pic) {
		this.car_pic = car_pic;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getIs_master() {
		return is_master;
	}

	public void setIs_master(String is_master) {
		this.is_master = is_master;
	}

	public int getPagerCount() {
		return pagerCount;
	}

	public void setPagerCount(int pagerCount) {
		this.pagerCount = pagerCount;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	/**
	 * Declared after the accessors but part of the same serialized state as the fields above.
	 */
	private int support_count;

	/**
	 * The getter is isSupport() and the setter is setIsSupport, so bean tools read a property
	 * named support but write one named isSupport.
	 */
	private boolean isSupport;

	private String sn;

	public int getSupport_count() {
		return support_count;
	}

	public void setSupport_count(int support_count) {
		this.support_count = support_count;
	}

	public boolean isSupport() {
		return isSupport;
	}

	public void setIsSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
}
