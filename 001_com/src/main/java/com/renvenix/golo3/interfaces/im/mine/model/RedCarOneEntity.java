package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 转让车辆收入红包 / 排行红包: rank, data and data_type of the ranking the packet rewards.
 */
public class RedCarOneEntity extends RedDefaultEntity {

	private static final long serialVersionUID = 1L;

	private String sn;
	private String data;
	private String date;
	private String type;
	private String data_type;
	private String rank;
	private String rank_date;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData_type() {
		return data_type;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank_date() {
		return rank_date;
	}

	public void setRank_date(String rank_date) {
		this.rank_date = rank_date;
	}
}
