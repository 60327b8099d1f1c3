/*
 * Serializable bean describing a report post: sn, report_id, type, title, the car_lon/car_lat and
 * tech_lon/tech_lat pairs, report_url, addr, accept_id and accept_uid, plus money and a reply
 * count. Every value is a plain string except the int count, and nothing is parsed or checked.
 * Setters overwrite freely, and toString renders a one-line dump.
 */
package com.renvenix.golo3.interfaces.car.report.model;

import java.io.Serializable;

public class PostReportInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Not set by the long constructor and left out of toString; only setMoney fills it.
	 */
	private String money;
	/**
	 * Fills the twelve string fields other than money; money stays null and reportReplyCount stays
	 * 0 until they are set.
	 */
	public PostReportInfo(String sn, String report_id, String type,
			String title, String car_lon, String car_lat, String tech_lon,
			String tech_lat, String report_url, String addr, String accept_id,
			String accept_uid) {
		super();
		this.sn = sn;
		this.report_id = report_id;
		this.type = type;
		this.title = title;
		this.car_lon = car_lon;
		this.car_lat = car_lat;
		this.tech_lon = tech_lon;
		this.tech_lat = tech_lat;
		this.report_url = report_url;
		this.addr = addr;
		this.accept_id = accept_id;
		this.accept_uid = accept_uid;
	}
	/**
	 * Leaves every string field null and reportReplyCount 0.
	 */
	public PostReportInfo() {
		super();
	}
	private String sn;
	private String report_id;
	private String type;
	private String title;
	/**
	 * Kept as strings, so any numeric use needs parsing by the caller, which must handle null or
	 * non-numeric text.
	 */
	private String car_lon;
	private String car_lat;
	private String tech_lon;
	private String tech_lat;
	private String report_url;
	private String addr;
	private String accept_id;
	private String accept_uid;
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getReport_id() {
		return report_id;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCar_lon() {
		return car_lon;
	}
	public void setCar_lon(String car_lon) {
		this.car_lon = car_lon;
	}
	public String getCar_lat() {
		return car_lat;
	}
	public void setCar_lat(String car_lat) {
		this.car_lat = car_lat;
	}
	public String getTech_lon() {
		return tech_lon;
	}
	public void setTech_lon(String tech_lon) {
		this.tech_lon = tech_lon;
	}
	public String getTech_lat() {
		return tech_lat;
	}
	public void setTech_lat(String tech_lat) {
		this.tech_lat = tech_lat;
	}
	public String getReport_url() {
		return report_url;
	}
	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getAccept_id() {
		return accept_id;
	}
	public void setAccept_id(String accept_id) {
		this.accept_id = accept_id;
	}
	public String getAccept_uid() {
		return accept_uid;
	}
	public void setAccept_uid(String accept_uid) {
		this.accept_uid = accept_uid;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * Lists the twelve constructor fields only; money and reportReplyCount do not appear, so two
	 * objects that differ only there print the same.
	 */
	@Override
	public String toString() {
		return "PostReportInfo [sn=" + sn + ", report_id=" + report_id
				+ ", type=" + type + ", title=" + title + ", car_lon="
				+ car_lon + ", car_lat=" + car_lat + ", tech_lon=" + tech_lon
				+ ", tech_lat=" + tech_lat + ", report_url=" + report_url
				+ ", addr=" + addr + ", accept_id=" + accept_id
				+ ", accept_uid=" + accept_uid + "]";
	}
	/**
	 * Primitive int, so an unset count reads as 0 rather than null, unlike every other field.
	 */
	private int reportReplyCount;
	public int getReportReplyCount() {
		return reportReplyCount;
	}
	public void setReportReplyCount(int reportReplyCount) {
		this.reportReplyCount = reportReplyCount;
	}
	
}
