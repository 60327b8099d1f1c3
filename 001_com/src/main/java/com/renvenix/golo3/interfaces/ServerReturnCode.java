/*
 * Holds the numeric codes that the server's "code" field is compared against. The interfaces shown
 * compare only against SUCCESSFUL.
 */
package com.renvenix.golo3.interfaces;

/**
 * 服务端返回码定义
 *@ClassName ServerReturnCode
 */
public final class ServerReturnCode {

	/**
	 * Same value the interfaces report as code when no server reply could be read.
	 */
	public static final int EXCEPTION = -1;
	/**
	 * 成功
	 */
	public static final int SUCCESSFUL = 0;
	public static final int VERSION_WRONG = 40001;
	
	/**
	 * 请求服务端地址错误
	 */
	public static final int AREA_WRONG = 40000;

	/**
	 * 车主用户登录技师版本
	 */
	public static final int GOLO_LOGIN_TECH = 40002;

	/**
	 * 没有注册
	 */
	public static final int NO_REGISTERED = 100002;

	/**
	 * 普通认证
	 */
	// 已申请
	public static final int SELLER_APPLY = 140012;
	public static final int SELLER_APPLYING = 140013;
	// 未申请
	public static final int SELLER_NOT_APPLY = 140014;
	
	/**非商家用户登陆商家应用*/
	public static final int SELLER_NOT_USER = 100310;
	
	/**
	 * 密码错误
	 */
	public static final int PWD_ERROR = 100001;
}
