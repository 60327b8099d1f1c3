/*
 * Collects the server endpoints as constants: upload, report, serial lookup, version, download and
 * configuration URLs, plus long-connection host names and a port. Most domestic field has an
 * _abroad twin with the same base name, and callers choose between the two. Several URLs end in
 * "?" or "serial_no=", so callers build a request by appending parameters or a serial number
 * directly to the constant. isUrlflag is the only method, and it returns a literal false rather
 * than reading urlFlag.
 */
package com.renvenix.golo.common;

public class SetUrl {
	/**
	 * Private and never read in this class; isUrlflag does not consult it.
	 */
	private final static boolean urlFlag = false;
	
	public final static String URLCAN = "http://api.vendor-b.example/boss/?action=user_can_info_ws.upload";// 上传数据到服务器
	public final static String URLReport = "http://apps.api.vendor-b.example/?action=report_service.apk_upload_report";// 新版失败上报
	public final static String GetserialNUM_URL = "http://mycar.api.vendor-c.example/services/sysProductService";// 获取盒子车机映射crc32列表
	public final static String MaxVersion_URL = "http://mycar.api.vendor-c.example/services/publicSoftService";// 获取盒子最新版本号
	public final static String downloadURL = "http://mycar.api.vendor-c.example/mobile/softCenter/goloSoftUpgrade.action";// 获取盒子下载的版本号
	/**
	 * Ends in "?", so query parameters are appended straight after it, e.g. DownLoadAPK_URL +
	 * "a=1" gives ".../pointdown?a=1".
	 */
	public final static String DownLoadAPK_URL = "http://mycar.api.vendor-c.example/pointdown?";// 获取盒子更新包
	/**
	 * Ends with "serial_no=", so the caller concatenates the serial number to form the full
	 * request URL.
	 */
	public final static String configURL = "http://apps.api.vendor-b.example/?action=configure_service.config_cars&serial_no=";// 车机版本获取所有配置
	//国际化
	public final static String URLCAN_abroad = "http://api.us.vendor-b.example/boss/?action=user_can_info_ws.upload";// 上传数据到服务器
	public final static String URLReport_abroad = "http://apps.us.api.vendor-b.example/?action=report_service.apk_upload_report";// 新版失败上报
	public final static String GetserialNUM_URL_abroad = "http://mycar.us.vendor-c.example/services/sysProductService";//获取序列号
	public final static String MaxVersion_URL_abroad = "http://mycar.us.vendor-c.example/services/publicSoftService";//获取版本号
	public final static String downloadURL_abroad =  "http://mycar.us.vendor-c.example/mobile/softCenter/goloSoftUpgrade.action";//下载更新包
	public final static String DownLoadAPK_URL_abroad =  "http://mycar.us.vendor-c.example/pointdown?";//续传更新包
	public final static String configURL_abroad = "http://apps.us.api.vendor-b.example/?action=configure_service.config_cars&serial_no=";// 车机版本获取所有配置


	public final static String uploadURL = "http://api.vendor-b.example/gathercenterwebapi/?action=apk_log.upload";// 上传APK Log
	public final static String uploadURL_abroad = "http://api.us.vendor-b.example/gathercenterwebapi/?action=apk_log.upload";
	
	/**
	 * DEFAULT_HOST1 and DEFAULT_HOST2 are alternative hosts for two connection modes; both pair
	 * with DEFAULT_PORT below.
	 */
	public final static String DEFAULT_HOST1 = "dc0.long.vendor-a.example";//主服域名连接方式1下的默认主机名
	public final static String DEFAULT_HOST2 = "dc0.long.vendor-b.example";//主服域名连接方式2下的默认主机名
	public final static String DEFAULT_HOST1_abroad = "dc0.us.long.vendor-a.example";
	public final static String DEFAULT_HOST2_abroad = "dc0.us.long.vendor-b.example";
	
	public final static int DEFAULT_PORT = 20101;//主服域名连接的默认端口号

	/**
	 * Always returns false whatever urlFlag holds.
	 */
	public static boolean isUrlflag() {
		return false;
	}
}
