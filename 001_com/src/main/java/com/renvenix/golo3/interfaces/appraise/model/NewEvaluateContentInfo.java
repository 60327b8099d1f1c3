package com.renvenix.golo3.interfaces.appraise.model;

import java.io.Serializable;
import java.util.List;

/**
 * One rating in a shop's or technician's rating list (NewBusinessEvaluateInfo.content): the rater, the car, the scores, the text, its pictures and the reply, the star level and the time of the rating.
 */
public class NewEvaluateContentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appraise_id;
	private String user_id;
	private String nick_name;
	private String face_ver;
	private String reg_zone;
	private String car_name;
	private String car_series;
	private String type;
	private String count;
	private String skill;
	private String serve;
	private String attitude;
	private int star_level;
	private int evaluate_time;
	private List<List<String>> image;
	private String reply_msg;
	private Redundancy redundancy;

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

	public String getCar_name() {
		return car_name;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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

	public int getStar_level() {
		return star_level;
	}

	public void setStar_level(int star_level) {
		this.star_level = star_level;
	}

	public int getEvaluate_time() {
		return evaluate_time;
	}

	public void setEvaluate_time(int evaluate_time) {
		this.evaluate_time = evaluate_time;
	}

	public List<List<String>> getImage() {
		return image;
	}

	public void setImage(List<List<String>> image) {
		this.image = image;
	}

	public String getReply_msg() {
		return reply_msg;
	}

	public void setReply_msg(String reply_msg) {
		this.reply_msg = reply_msg;
	}

	public Redundancy getRedundancy() {
		return redundancy;
	}

	public void setRedundancy(Redundancy redundancy) {
		this.redundancy = redundancy;
	}
}
