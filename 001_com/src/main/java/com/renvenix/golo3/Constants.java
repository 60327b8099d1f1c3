/*
 * Holds string keys and integer request and result codes as compile-time constants with no state
 * or methods, so referencing code inlines the values and two names must not share a value unless
 * they are meant to be interchangeable.
 */
package com.renvenix.golo3;

/**
 * 常量类
 */
public class Constants {

	/**
	 * 紧急求援消息是否有接受者
	 */
	public static final String EMERGENCY_HAS_RECEIVER = "com.renvenix.golo3.hasreceiver";

	/**
	 * 紧急救援时间上限
	 */
	public static final int EMERGENCY_TIME_MAX = 120;

	/**
	 * These string values are plain lowercase words, so each must stay distinct from every other
	 * key used in the same map or bundle.
	 */
	public static final String TARGET_CLIENT = "target_client";
	public static final String CHECK_CLIENT = "check_client";
	public static final String CLIENT_FAN = "client_fan";
	public static final String TARGET_FAN = "target_fan";
	public static final String TARGET_TYPE = "target_type";

	public static final String IS_SETRESULT_KEY = "is_setResult_key";
	
	public static final String CHECK_LIST = "check_list";
	public static final String CHECK_AND_FAN_LIST = "check_and_fan_list";
	public static final String GET_USER_IDS = "user_ids";
	public static final String GET_USER_NAMES = "user_names";
	public static final String GET_TECH_USER_IDS = "tech_user_ids";
	public static final String GET_TECH_USER_NAMES = "tech_user_names";
	public static final String GET_USER_LIST = "get_user_list";
	public static final String group_leven = "level";
	public static final String CHECK_CLIENT_FRAGMENT = "check_client_fragment";
	// 请求跳转到登录界面的requestCode值
	public static final int LOGIN_REQUEST = 150;
	// 登录成功返回码
	public static final int LOGIN_RESULT = 151;
	// 请求跳转到好友登录界面的requestCode值
	public static final int FRIENDS_LOGIN_REQUEST = 153;
}
