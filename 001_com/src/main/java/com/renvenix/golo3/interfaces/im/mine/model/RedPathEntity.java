package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 翼卡通话消费红包或者流量消费红包 (行程红包): 行程 sn, 起终点与起止时间.
 */
public class RedPathEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String target;// 交易对象
	private String amount;// 交易金额(元)
	private String trade_title;// 交易标题
	private String created;// 交易时间
	private String img_url;// 交易图片
	private String sn;// 行程sn号
	private String from;// 起点
	private String destination;// 终点
	private String strStartTime;// 开始时间
	private String strEndTime;// 结束时间
	private String trip_id;// 旅程tripid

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

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public String getTrip_id() {
		return trip_id;
	}

	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}
}
