package com.renvenix.golo3.interfaces.im.group.model;

import java.util.List;

/**
 * A car group near the user, as the nearby car groups list shows it: its distance (dis, -1 when
 * unknown) and position (360 when unknown), members (number), shared cars, level, classify and labels.
 */
public class CarGroupNearbyData {

	private String group_id;
	private String name;
	private String avatar_thumb;
	private float dis;
	private double lat;
	private double lon;
	private String standard;
	private String type;
	private String level;
	private String classify;
	private int number;
	private int count_car_share;
	private String des;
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

	public float getDis() {
		return dis;
	}

	public void setDis(float dis) {
		this.dis = dis;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getCount_car_share() {
		return count_car_share;
	}

	public void setCount_car_share(int count_car_share) {
		this.count_car_share = count_car_share;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}
}
