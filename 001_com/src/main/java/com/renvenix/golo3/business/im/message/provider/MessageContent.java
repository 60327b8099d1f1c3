/*
 * Keeps app-wide message state as static members: roster type codes, alarm and subscription
 * message type keys, and in-memory maps that every caller shares. getRoster and getGroup read
 * through a cache. A miss queries the database, stores any entity found, and returns whatever the
 * map then holds. Nothing here removes entries, so a cached entity stays until other code changes
 * these maps.
 */
package com.renvenix.golo3.business.im.message.provider;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;

public class MessageContent {

	/***** 群类型 *****/
	/** 非业务展示群 **/
	public static       String      ROSTER_SHOWGROUP                   = "7";
	/** 业务展示群 **/
	public static       String      ROSTER_GROUP                       = "6";
	/** 车队群 **/
	public static       String      ROSTER_CAR_GROUP                   = "5";
	/** VMT认证群 */
	public static       String      ROSTER_PRO                         = "4";
	/** VMT群 */
	public static       String      ROSTER_VMT                         = "3";
	/** 公众群 */
	public static       String      ROSTER_PUBLIC                      = "2";
	/** 陌生人 **/
	public static       String      ROSTER_STRANGER                    = "1";
	/** 好友 **/
	public static       String      ROSTER_FRIEND                      = "0";

	/***** end 群类型 *****/

	/** 车辆列表 **/
	public static       String      carSnList                          = "";

	/**
	 * carSnList and carSnOwnList start empty and are mutable statics, so their contents depend on
	 * what other code assigns at run time.
	 */
	public static String carSnOwnList                          = "";
	/** 车辆告警unread消息类型 及 订阅消息 **/
	public static final int         RED_MATURITY                       = 107;

	public static final int         ELECTRONIC_FENCE_IN                = 31;

	public static final int         ELECTRONIC_FENCE_OUT               = 32;

	public static final int         MY_SUBSCRIPTIONS                   = 199;

	/** 告警展示群 **/
	public static final String TYPE_ALARM_UNREAD_MSG = MessageParameters.LITTLE_HELP_MSG + "_ALARM";
	/** 位移展示群 **/
	public static final String TYPE_TRIP_UNREAD_MSG = MessageParameters.LITTLE_HELP_MSG + "_TRIP";
	/** 电子围栏公告展示群 **/
	public static final String TYPE_FENCE_UNREAD_MSG = MessageParameters.LITTLE_HELP_MSG + "_FENCE";
	/** 我的订阅号公告展示群 **/
	public static final String TYPE_SUBSCRIPTIONS_UNREAD_MSG = MessageParameters.LITTLE_HELP_MSG + "_SUBSCRIPTIONS";
	/** 设置地图类型MapView ：单地图 **/
	public static final int         TYPE_SIGLE_MAP                     = 33;
	/** 设置地图类型MapView ：多地图 **/
	public static final int         TYPE_MORE_MAP                      = 34;

	/**
	 * These type tags are non-final statics, so any code can reassign them for the whole process.
	 */
	public static       String      VMT_PRO                            = "VMT_PRO";
	public static       String      PRO                                = "PRO";
	public static       String      SAY_HELLO_TYPE                     = "SAY_HELLO_TYPE";
	public static       String      PUBLIC_TYPE                        = "PUBLIC_TYPE";
	/**
	 * msg_data and the three maps are created once per process and shared; only rosterList and
	 * groupList are filled here, by getRoster and getGroup.
	 */
	public static    ArrayList<HistoryEntity>   msg_data      = new ArrayList<>();
	public static    Map<String, HistoryEntity> public_data   = new HashMap<>();
	public static    Map<String, RosterEntity>  rosterList    = new HashMap<>();
	public static    Map<String, GroupEntity>   groupList     = new HashMap<>();

	/**
	 * A null query result is not cached, so an unknown id hits the roster table again on every
	 * call. A database exception is printed and null is returned unless the id was already cached.
	 * For example, the first call for a stored id loads and caches it, and the second call returns
	 * the cached entity without a query.
	 */
	public static RosterEntity getRoster(String id){
		if(!rosterList.containsKey(id)){
			/** 查询好友表 **/
			try {
				RosterEntity re = DaoMaster.getInstance().getSession().getRosterDao().queryRoster(id, RosterDao.Type.single);
				if(re != null) {
					rosterList.put(id, re);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return rosterList.get(id);
	}

	/**
	 * Works like getRoster against the group table, with the same handling of misses and
	 * exceptions.
	 */
	public static GroupEntity getGroup(String id){
		if(!groupList.containsKey(id)){
			try {
				GroupEntity nge = DaoMaster.getInstance().getSession().getGroupDao().queryGroup(id);
				if (nge != null) {
					groupList.put(id, nge);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return groupList.get(id);
	}


}
