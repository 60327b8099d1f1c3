package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 翼卡通话消费红包或者流量消费红包 (行程红包): 行程 sn, 起终点与起止时间.
 */
public class RedPathEntity extends RedDefaultEntity {

	private static final long serialVersionUID = 1L;

	private String sn;// 行程sn号
	private String from;// 起点
	private String destination;// 终点
	private String strStartTime;// 开始时间
	private String strEndTime;// 结束时间
	private String trip_id;// 旅程tripid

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
