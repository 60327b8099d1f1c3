package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * A user found near a point (find nearby, emergency helpers, shops and technicians nearby): who he
 * is, his car, where he is (lat, lon) and how far (dis, metres); total is the number of users the
 * search found in all.
 */
public class LBSNearByUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String nick_name;
	private String public_name;
	private String face;
	private String face_ver;
	private String reg_zone;
	private int sex;
	private int roles;
	private String signature;
	private String status;
	private String is_friend;
	private String car_name;
	private String car_series;
	private String car_flag;
	private String phone;
	private String address;
	private String skill;
	private double lat;
	private double lon;
	private double dis;
	private boolean certified;
	private int total;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPublic_name(String public_name) {
		this.public_name = public_name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getRoles() {
		return roles;
	}

	public void setRoles(int roles) {
		this.roles = roles;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getCar_series() {
		return car_series;
	}

	public void setCar_series(String car_series) {
		this.car_series = car_series;
	}

	public String getCar_flag() {
		return car_flag;
	}

	public void setCar_flag(String car_flag) {
		this.car_flag = car_flag;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

	public boolean isCertified() {
		return certified;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
