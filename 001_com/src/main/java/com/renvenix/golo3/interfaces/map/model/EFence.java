/*
 * Holds one electronic fence record: a named latitude/longitude rectangle with a center point, an
 * on/off switch, an alarm flag, a selection flag and a group id. Identity rests on bounds_id alone
 * in both equals and hashCode, so hash-based collections treat fences with the same bounds_id as
 * one.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/** 电子栅栏类 */
public class EFence implements Serializable {
	public int _id;
	public String serial_no;// 电子栅栏流水号
	public String bounds_id;// 绘图id
	public String name;// 电子栅栏名称
	public String describe;// 电子栅栏描述
	public double min_latitude;
	public double max_latitude;
	public double max_longitude;
	public double min_longitude;
	public double center_longitude;
	public double center_latitude;
	public int if_on;// 电子栅栏是否开启
	/**
	 * Defaults to "0", so a fence built by either constructor starts with a non-null if_sms.
	 */
	public String if_sms="0";// 是否告警
	public boolean isCheck;
	public String group_id;

	public EFence() {
	}
	/**
	 * Widens the four ints to doubles in this pairing: leftx to min_latitude, rightx to
	 * max_latitude, topy to max_longitude, buttomy to min_longitude; center, serial number,
	 * bounds_id and switch stay at their defaults.
	 */
	public EFence(String name, int leftx, int rightx, int topy, int buttomy, String describe) {
		this.describe = describe;
		this.name = name;
		this.min_latitude = leftx;
		this.max_latitude = rightx;
		this.max_longitude = topy;
		this.min_longitude = buttomy;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getDescribe() {
		return describe;
	}
	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBounds_id() {
		return bounds_id;
	}
	public void setBounds_id(String bounds_id) {
		this.bounds_id = bounds_id;
	}
	public String getSerial_no() {
		return serial_no;
	}
	public double getMin_latitude() {
		return min_latitude;
	}
	public void setMin_latitude(double min_latitude) {
		this.min_latitude = min_latitude;
	}
	public double getMax_latitude() {
		return max_latitude;
	}
	public void setMax_latitude(double max_latitude) {
		this.max_latitude = max_latitude;
	}
	public double getMax_longitude() {
		return max_longitude;
	}
	public void setMax_longitude(double max_longitude) {
		this.max_longitude = max_longitude;
	}
	public double getMin_longitude() {
		return min_longitude;
	}
	public void setMin_longitude(double min_longitude) {
		this.min_longitude = min_longitude;
	}
	public double getCenter_longitude() {
		return center_longitude;
	}
	public void setCenter_longitude(double center_longitude) {
		this.center_longitude = center_longitude;
	}
	public double getCenter_latitude() {
		return center_latitude;
	}
	public void setCenter_latitude(double center_latitude) {
		this.center_latitude = center_latitude;
	}

	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public int getIf_on() {
		return if_on;
	}
	public void setIf_on(int if_on) {
		this.if_on = if_on;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getIf_sms() {
		return if_sms;
	}
	public void setIf_sms(String if_sms) {
		this.if_sms = if_sms;
	}
	/**
	 * The argument is cast without a type check and its bounds_id is dereferenced, so it must be a
	 * non-null EFence whose bounds_id is set.
	 */
	public boolean equals(Object object) {
		return ((EFence) object).getBounds_id().equals(this.bounds_id);
	}
	/**
	 * Uses the same single key as equals and maps a null bounds_id to 0, so equal fences share a
	 * hash.
	 */
	public int hashCode() {
		return bounds_id == null ? 0 : bounds_id.hashCode();
	}
}
