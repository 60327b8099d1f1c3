package com.renvenix.golo3.interfaces.appraise.model;

import java.io.Serializable;
import java.util.List;

/**
 * The fields that a rating (AppraiseInfo) and a rating of a kind (TypeAppraise) share; they differ only in the form of created.
 */
public abstract class BaseAppraise implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appraise_id;
	private String user_id;
	private String nick_name;
	private String sex;
	private String signature;
	private String face_ver;
	private String reg_zone;
	private String car_logo;
	private String car_name;
	private String car_plate;
	private String car_series;
	private String public_id;
	private String type;
	private String content;
	private String total;
	private String skill;
	private String serve;
	private String attitude;
	private List<List<String>> img;
	private Redundancy json;

	public String getAppraise_id() {
		return appraise_id;
	}

	public void setAppraise_id(String appraise_id) {
		this.appraise_id = appraise_id;
	}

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public String getCar_logo() {
		return car_logo;
	}

	public void setCar_logo(String car_logo) {
		this.car_logo = car_logo;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getCar_plate() {
		return car_plate;
	}

	public void setCar_plate(String car_plate) {
		this.car_plate = car_plate;
	}

	public String getCar_series() {
		return car_series;
	}

	public void setCar_series(String car_series) {
		this.car_series = car_series;
	}

	public String getPublic_id() {
		return public_id;
	}

	public void setPublic_id(String public_id) {
		this.public_id = public_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getServe() {
		return serve;
	}

	public void setServe(String serve) {
		this.serve = serve;
	}

	public String getAttitude() {
		return attitude;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	public List<List<String>> getImg() {
		return img;
	}

	public void setImg(List<List<String>> img) {
		this.img = img;
	}

	public Redundancy getJson() {
		return json;
	}

	public void setJson(Redundancy json) {
		this.json = json;
	}
}
