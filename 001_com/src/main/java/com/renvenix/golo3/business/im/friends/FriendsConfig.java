/*
 * String constants for the friends and group screens, used as keys, values and notice names. The
 * class has no state and no logic.
 */
package com.renvenix.golo3.business.im.friends;

/**
 * Has only static final String fields, so every member is read statically and no instance is
 * needed.
 */
public class FriendsConfig {

	/** 群创建数据存储 */
	public static final String GROUP_CREATE_INVITE_KEY = "GROUP_CREATE_INVITE_KEY";
	/** 群创建邀请好友信息 */
	public static final String GROUP_CREATE_INVITE_NAMES = "GROUP_CREATE_INVITE_NAMES";
	public static final String GROUP_CREATE_INVITE_IDS = "GROUP_CREATE_INVITE_IDS";
	public static final String GROUP_CREATE_INVITE_FRIENDS = "GROUP_CREATE_INVITE_FRIENDS";
	/** 是否是自己推荐好友 **/
	public static final String GROUP_INFO_RECOME_KEY = "GROUP_INFO_RECOME_KEY";
	public static final String GROUP_INFO_RECOME_VALUE = "GROUP_INFO_RECOME_VALUE";
	/** 是否是外部邀请加群 **/
	public static final String GROUP_INFO_INVITE_KEY = "GROUP_INFO_INVITE_KEY";
	public static final String GROUP_INFO_INVITE_VALUE = "GROUP_INFO_INVITE_VALUE";
	/** 群入口数据存储 */
	public static final String FRIENDS_GROUP_TAG_KEY = "GROUP_TAG";
	/** 群名称*/
	public static final String GROUP_NAME = "GROUP_NAME";
	/** 数据存储 */
	public static final String SEARCH_TO_SEARCH_KEY = "SEARCH_TO_SEARCH_KEY";
	public static final String SEARCH_REPORT_KEY = "SEARCH_REPORT_KEY";
	public static final String SEARCH_CAR_GROUP_KEY = "SEARCH_CAR_GROUP_KEY";
	public static final String SEARCH_TECH_KEY = "SEARCH_TECH_KEY";
	public static final String SEARCH_CONTACT_KEY = "SEARCH_CONTACT_KEY";
	public static final String SEARCH_CONTACT_ID_BACK = "SEARCH_CONTACT_ID_BACK";
	public static final String FRIENDS_SEARCH_FRIEND_KEY = "FRIENDS_SEARCH_FRIEND_KEY";

	/** 搜索结果详情类型 */
	public static final String INFOMATION_SEARCH_FRIEND_DETAIL = "friendinfo";
	public static final String INFOMATION_SEARCH_TECH_DETAIL = "technicianinfo";

	/** 信息到详情跳转标志 */
	public static final String INFOMATION_SKIP_TYPE_KEY = "INFOMATION_SKIP_TYPE_KEY";
	/**
	 * The skip-type values are the strings "0" to "3", not ints, so a reader must compare them as
	 * strings with equals.
	 */
	public static final String INFOMATION_SKIP_SELF_VALUE = "0";
	public static final String INFOMATION_SKIP_FRIEND_VALUE = "1";
	public static final String INFOMATION_SKIP_TECH_VALUE = "2";
	public static final String INFOMATION_SKIP_SEARCH_VALUE = "3";// 默认展示搜索搜索,数据展示风格跟我的资料一样
	public static final String INFOMATION_SKIP_TARGET_KEY = "INFOMATION_SKIP_TARGET_KEY";

	public static final String GROUP_SEND_MESSAGE = "GROUP_SEND_MESSAGE";
	/** 发送单人信息 */
	public static final String GROUP_SEND_MESSAGE_SINGLE = "GROUP_SEND_MESSAGE_SINGLE";
	/** 发送多人信息（车友和粉丝） */
	public static final String GROUP_SEND_MORE_CLIENT_AND_FANS = "GROUP_SEND_MORE_CLIENT_AND_FANS";

	/** 手机注册后改变状态进入好友主页 */
	public static final String FRIENDS_FIRST_MOBILE_ACTIVITY = "MOBILE_ACTIVITY";
	/** 用户点击导入建议后推荐列表倒入数据 */
	public static final String FRIENDS_FIRST_MOBILE_IMPORT = "MOBILE_IMPORT";

	/** 选择好友选择所有参数标志 */
	public static final String EXTRA_SELECTED_FRIENDS = "com.renvenix.golo3.extra.SELECTED_FRIENDS";
	/** 通讯录选择手机联系人标志 */
	public static final String FRIENDS_MOBILE_INVITE_SELECT = "FRIENDS_MOBILE_INVITE_SELECT";
	/** 通讯录邀请好友返回状态跳转到的主页面 */
	public static final String FRIENDS_MOBILE_INVITE_RESULT = "FRIENDS_MOBILE_INVITE_RESULT";

	/** 群等级-创建群需要的等级 */
	public static final String GROUP_LEVEL = "GROUP_LEVEL";
	/** 添加好友成功发送的广播 */
	public static final String FRIENDS_ADD_NOTICE = "FRIENDS_ADD_NOTICE";
	/** 接受或者拒绝好友申请后刷新更新广播 */
	public static final String UPDATE_FRIENDS_NOTICE = "UPDATE_FRIENDS_NOTICE";
	/** 接受入群邀请或者参与群聊天的拒绝广播 */
	public static final String UPDATE_GROUP_NOTICE = "UPDATE_GROUP_NOTICE";
}
