/*
 * A bean of SIM card data-usage values: a channel, start and end dates, money amounts and traffic
 * figures. Every field is a String that starts as null. Setters store values unchanged and getters
 * return them directly, so numbers and dates must be parsed by callers. No field is computed from
 * another.
 */
package com.renvenix.golo3.interfaces.car.connector.model;

/**
 * SIM卡流量数据
 */
public class SIMCardTrafficData {
	/** 渠道 */
	private String chanel;
	/** 流量结束日期 */
	private String flowEndDate;
	/**
	 * The amount is stored as text, so arithmetic on it needs parsing first.
	 */
	private String flowOver;
	/**
	 * No date format is enforced, and no check ensures that a start date comes before its matching
	 * end date.
	 */
	private String flowStartDate;
	private String simCardEndDate;
	/** sim卡月费 */
	private String simCardMoney;
	private String simCardStartDate;
	private String usedEndDate;
	/** 已经使用的流量数 */
	private String usedFlow;
	private String usedStartDate;
	/** sim卡国家流量 */
	private String countryOver;
	/** sim卡本地省份流量 */
	private String provinceOver;
	/** sim卡当月已使用流量 */
	private String monthUsed;

	/**
	 * The property name follows the field's spelling, chanel. That spelling is what any
	 * JavaBeans-style mapping by property name will see.
	 */
	public String getChanel() {
		return chanel;
	}

	public void setChanel(String chanel) {
		this.chanel = chanel;
	}

	public String getFlowEndDate() {
		return flowEndDate;
	}

	public void setFlowEndDate(String flowEndDate) {
		this.flowEndDate = flowEndDate;
	}

	public String getFlowOver() {
		return flowOver;
	}

	public void setFlowOver(String flowOver) {
		this.flowOver = flowOver;
	}

	public String getFlowStartDate() {
		return flowStartDate;
	}

	public void setFlowStartDate(String flowStartDate) {
		this.flowStartDate = flowStartDate;
	}

	public String getSimCardEndDate() {
		return simCardEndDate;
	}

	public void setSimCardEndDate(String simCardEndDate) {
		this.simCardEndDate = simCardEndDate;
	}

	public String getSimCardMoney() {
		return simCardMoney;
	}

	public void setSimCardMoney(String simCardMoney) {
		this.simCardMoney = simCardMoney;
	}

	public String getSimCardStartDate() {
		return simCardStartDate;
	}

	public void setSimCardStartDate(String simCardStartDate) {
		this.simCardStartDate = simCardStartDate;
	}

	public String getUsedEndDate() {
		return usedEndDate;
	}

	public void setUsedEndDate(String usedEndDate) {
		this.usedEndDate = usedEndDate;
	}

	/**
	 * usedFlow and monthUsed are separate fields. Neither is updated when the other changes.
	 */
	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	public String getUsedStartDate() {
		return usedStartDate;
	}

	public void setUsedStartDate(String usedStartDate) {
		this.usedStartDate = usedStartDate;
	}

	public String getCountryOver() {
		return countryOver;
	}

	public void setCountryOver(String countryOver) {
		this.countryOver = countryOver;
	}

	/**
	 * provinceOver and countryOver are independent. Nothing here sums them or compares them with
	 * flowOver.
	 */
	public String getProvinceOver() {
		return provinceOver;
	}

	public void setProvinceOver(String provinceOver) {
		this.provinceOver = provinceOver;
	}

	public String getMonthUsed() {
		return monthUsed;
	}

	public void setMonthUsed(String monthUsed) {
		this.monthUsed = monthUsed;
	}
}
