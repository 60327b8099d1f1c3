/*
 * Int result codes for a connector activation or registration step, with 0 meaning success and
 * each other constant a distinct outcome. No mapping from code to behavior exists here.
 */
package com.renvenix.golo3.interfaces.car.connector.model;

public class ConnectorActivateResultCode {
	public static final int SUCCESS = 0;
	/** 转接头版本不匹配 */
	public static final int CONNECTOR_VERSION_ERROR = 606;
	/** 出现错误，注册失败 */
	public static final int REGISTER_ERROR = 605;
	/** 已经注册完转接头 */
	public static final int ALREADY_REGISTER = 651;
	/** 已经注册其他转接头 */
	public static final int ALREADY_REGISTER_OTHER = 659;
	/** 第一次密码错误 */
	public static final int PWD_ERROR_FIRST = 383;
	/**
	 * Its value differs from PWD_ERROR_FIRST, so callers can tell the two cases apart.
	 */
	public static final int PWD_ERROR_RECYCLE = 655;
	/** 未注册转接头 */
	public static final int REGISTER_NO = 658;
}
