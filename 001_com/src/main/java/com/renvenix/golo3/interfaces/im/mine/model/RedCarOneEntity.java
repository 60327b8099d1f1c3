package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 转让车辆收入红包 / 排行红包: rank, data and data_type of the ranking the packet rewards.
 */
public class RedCarOneEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String target;// 交易对象
	private String amount;// 交易金额(元)
	private String trade_title;// 交易标题
	private String created;// 交易时间
	private String img_url;// 交易图片
	private String name;
	private String sn;
	private String data;
	private String date;
	private String type;
	private String data_type;
	private String rank;
	private String rank_date;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTrade_title() {
		return trade_title;
	}

	public void setTrade_title(String trade_title) {
		this.trade_title = trade_title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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
