/*
 * Holds integer event codes 0x60001 to 0x60007 for location results, route queries, Bluetooth OBD
 * connect start, stop and results, and app version queries; it extends PropertyObservable and adds
 * only these constants.
 */
package com.renvenix.golo3.socket.bluetooth;

import com.renvenix.golo3.tools.PropertyObservable;

public class BlueToothTrackEventCodeManager extends PropertyObservable {

	/** 获取定位结果 */
	public final static int LOCATION_RESULT_NOTIFY = 0x60001;

	/** 查询行驶路线 */
	public final static int LOCATION_RESULT_QUERY = 0x60002;

	/** 开始蓝牙检测 */
	public final static int START_BLUETOOTH_OBD_CONNECT = 0x60003;

	/** 停止蓝牙检测 */
	public final static int STOP_BLUETOOTH_OBD_CONNECT = 0x60004;

	/** 蓝牙返回检测信息 */
	public final static int TRACK_LOCATION_RESULT_START = 0x60005;

	/** 蓝牙连接 结果 */
	public final static int BLUETOOTH_OBD_RESULT_NOTIFY = 0x60006;
	
	/** 查询下载app 的最新版本 成功*/
	public final static int QUERY_DOWNLOAD_VERSION_SUCCESS = 0x60007;

}
