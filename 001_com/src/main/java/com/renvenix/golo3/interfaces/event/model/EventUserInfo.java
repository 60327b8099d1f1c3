/*
 * Per-activity view of a user, extending UserInfo with fields that apply to one event. These are
 * approval state, activity status, distance, a check flag, two long timestamps, an attached
 * comment, and the user's car details. getType and setType are overridden to use this class's own
 * type field, so code holding a UserInfo reference reads the activity status stored here. Every
 * field is a plain value set through its setter, with no checks or derived values.
 */
package com.renvenix.golo3.interfaces.event.model;

import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;

/**
 * 
 * 用户信息
 * 
 */
public class EventUserInfo extends UserInfo {

	private static final long serialVersionUID = 7277417088967610316L;
	private String post_id;
	/**
	 * 状态：审批状态
	 */
	private int state;
	/**
	 * 活动状态
	 */
	private String type;
	/**
	 * Kept as a string, so any formatting or units come from whoever sets it.
	 */
	private String distance;
	private int is_check;
	private long t_created;
	private long t_opera;
	/**
	 * The comment this user attached within the event, if any.
	 */
	private EventCommentInfo commentInfo;
	
	private String mine_car_id;	
	private String car_series_id;
	private String car_series_name;
	private String share_car_series_name;	
	private String car_sub_type_name;
	private String mine_car_plate_num;
	
	/**
	 * The accessor is spelled car_serial_name but reads and writes the car_series_name field. No
	 * getter uses the field's own name.
	 */
	public String getCar_serial_name() {
		return car_series_name;
	}

	public void setCar_serial_name(String car_serial_name) {
		this.car_series_name= car_serial_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public int getIs_check() {
		return is_check;
	}

	public void setIs_check(int is_check) {
		this.is_check = is_check;
	}	
	
	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	/**
	 * Overrides UserInfo, so calls through the parent type read and write this field rather than
	 * the parent's storage.
	 */
	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getT_created() {
		return t_created;
	}

	public void setT_created(long t_created) {
		this.t_created = t_created;
	}

	public long getT_opera() {
		return t_opera;
	}

	public void setT_opera(long t_opera) {
		this.t_opera = t_opera;
	}

	public EventCommentInfo getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(EventCommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}

	public String getMine_car_id() {
		return mine_car_id;
	}

	public void setMine_car_id(String mine_car_id) {
		this.mine_car_id = mine_car_id;
	}

	public String getCar_series_id() {
		return car_series_id;
	}

	public void setCar_series_id(String car_series_id) {
		this.car_series_id = car_series_id;
	}

	public String getShare_car_series_name() {
		return share_car_series_name;
	}

	public void setShare_car_series_name(String share_car_series_name) {
		this.share_car_series_name = share_car_series_name;
	}

	public String getCar_sub_type_name() {
		return car_sub_type_name;
	}

	public void setCar_sub_type_name(String car_sub_type_name) {
		this.car_sub_type_name = car_sub_type_name;
	}

	public String getMine_car_plate_num() {
		return mine_car_plate_num;
	}

	public void setMine_car_plate_num(String mine_car_plate_num) {
		this.mine_car_plate_num = mine_car_plate_num;
	}
	
	
}
