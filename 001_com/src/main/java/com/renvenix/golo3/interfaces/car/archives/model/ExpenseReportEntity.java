/*
 * Holds one car's expense report: an amount for each cost category, a total, and a year text used
 * as the sort key, all stored as strings. The setters for report_year and report_month each also
 * append their value to year, so the key depends on the order of those calls. compareTo sorts
 * reports by that key.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

public class ExpenseReportEntity implements Serializable,
		Comparable<ExpenseReportEntity> {
	private String id;
	private String user_id;
	private String mine_car_id;
	private String report_year;
	private String report_month;
	private String oil;
	private String road_bridge;
	private String stop_car;
	private String maintenance;
	private String year_check;
	private String cost_count;
	private String insurance;
	private String rate;
	private String traffic_violation_cost;
	/**
	 * year acts as a sort key. Each call to setReport_year or setReport_month appends its
	 * argument, and setYear replaces the whole value.
	 */
	private String year;
	private String repare_money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMine_car_id() {
		return mine_car_id;
	}

	public void setMine_car_id(String mine_car_id) {
		this.mine_car_id = mine_car_id;
	}

	public String getReport_year() {
		return report_year;
	}

	public void setReport_year(String report_year) {
		this.report_year = report_year;
		// A null year counts as empty, so the first append starts a new key. Calling
		// setReport_year and then setReport_month gives the year text followed by the month text.
		// Calling either setter again appends once more.
		this.year = (this.year == null ? "" : this.year) + report_year;
	}

	public String getReport_month() {
		return report_month;
	}

	public void setReport_month(String report_month) {
		this.report_month = report_month;
		// This is the same append as in setReport_year. If the month is set before the year, the
		// key becomes the month text followed by the year text.
		this.year = (this.year == null ? "" : this.year) + report_month;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getRoad_bridge() {
		return road_bridge;
	}

	public void setRoad_bridge(String road_bridge) {
		this.road_bridge = road_bridge;
	}

	public String getStop_car() {
		return stop_car;
	}

	public void setStop_car(String stop_car) {
		this.stop_car = stop_car;
	}

	public String getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}

	public String getYear_check() {
		return year_check;
	}

	public void setYear_check(String year_check) {
		this.year_check = year_check;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCost_count() {
		return cost_count;
	}

	public void setCost_count(String cost_count) {
		this.cost_count = cost_count;
	}

	public String getTraffic_violation_cost() {
		return traffic_violation_cost;
	}

	public void setTraffic_violation_cost(String traffic_violation_cost) {
		this.traffic_violation_cost = traffic_violation_cost;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Compares the keys as text, character by character, so a key ending in month "9" sorts after
	 * one ending in "10". Both keys must be non-null, or a NullPointerException is thrown.
	 */
	@Override
	public int compareTo(ExpenseReportEntity another) {
		return this.year.compareTo(another.getYear());
	}
	public String getRepare_money() {
		return repare_money;
	}

	public void setRepare_money(String repare_money) {
		this.repare_money = repare_money;
	}
}
