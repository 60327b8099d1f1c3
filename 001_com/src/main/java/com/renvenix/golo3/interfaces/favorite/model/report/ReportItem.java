/*
 * Serializable data object for one report entry that extends ReturnFalseCode, adding mostly String
 * fields plus two int fields, type and score. Apart from getShowTime, every method stores or
 * returns a field unchanged. getShowTime gives display code a time string that is never null or
 * empty, by substituting a fixed fallback when examination_time is missing.
 */
package com.renvenix.golo3.interfaces.favorite.model.report;

import android.text.TextUtils;

import com.renvenix.golo3.interfaces.im.friends.model.ReturnFalseCode;

public class ReportItem extends ReturnFalseCode {

	/**
	 * Fixed serialization version id; keep it unchanged so that previously serialized instances
	 * still deserialize.
	 */
	private static final long serialVersionUID = 3608494669939702314L;

	private String auto_code;

	private String serial_no;

	private String remark;

	private String car_type_name;

	private String addr;

	/**
	 * money and money_type are stored as plain Strings, with no numeric parsing.
	 */
	private String money;

	private String money_type;

	private String title;

	private String text;

	/**
	 * Coordinates are kept as Strings, unparsed and unvalidated, exactly as set.
	 */
	private String car_lat;

	private String car_lon;

	/**
	 * type and score are ints that read 0 until set, and no range is checked.
	 */
	private int type;

	private int score;

	// 帖子id
	private String post_id;

	// 回复数
	private String reply_count;

	// 帖子编号
	private String post_num;

	private String diagnosis_time;

	private String examination_time;

	private String car_logo;

	private String car_num_theme;

	private String mine_car_plate_num;

	private String id;

	private String url;

	/**
	 * isSlove is a String, not a boolean, and is returned exactly as stored.
	 */
	private String isSlove;

	public String getCar_lat() {
		return car_lat;
	}

	public void setCar_lat(String car_lat) {
		this.car_lat = car_lat;
	}

	public String getCar_lon() {
		return car_lon;
	}

	public void setCar_lon(String car_lon) {
		this.car_lon = car_lon;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getIsSlove() {
		return isSlove;
	}

	public void setIsSlove(String isSlove) {
		this.isSlove = isSlove;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney_type() {
		return money_type;
	}

	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCar_logo() {
		return car_logo;
	}

	public void setCar_logo(String car_logo) {
		this.car_logo = car_logo;
	}

	public String getCar_num_theme() {
		return car_num_theme;
	}

	public void setCar_num_theme(String car_num_theme) {
		this.car_num_theme = car_num_theme;
	}

	public String getExamination_time() {
		return examination_time;
	}

	public void setExamination_time(String examination_time) {
		this.examination_time = examination_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMine_car_plate_num() {
		return mine_car_plate_num;
	}

	public void setMine_car_plate_num(String mine_car_plate_num) {
		this.mine_car_plate_num = mine_car_plate_num;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDiagnosis_time() {
		return diagnosis_time;
	}

	public void setDiagnosis_time(String diagnosis_time) {
		this.diagnosis_time = diagnosis_time;
	}

	/**
	 * Returns examination_time as stored unless TextUtils.isEmpty reports it null or empty, or its
	 * trimmed text equals "null", in which case the fixed fallback is returned. For example, "
	 * null " trims to "null" and yields the fallback, while a whitespace-only value matches
	 * neither test and comes back unchanged. diagnosis_time is not consulted, even when
	 * examination_time is missing.
	 */
	public String getShowTime() {
		String time;
		if (TextUtils.isEmpty(examination_time)
				|| examination_time.trim().equals("null")) {
			time = "1970-01-01 00:00:00";
		} else {
			time = examination_time;
		}
		return time;
	}

	public String getAuto_code() {
		return auto_code;
	}

	public void setAuto_code(String auto_code) {
		this.auto_code = auto_code;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_num() {
		return post_num;
	}

	public void setPost_num(String post_num) {
		this.post_num = post_num;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
