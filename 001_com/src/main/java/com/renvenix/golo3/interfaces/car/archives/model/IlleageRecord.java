/*
 * Carries one traffic violation record as strings: vehicle identifiers, place, action, handling
 * agency, fine, points, date, number and handling type. Values are stored exactly as set, and
 * nothing is parsed or checked here. compareTo orders records by violation_date as text, so
 * sorting a list gives that textual order.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * Comparable lets Collections.sort order a list of records without a separate comparator.
 * Serializable lets a record be passed whole.
 */
public class IlleageRecord implements Serializable,Comparable<IlleageRecord> {
	private String id; 					//记录ID
	private String user_id; 			//用户ID
	private String mine_car_id; 		//爱车档案ID
	private String vin; 				//车架号
	private String engine_no; 			//发动机号
	private String violation_code; 		//车辆违章代码
	private String violation_area; 		//违章地点
	private String violation_action; 	//违章行为
	private String violation_agency; 	//处理机关
	/**
	 * The fine and the points are text. A caller that sums them must parse them and handle empty
	 * or non-numeric values.
	 */
	private String violation_money; 	//罚款金额
	private String violation_date; 		//违章时间
	private String violation_number; 	//违章编号
	private String violation_handle; 	//处理类型
	private String violation_score; 	//扣分
    private String car_num_city; 		//车辆归属
    /**
     * car_num and car_num_city are set separately, and nothing here joins them into a single
     * string.
     */
    private String car_num; 			//车辆归属数字
    private String city; 			    //城市
    private String type; 			    //类型
	 
	public String getCar_num() {
		return car_num;
	}
	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}
	public String getViolation_agency() {
		return violation_agency;
	}
	public void setViolation_agency(String violation_agency) {
		this.violation_agency = violation_agency;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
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
	public String getViolation_handle() {
		return violation_handle;
	}
	public void setViolation_handle(String violation_handle) {
		this.violation_handle = violation_handle;
	}
	public String getViolation_code() {
		return violation_code;
	}
	public void setViolation_code(String violation_code) {
		this.violation_code = violation_code;
	}
	public String getViolation_area() {
		return violation_area;
	}
	public void setViolation_area(String violation_area) {
		this.violation_area = violation_area;
	}
	public String getViolation_number() {
		return violation_number;
	}
	public void setViolation_number(String violation_number) {
		this.violation_number = violation_number;
	}
	public String getCar_num_city() {
		return car_num_city;
	}
	public void setCar_num_city(String car_num_city) {
		this.car_num_city = car_num_city;
	}
	public String getViolation_date() {
		return violation_date;
	}
	public void setViolation_date(String violation_date) {
		this.violation_date = violation_date;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
 
	public String getViolation_score() {
		return violation_score;
	}
	public void setViolation_score(String violation_score) {
		this.violation_score = violation_score;
	}
	public String getViolation_money() {
		return violation_money;
	}
	public void setViolation_money(String violation_money) {
		this.violation_money = violation_money;
	}	
	public String getViolation_action() {
		return violation_action;
	}
	public void setViolation_action(String violation_action) {
		this.violation_action = violation_action;
	}
    public String getEngine_no() {
		return engine_no;
	}
	public void setEngine_no(String engine_no) {
		this.engine_no = engine_no;
	}
	/**
	 * String comparison of violation_date is chronological only when every date uses one
	 * fixed-width format with the largest unit first. Both records need a non-null date, or a
	 * NullPointerException is thrown.
	 */
	@Override
	public int compareTo(IlleageRecord another) {
		return this.violation_date.compareTo(another.getViolation_date());
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
