/*
 * Keeps the ids of an annual inspection record, its user and its car, two check dates, a check
 * unit, a cost and a remark. All are text, stored and returned through plain setters and getters.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * 车辆年检记录实体类
 * 
 */
public class VehicleAnnualInspection implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized objects readable after compatible changes
	 * to the class. Changing the number makes them unreadable.
	 */
	private static final long serialVersionUID = 2665330261620676539L;

	private String id;

	private String mine_car_id;

	private String user_id;

	/**
	 * current_check_date and next_check_date are independent strings. Nothing here derives one
	 * from the other or checks their order.
	 */
	private String current_check_date;

	private String next_check_date;

	private String check_unit;

	/**
	 * check_money is text, so any sum or comparison needs parsing by the caller.
	 */
	private String check_money;

	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMine_car_id() {
		return mine_car_id;
	}

	public void setMine_car_id(String mine_car_id) {
		this.mine_car_id = mine_car_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCurrent_check_date() {
		return current_check_date;
	}

	public void setCurrent_check_date(String current_check_date) {
		this.current_check_date = current_check_date;
	}

	public String getNext_check_date() {
		return next_check_date;
	}

	public void setNext_check_date(String next_check_date) {
		this.next_check_date = next_check_date;
	}

	public String getCheck_unit() {
		return check_unit;
	}

	public void setCheck_unit(String check_unit) {
		this.check_unit = check_unit;
	}

	public String getCheck_money() {
		return check_money;
	}

	public void setCheck_money(String check_money) {
		this.check_money = check_money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
