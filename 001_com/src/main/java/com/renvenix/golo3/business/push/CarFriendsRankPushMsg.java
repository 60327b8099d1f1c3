package com.renvenix.golo3.business.push;

/**
 * 车友圈点赞排行榜的新赞（键：点赞人|日期）: the counts of GroupRankPushMsg, kept under their own key.
 */
public class CarFriendsRankPushMsg extends GroupRankPushMsg {

	public CarFriendsRankPushMsg() {
		super();
		file_key = "car_friends_rank";
	}
}
