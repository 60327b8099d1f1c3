/*
 * Integer ids that tell apart the nearby, recommended and new-friend list views; the three values
 * run consecutively from 2000.
 */
package com.renvenix.golo3.business.im.friends.logic;

public class FriendsConfigManager {

	// 附近好友好友列表
	public static final int NEAR_LISTVIEW = 2000;
	// 推荐好友列表
	public static final int RECOMMEND_LISTVIEW = 2001;
	// 新车友列表
	public static final int NEW_FRIENDS_LISTVIEW = 2002;
}
