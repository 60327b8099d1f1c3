package com.renvenix.golo3.business.push;

/**
 * 车辆点赞排行榜的新赞（键：点赞人|日期）: the counts of GroupRankPushMsg, kept under their own key.
 */
public class CarRankPushMsg extends GroupRankPushMsg {

	public CarRankPushMsg() {
		super();
		file_key = "car_rank";
	}
}
