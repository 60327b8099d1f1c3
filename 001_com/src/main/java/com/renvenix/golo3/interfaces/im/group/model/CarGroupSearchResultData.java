package com.renvenix.golo3.interfaces.im.group.model;

import java.util.List;

/**
 * A car group found by the car group search: name, pictures, description, level, classify,
 * members, shared cars and labels.
 */
public class CarGroupSearchResultData {

	private String group_id;
	private String name;
	private String avatar_thumb;
	private String avatar_drive;
	private String des;
	private String level;
	private String classify;
	private int count_member;
	private int count_car_share;
	private List<String> label;

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar_thumb() {
		return avatar_thumb;
	}

	public void setAvatar_thumb(String avatar_thumb) {
		this.avatar_thumb = avatar_thumb;
	}

	public String getAvatar_drive() {
		return avatar_drive;
	}

	public void setAvatar_drive(String avatar_drive) {
		this.avatar_drive = avatar_drive;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public int getCount_member() {
		return count_member;
	}

	public void setCount_member(int count_member) {
		this.count_member = count_member;
	}

	public int getCount_car_share() {
		return count_car_share;
	}

	public void setCount_car_share(int count_car_share) {
		this.count_car_share = count_car_share;
	}

	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}
}
