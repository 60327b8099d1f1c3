package com.renvenix.golo3.socket.message;

/**
 * 命令报文
 */
public class CmdCode {
	/**
	 * 打开wifi模块
	 */
	public static final byte CMD_OPEN_WIFI = (byte) 0x01;
	/**
	 * 车辆实时监控
	 */
	public static final byte CMD_CAR_REAL_MONITORING = (byte) 0x02;
	/**
	 * 设置WiFi密码
	 */
	public static final byte CMD_SET_WIFI_PASSWORD = (byte) 0x03;
	/**
	 * 查询wifi密码
	 */
	public static final byte CMD_QUERY_WIFI_PASSWORD = (byte) 0x04;
	/**
	 * 设置wifi休眠时间
	 */
	public static final byte CMD_SET_WIFI_SlEEP_TIME = (byte) 0x05;
	/**
	 * 查询wifi休眠时间
	 */
	public static final byte CMD_QUERY_WIFI_SLEEP_TIME = (byte) 0x06;
	/**
	 * 查询wifi SSID
	 */
	public static final byte CMD_QUERY_WIFI_SSID = (byte) 0x08;
	/**
	 * 设置wifi SSID
	 */
	public static final byte CMD_SET_WIFI_SSID = (byte) 0x09;
	/**
	 * 设置wifi列表
	 */
	public static final byte CMD_SET_WIFI_PASSWORD_AND_SSID = (byte) 0x0A;
	/**
	 * 车辆信息
	 */
	public static final byte CMD_BLUETOOTH_GET_CAR_INFO = (byte) 0x0B;
	/**
	 * 车辆硬件切换网络模式 增加wifi/蓝牙WiFi才用此宏定义
	 */
	public static final byte CMD_SWITCH_NET_MODEL = (byte) 0x0C;

	/**
	 * 查询蓝牙连接超时时间 增加wifi/蓝牙蓝牙才用此宏定义
	 */
	public static final byte CMD_QUERY_BLUETOOTH_DPU_HOLD_CONNECT = (byte) 0x0D;
	/**
	 * 硬件版本查询
	 */
	public static final byte CMD_BLUETOOTH_GET_HARDWARE_VERSION = (byte) 0x0E;
	
	/**
	 * 蓝牙配置指令
	 */
	public static final byte CMD_BLUETOOTH_GET_HARDWARE_SETTING = (byte) 0x0F;
	
}
