/*
 * Holds one transaction as seven strings: target, amount, title, creation time, image URL, order
 * id and name, each with a plain getter and setter and no parsing. It matches RedDiagnosisEntity
 * field for field, and RedParent keeps one in its redEmergencyEntity field.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 线下拥堵出警消费红包数据模型
 * 
 */
public class RedEmergencyEntity implements Serializable {
	private String target;// 交易对象
	private String amount;// 交易金额(元)
	private String trade_title;// 交易标题
	/**
	 * Creation time is stored as given; no date format is enforced, so any string is kept.
	 */
	private String created;// 交易时间
	private String img_url;// 交易图片
	private String order_id;//交易单号
	private String name;//交易名称

	public String getTarget() {
		return target;
	}

	public String getAmount() {
		return amount;
	}

	public String getTrade_title() {
		return trade_title;
	}

	public String getCreated() {
		return created;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getName() {
		return name;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTrade_title(String trade_title) {
		this.trade_title = trade_title;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
