/*
 * Runs one background message loop that drives a device's startup and network session as chains of
 * self-rescheduling steps. Startup goes from reading the DPU mode to its version strings to its
 * serial number. Each step re-posts itself every few seconds until a shared field in Common is
 * filled, then posts the next step. Connection messages start the client and send the login
 * package. After login they set the clock, flush cached packages and drive the tick loop that
 * uploads stored packages. Other cases shut subsystems down for sleep, push small framed messages
 * to the server and repeat vehicle commands while idle, relying on static state in MainService,
 * Common and the wlan classes.
 */
package com.renvenix.golo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.thread_manager.AirplaneModeThread;
import com.renvenix.golo.thread_manager.LEDThread;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.GoloUtils;
import com.renvenix.golo.tools.PingNet;
import com.renvenix.golo.tools.SPUtils;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo.wlan.HostAddress;
import com.renvenix.golo.wlan.LoginPackage;
import com.renvenix.golo.wlan.WlanDataExchange;
import com.renvenix.golo.wlan.WlanPackage;
import com.renvenix.golo.wlan.WlanSend;

import java.util.concurrent.TimeUnit;

/**
 * 消息处理Handler，运行在独立的HandlerThread上
 * 
 */
public class MainHandler extends Handler {
	/**
	 * Message codes for msg.what; the sleep case below is keyed by the literal 11 rather than
	 * END_DORMANCY.
	 */
	public static final int READ_MODE = 1;
	public static final int READ_DOWNLOADVERSION = 2;
	public static final int READ_SERIALNUMBER = 3;
	public static final int INIT = 4;
	public static final int CONNECT_TOSERVER = 5;
	public static final int DOWNLOAD_RCUGUARD = 6;
	public static final int DOWNLOAD_BIN = 7;
	public static final int G3_WIFI = 8;
	public static final int OPEN_GPS = 9;
	public static final int CLOSE_GPS = 10;
	public static final int END_DORMANCY = 11;
	public static final int EDN_RELEASE = 12;
	public static final int MSG_LOGIN = 14;
	public static final int MSG_LOGIN_SUCCESS = 15;
	public static final int MSG_SEND_TICK = 16;
	public static final int MSG_SEND_PACKAGE = 17;
	public static final int MSG_STOP = 18;
	public static final int MSG_TIME_OUT = 19;
	public static final int MSG_PING = 20;
	public static final int SENSOR_WAKEUP = 21;
	public static final int SENSOR_SLEEP = 22;
	public static final int VEHICLE_PROTOCOL = 24;
	public static final int VEHICLE_PROTOCOL_SERVICE = 25;
	public static final int OBD_DIAG = 26;
	public static final int SET_TEST = 27;
	public static final int MSG_NEW_PING = 28;
	public static final int VEHICLE_PROTOCOL_RE = 29;
	public static final int SEND_SLEEP = 30;
	public static final int GSENSOR_HANDLE = 31;
	public static final int SENDFIR_TEST = 32;
	public static final int MSG_START = 13;
	public static final int PING_EXCPTION = 33;
	public static final int CLOSE_AIRPLANE = 34;
	public static final int SEND_ACC = 36;
	public static final int SEND_ACCELER = 37;
	public static final int SEND_DCCELER = 38;
	public static final int SEND_WATER_TEMP_ALARM = 39;
	public static final int START_LOG = 42;
	public static final int SEND_START_PACKAGE = 43;
	public static final int SEND_END_PACKAGE = 44;

	/**
	 * Set once by getInstance; context is the Context from that first call and is used by every
	 * message for preferences and system services.
	 */
	public static MainHandler mainHandlerInstance = null;
	public static Context context = null;

	/**
	 * 获取MainHandler实例
	 */
	public static MainHandler getInstance(Context mContext) {
		// Only the first call creates the thread and stores the Context; later calls return the
		// same handler and ignore their argument.
		if (mainHandlerInstance == null) {
			context = mContext;
			// All cases, including their blocking sleeps and network posts, run on this thread,
			// not the caller's.
			HandlerThread mHandlerThread = new HandlerThread("Wlan data exchange");
			mHandlerThread.start();
			// getLooper waits until the started thread has prepared its looper, so the handler is
			// bound to a live loop.
			mainHandlerInstance = new MainHandler(mHandlerThread.getLooper());
		}
		return mainHandlerInstance;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private MainHandler(Looper loop) {
		super(loop);
	}

	@Override
	public void handleMessage(Message msg) {
		boolean wifiConnectinfo = false;
		// Both preference files are opened on every message, whatever its code, and several cases
		// below share them.
		SharedPreferences sleepConfigPreferences = context.getSharedPreferences("sleepConfig", Context.MODE_PRIVATE);
		SharedPreferences dpuPreferences = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);
		switch (msg.what) {
		case READ_MODE:// 读取DPU启动模式
			// Counts mode-read attempts; Common.modeDPUFlag is taken as the sign that the mode has
			// been read.
			Common.readDpuModeNum++;
			// On success the counter and any queued retry are cleared and the flags reset, so a
			// later READ_MODE chain starts from zero; the version read is started only when
			// modeDPUFlagDig was false.
			if (Common.modeDPUFlag) {
				Common.readDpuModeNum = 0;
				removeMessages(READ_MODE);
				if (!Common.modeDPUFlagDig) {
					sendEmptyMessage(READ_DOWNLOADVERSION); // 开始读DPU版本号信息
				}
				Common.uartRPMTimeOut1 = SystemClock.elapsedRealtime();
				Common.actionTypeFlag1 = false;
				Common.modeDPUFlag = false;
				Common.modeDPUFlagDig = false;
				GoloLog.i("【设置模式成功】");
				// Each of the three periodic commands starts only if its saved setting exists and
				// no copy is already queued; once running, each case re-posts itself every 5 s.
				if (dpuPreferences.getString("vehicleReconfig", null) != null && !MainService.mHandler.hasMessages(VEHICLE_PROTOCOL_RE)) {
					// 5s后发送车辆配置
					sendEmptyMessageDelayed(VEHICLE_PROTOCOL_RE, 5000);
				}

				if (dpuPreferences.getString("vehicle", null) != null && !MainService.mHandler.hasMessages(VEHICLE_PROTOCOL)) {
					// 5s后发送车辆协议
					sendEmptyMessageDelayed(VEHICLE_PROTOCOL, 5000);
				}
				if (dpuPreferences.getBoolean("diag_obd_flag", false)) {
					if (!MainService.mHandler.hasMessages(OBD_DIAG)) {
						// 5s后发送OBD诊断开关
						sendEmptyMessageDelayed(OBD_DIAG, 5000);
					}
				}
			} else {
				// On attempts 5 and 10 the DPU power is cycled, blocking this thread about 4 s (3
				// s off, 1 s after power-on); after attempt 10 only the plain 3 s retry remains.
				if(Common.readDpuModeNum ==5||Common.readDpuModeNum ==10){
					GoloLog.i("<读取不到模式，重启DPU.............>");
					MainService.ledThread.closeDPU();
					Tools.sleep_delay(3000);
					MainService.ledThread.openDPU();
					Tools.sleep_delay(1000);
				}
				
				// The reply is checked on the next run, 3 s later, through Common.modeDPUFlag.
				MainService.uart.readMode();
				sendEmptyMessageDelayed(READ_MODE, 3000);
			}

			break;
		case READ_DOWNLOADVERSION: // 读DPU版本号
			// Both version strings must be non-null before moving on to the serial number; until
			// then the request is resent every 3 s.
			if (Common.downloadVersion != null && Common.bootVersion != null) {
				removeMessages(READ_DOWNLOADVERSION);

				GoloLog.i("【BOOT版本】:" + Common.bootVersion);
				GoloLog.i("【DOWNLOAD版本】:" + Common.downloadVersion);

				sendEmptyMessage(READ_SERIALNUMBER); // 开始读序列号
			} else {
				MainService.uart.getDownloadVersion();
				sendEmptyMessageDelayed(READ_DOWNLOADVERSION, 3000);
			}

			break;
		case READ_SERIALNUMBER: // 读序列号
			if (Common.serialNUM == null || "".equals(Common.serialNUM) || Common.DKEY == null) {
				// Polls every 5 s. On the 10th miss the DPU is power-cycled and the next try comes
				// after 3 s. On the 20th miss the DPU is turned off, the reboot flag is saved and the
				// system is rebooted. In aging or fixture-test mode, counts 10 and
				// 20 fall through to the plain retry, which never stops.
				Common.readSerialNum++;
				if (Common.readSerialNum == 10 && !Common.newAgingModeFlag && !Common.frockTestCmd) {
					MainService.ledThread.closeDPU();
					SystemClock.sleep(1000);
					MainService.ledThread.openDPU();
					GoloLog.e("【10次未读取到序列号,关闭DPU再打开】");
					GoloLog.i("【读取序列号  " + Common.readSerialNum + "  次数】");
					MainService.uart.getSerialNumber();
					sendEmptyMessageDelayed(READ_SERIALNUMBER, 3000);
				} else if (Common.readSerialNum == 20 && !Common.newAgingModeFlag && !Common.frockTestCmd) {
					GoloLog.e("【20次未读取到序列号,关闭DPU并重启系统】");
					MainService.ledThread.closeDPU();
					// commit writes synchronously, so the flag is on storage before the reboot
					// call.
					sleepConfigPreferences.edit().putBoolean("rebootflag", true).commit();
					Common.LED_STATE = LEDThread.LED_END;
					MainService.ledThread.closeDPU(); // 关闭DPU电源
					((PowerManager) context.getSystemService(Context.POWER_SERVICE)).reboot("");
				} else {
					GoloLog.i("【读取序列号  " + Common.readSerialNum + "  次数】");
					MainService.uart.getSerialNumber(); // 读取DPU序列号
					sendEmptyMessageDelayed(READ_SERIALNUMBER, 5000);
				}

			} else {
				// A serial was read, so any queued retry is dropped.
				removeMessages(READ_SERIALNUMBER);
				SharedPreferences conferPreferencesReady = context.getSharedPreferences("SERIAL_NUM", Context.MODE_PRIVATE);
				// Serial, logical serial and key are stored only on the first success, when
				// serialNUM_logical is absent; later reads do not overwrite them.
				if (conferPreferencesReady.getString("serialNUM_logical", null) == null) {
					conferPreferencesReady.edit().putString("serialNUM_logical", Common.serialNUM).commit();
					conferPreferencesReady.edit().putString("serialNUM", Common.serialNUM).commit();
					conferPreferencesReady.edit().putString("key", Common.DKEY).commit();
				}
				if (MainService.dataServer != null) {
					MainService.dataServer.send_sn(Common.serialNUM.getBytes()); // 发送序列号给PC端软件
				}
				GoloLog.i("【序列号】:" + Common.serialNUM);
				// 序列号读取成功后，重新请求配置下发
				context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE).edit().putBoolean("reconfigFlag", true).commit();

				// 启动休眠线程
				if (MainService.scheduledThreadPool != null && !MainService.scheduledThreadPool.isShutdown()) {
					GoloLog.w("<启动休眠线程>");
					// First run after 10 s, then every 30 s; each pass through this branch
					// schedules one more such periodic task.
					MainService.scheduledThreadPool.scheduleAtFixedRate(MainService.dormancyMonitor, 10, 30, TimeUnit.SECONDS); // 休眠轮询
				}
			}
			break;
		case INIT:
			MainService.init(MainService.mContext);
			break;
		case CONNECT_TOSERVER:
			// 启动获取新序列号线程
			if (!MainService.cachedThreadPool.isShutdown()) {
				// Skipped once the pool is shut down, so submitting cannot be rejected.
				MainService.cachedThreadPool.execute(MainService.getnewSerialNumThread);
			}
			GoloLog.i("【准备读取SIM卡信息】");
			Tools.readSimInfo();

			// Any queued MSG_START is dropped and one is sent at once, so only one connection
			// attempt is pending.
			if (!WlanDataExchange.loginSuccess) { // 未登录时开始连接服务器
				if (hasMessages(MSG_START)) {
					removeMessages(MSG_START);
				}
				sendEmptyMessage(MSG_START);
			}
			break;
		case G3_WIFI: // 3G WIFI网络切换
			// msg.obj must be a Boolean; a null would throw when unboxed.
			wifiConnectinfo = (Boolean) msg.obj;
			if (wifiConnectinfo) // 检索到WIFI直接连接
			{
				// WiFi found: network type 1, scan counter reset and the scan timer marked running
				// before the connect thread starts.
				Common.START_SCAN = true; // 启动定时器检索
				Common.SCAN_COUNT = 0;
				Common.CURRENT_NETWORK_TYPE = 1;
				String ssid = sleepConfigPreferences.getString("G3_WIFI_SSID", null);
				String password = sleepConfigPreferences.getString("G3_WIFI_PWD", null);
				MainService.wifiConnect.start(ssid, password); // 打开网络连接线程
			} else {
				// Falling back: if currentNetType reports 2 while scanning, the scan is stopped;
				// type 0 is then recorded and WiFi stopped.
				if (Tools.currentNetType() == 2 && Common.START_SCAN) {
					GoloLog.d("<90秒未搜索到WIFI>");
					Common.SCAN_COUNT = 0;
					Common.START_SCAN = false;
				}
				Common.CURRENT_NETWORK_TYPE = 0;
				MainService.wifiConnect.stop();
				GoloLog.d("<切换3G网络>");
			}
			break;

		case OPEN_GPS:
			MainService.gpsLocation.startGPS(); // 打开GPS

			break;
		case CLOSE_GPS:
			MainService.gpsLocation.stopGPS(); // 关闭GPS

			break;
		case 11: // 系统休眠
			MainService.server.stop_server(); // 停止串口数据交互服务
			MainService.dataServer.stop_dataserver(); // 停止与PC端数据交换

			MainService.wifiServer.stop_wifiserver(); // 停止WIFI数据交换
			MainService.gpsLocation.stopGPS(); // 关闭GPS
			MainService.ledThread.closeDPU(); // 关闭DPU
            // Set before the client stops; the vehicle protocol, OBD, test, ACC and trip-end cases
            // check this flag and stop re-posting while it is true.
            Common.DPU_SLEEP_FLAG = true;
			MainService.mWlanDataExchange.mWlanClient.stopClient();
			GoloLog.e("【强制熄灭LED灯】");
			Common.LED_STATE = LEDThread.LED_END;
			Common.wifiRestFlag = false;
			Common.flag = false;

			// 12 h is 43,200,000 ms of elapsedRealtime, which counts time since boot including
			// deep sleep; past that the device reboots instead of releasing power control.
			if (SystemClock.elapsedRealtime() >= 12 * 3600L * 1000L/* 12小时 */) {
				GoloLog.e("【操作系统运行12小时系统重启】");
				sleepConfigPreferences.edit().putBoolean("rebootflag", true).commit();
				PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				pManager.reboot("");
			} else {
				// After 4 s EDN_RELEASE calls Tools.sleep.
				sendEmptyMessageDelayed(EDN_RELEASE, 4000);
			}
			break;
		case EDN_RELEASE: // 释放电源控制线程
			Tools.sleep();
			break;
		case MSG_START:// 通信
			// Nothing happens unless reconnectFlag is set; without a network only one delayed
			// retry is queued.
			if (Common.reconnectFlag) {
				if (Common.NETWORK_FLAG) {
					// Login is cleared and every session timer dropped so that ticks, pings or
					// timeouts from an old session cannot fire against the new one.
					WlanDataExchange.loginSuccess = false;
					removeMessages(MSG_START);
					removeMessages(MSG_SEND_TICK);
					removeMessages(MSG_PING);
					removeMessages(MSG_TIME_OUT);
					removeMessages(MSG_STOP);
					removeMessages(MSG_NEW_PING);
					String IP = HostAddress.getHostIP();
					int PORT = HostAddress.getHostPort();
					// An empty or null host leaves the client alone and retries after
					// TIME_RECONNECT.
					if (IP != null && !"".equals(IP)) {
						MainService.mWlanDataExchange.mWlanClient.startClient(IP, PORT);
					} else {
						MainService.mHandler.sendEmptyMessageDelayed(MSG_START, Common.TIME_RECONNECT);
					}

				} else {
					if (!MainService.mHandler.hasMessages(MSG_START)) {
						MainService.mHandler.sendEmptyMessageDelayed(MSG_START, Common.TIME_RECONNECT);
					}

				}
			}

			break;
		case MSG_LOGIN:
			// When not logged in, the login package is sent if ready, else the client stops; when
			// already logged in, the flag is cleared and login is retried after 1 s.
			if (!WlanDataExchange.loginSuccess) {
				if (LoginPackage.isReady()) {
					WlanPackage pkg = new LoginPackage(context);
					byte[] pkgData = pkg.getBytes();
					MainService.mWlanDataExchange.sendData(pkgData, pkg.getBusinessId());
				} else {
					MainService.mWlanDataExchange.mWlanClient.stopClient();
					WlanDataExchange.loginSuccess = false;
				}
			} else {
				WlanDataExchange.loginSuccess = false;
				sendEmptyMessageDelayed(MSG_LOGIN, 1000);
			}
			break;
		case MSG_LOGIN_SUCCESS:
			// msg.obj must be the server time as a Long; the clock is set before any cached or
			// failed package is sent.
			Long dateLong = (Long) msg.obj;
			// 设置系统时间
			Tools.setSystemTime(dateLong);
			MainService.mWlanDataExchange.newPing();
			MainService.mWlanDataExchange.sendCachedPackages();
			MainService.mWlanDataExchange.sendFailedPackage();
			SharedPreferences json = context.getSharedPreferences("json", Context.MODE_PRIVATE);
			// A non-empty saved report marks an earlier failed submission; it is cleared and
			// SET_TEST queued to redo the test.
			if (json.getString("jsonstring", null) != null) {

				String jsonstring = json.getString("jsonstring", null);
				if (!jsonstring.equals("")) {
					GoloLog.e("上次提交自助体检报告失败，重体检:" + jsonstring);
					MainService.mHandler.sendEmptyMessage(SET_TEST);
					json.edit().putString("jsonstring", "").commit();
				}
			}
			SharedPreferences dpuPreferences2 = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);
			if (dpuPreferences2.getString("vehicleservice", null) != null) {
				if (!"".equals(Common.serialNUM) && Common.serialNUM != null) {
					MainService.mHandler.sendEmptyMessage(VEHICLE_PROTOCOL_SERVICE);
				}
			}
			SharedPreferences downloadInfo = context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
			// The flag is set after a serial read and cleared only when requestConfig returns
			// true, so a failed request is repeated at the next login.
			if (downloadInfo.getBoolean("reconfigFlag", false)) {
				GoloLog.i("【APK主动向服务器请求配置下发】");
				if (WlanSend.requestConfig(Common.serialNUM)) {
					downloadInfo.edit().putBoolean("reconfigFlag", false).commit();
				}
			}
			break;
		case MSG_SEND_TICK:
			// The tick loop ends on its own once loginSuccess is false, since it is not re-posted
			// then.
			if (WlanDataExchange.loginSuccess) {
				// 积压的包类型1超过50条时快速上传
				if (MainService.mWlanDataExchange.mDatabase.count(1) > 50L) {
					GoloLog.i("【数据流及GPS快速上传】");

					MainService.mWlanDataExchange.sendPreDatabased();
					sendEmptyMessageDelayed(MSG_SEND_TICK, 200);
				} else {
					MainService.mWlanDataExchange.sendDatabasedPackage();
					sendEmptyMessageDelayed(MSG_SEND_TICK, 500);
				}
			}
			break;
		case MSG_SEND_PACKAGE: // 发送数据包
			// msg.obj carries the package bytes and arg1 its business id.
			byte[] pkgData = (byte[]) msg.obj;
			int id = msg.arg1;
			if (!WlanDataExchange.loginSuccess) {
				// 未登录时缓存，类型6的包不缓存
				if (id != 6) {
					MainService.mWlanDataExchange.savePackage(pkgData, id);
				}
			} else {
				// The bytes returned by checkCrc replace the original, and those same bytes are
				// stored if sending fails.
				pkgData = GoloUtils.checkCrc(pkgData);
				if (!MainService.mWlanDataExchange.sendData(pkgData, id))
					MainService.mWlanDataExchange.savePackage(pkgData, id);
			}
			break;
		case MSG_STOP:
			MainService.mWlanDataExchange.mWlanClient.stopClient();
			break;
		case MSG_TIME_OUT:
			MainService.mWlanDataExchange.onTimeout();

			break;
		case MSG_PING:
			MainService.mWlanDataExchange.Ping();
			break;
		case SENSOR_WAKEUP:
			Tools.sensor_wakeup();
			break;
		case SENSOR_SLEEP:
			Tools.sensor_sleep();
			break;

		case VEHICLE_PROTOCOL:
			if (dpuPreferences.getString("vehicle", null) != null) {
				// Resent every 5 s only while no update, action or sleep flag is set; once any is
				// set the loop stops until READ_MODE restarts it.
				if(!Common.isUpdateingFlag&&!Common.actionTypeFlag&&!Common.DPU_SLEEP_FLAG){
					MainService.uart.vehicleProtocol(Tools.hexStringToBytes(dpuPreferences.getString("vehicle", null)));
					sendEmptyMessageDelayed(VEHICLE_PROTOCOL, 5000);
				}
			
			}
			break;
		case VEHICLE_PROTOCOL_SERVICE:
			if (dpuPreferences.getString("vehicleservice", null) != null) {
				if (!"".equals(Common.serialNUM) && Common.serialNUM != null) {
					// Form-style body built from the serial and the stored vehicle info.
					String parms = "serial_no=" + Common.serialNUM + "&can_info=" + dpuPreferences.getString("vehicleservice", null);
					GoloLog.i("【上传车辆信息】:" + dpuPreferences.getString("vehicleservice", null));
					int result = Tools.sendPost(parms);
					GoloLog.i("【上传车辆信息返回结果】:" + result);
					if (result == 1) {
						// Stored data is kept until the server returns 1; putString with null
						// removes the key, so later null checks skip the upload.
						dpuPreferences.edit().putString("vehicleservice", null).commit();
					}
				}
			}
			break;
		case OBD_DIAG:
			if (dpuPreferences.getBoolean("diag_obd_flag", false)) {
				if (!Common.isUpdateingFlag&&!Common.actionTypeFlag&&!Common.DPU_SLEEP_FLAG) {
					MainService.uart.open_obd(dpuPreferences.getBoolean("diag_obd", false));
					sendEmptyMessageDelayed(OBD_DIAG, 5000);
				}
			}
			break;
		case SET_TEST:
			// Common.sendtest marks the test as accepted and ends the loop; otherwise the case
			// re-posts every 5 s and sends only while no blocking flag is set.
			if (Common.sendtest) {
				removeMessages(SET_TEST);

				Common.sendtest = false;
				GoloLog.i("【下发自助体检成功】");
			} else {
				if (!Common.actionTypeFlag1&&!Common.frockTestCmd&&!Common.newAgingModeFlag&&!Common.DPU_SLEEP_FLAG&&
						!Common.isUpdateingFlag) {
					MainService.uart.sendVoluntarilyTest();
				} 
				sendEmptyMessageDelayed(SET_TEST, 5000);
			}
			break;
		case MSG_NEW_PING:
			MainService.mWlanDataExchange.newPing();
			break;
		case SENDFIR_TEST:
			// The counter is incremented on every run, before the sleep, update and test-mode
			// flags are checked. At most three first tests are sent, 5 s apart, and the count is
			// reset only when the else branch sees it at 3 or above.
			if (Common.firVoluntarilyTestCount++ < 3 && !Common.DPU_SLEEP_FLAG
					&&!Common.isUpdateingFlag&&!Common.actionTypeFlag1&&!Common.frockTestCmd&&!Common.newAgingModeFlag) {
				MainService.uart.sendFirVoluntarilyTest();
				MainService.mHandler.sendEmptyMessageDelayed(SENDFIR_TEST, 5000);
			} else {
				// Count and first-test flag are reset only when the count has reached 3; a run
				// blocked earlier by a flag leaves them as they are.
				if (Common.firVoluntarilyTestCount >= 3) {
					Common.firVoluntarilyTestFlag = false;
					Common.firVoluntarilyTestCount = 0;
				}
			}
			break;
		case VEHICLE_PROTOCOL_RE:
			if (dpuPreferences.getString("vehicleReconfig", null) != null) {
				// Same 5 s repeat and stop conditions as VEHICLE_PROTOCOL, but sends the saved
				// reconfig bytes through setConfig.
				if(!Common.isUpdateingFlag&&!Common.actionTypeFlag&&!Common.DPU_SLEEP_FLAG){
					MainService.uart.setConfig(Tools.hexStringToBytes(dpuPreferences.getString("vehicleReconfig", null)));
					sendEmptyMessageDelayed(VEHICLE_PROTOCOL_RE, 5000);
				}
			
			}
			break;
		case SEND_SLEEP: // 休眠处理
			// basetime in ms is turned into 30 s units, e.g. 300000 gives 300000/1000/30 = 10, so
			// a spare time of 9 or less takes the first branch.
			if (Common.basetime / 1000 / 30 - Common.readyEnterSleepSpareTime > 0) {
				Common.DPU_SLEEP_COUNT++;
				// Up to three closeJV700 requests 5 s apart; a fourth run resets the count and
				// stops re-posting.
				if (Common.DPU_SLEEP_COUNT <= 3) {
					if (Common.DPU_SLEEP_FLAG) // 系统休眠
					{
						Common.DPU_SLEEP_COUNT = 0;
						GoloLog.w("<JV700和DPU都已关闭>");
					} else {
						// 关闭JV700电源与休眠
						MainService.uart.closeJV700();
						GoloLog.w("<等待关闭JV700--(4.5分钟)>");
						MainService.mHandler.sendEmptyMessageDelayed(SEND_SLEEP, 5000);
					}

				} else {
					Common.DPU_SLEEP_COUNT = 0;
				}

			} else {
				// DPU_SLEEP_COUNT is shared with the first branch; on the sixth run here the DPU
				// is forced off, and doDormancy is called on every run.
				Common.DPU_SLEEP_COUNT++;
				if (Common.DPU_SLEEP_COUNT > 5) {
					Common.DPU_SLEEP_FLAG = true;
					MainService.ledThread.closeDPU(); // 关闭DPU电源
					GoloLog.d("<强制关闭DPU>");
				}

				if (Common.DPU_SLEEP_FLAG) // 系统休眠
				{
					GoloLog.w("<JV700和DPU都已关闭>");
				}

				Tools.doDormancy(); // 进入休眠

			}

			break;
		case GSENSOR_HANDLE:
			String SensorValue = (String) msg.obj;
			// Frame is two type bytes, a two-byte length at offset 2 from dpustrlen, then the
			// content at offset 4.
			byte[] facts = new byte[Tools.dpustrlen(SensorValue) + 2 + 2];
			facts[0] = (byte) 0xF0;
			facts[1] = (byte) 0x17;

			// 数据包内容长度
			Tools.u16endian(facts, 2, Tools.dpustrlen(SensorValue));
			// 数据包内容
			Tools.memcpy(facts, 4, SensorValue.getBytes(), SensorValue.length());
			// 发送
			Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, facts, false);

			break;
		case PING_EXCPTION:
			PingNet.excption();
			break;
		case CLOSE_AIRPLANE:
			AirplaneModeThread.setAirplaneMode(false); // 关闭飞行模式
			break;
		case SEND_ACC:
			// Sent once, with no repeat, and only when GPSMoveState is true and no test, update or
			// sleep flag is set.
			if (Common.GPSMoveState&&!Common.actionTypeFlag1&&!Common.frockTestCmd&&!Common.newAgingModeFlag&&!Common.DPU_SLEEP_FLAG&&!Common.isUpdateingFlag) {
				GoloLog.w("<向STM32下发--ACC>");
				MainService.uart.sendAPKACCInfoToDPU(true,4);
			}
			break;
		case SEND_ACCELER:
		    // Empty content, so the frame holds only the two type bytes and the length field;
		    // SEND_DCCELER differs only in the second type byte.
		    String accelerInfo="";
			byte[] accelerInfoBytes = new byte[Tools.dpustrlen(accelerInfo) + 2 + 2];
			accelerInfoBytes[0] = (byte) 0x05;
			accelerInfoBytes[1] = (byte) 0x17;

			// 数据包内容长度
			Tools.u16endian(accelerInfoBytes, 2, Tools.dpustrlen(accelerInfo));

			// 数据包内容
			Tools.memcpy(accelerInfoBytes, 4, accelerInfo.getBytes(), accelerInfo.length());

			// 发送
			Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, accelerInfoBytes, false);
			break;
		case SEND_DCCELER:
		    String dcccelerInfo="";
			byte[] dcccelerInfoBytes = new byte[Tools.dpustrlen(dcccelerInfo) + 2 + 2];
			dcccelerInfoBytes[0] = (byte) 0x05;
			dcccelerInfoBytes[1] = (byte) 0x18;

			// 数据包内容长度
			Tools.u16endian(dcccelerInfoBytes, 2, Tools.dpustrlen(dcccelerInfo));

			// 数据包内容
			Tools.memcpy(dcccelerInfoBytes, 4, dcccelerInfo.getBytes(), dcccelerInfo.length());

			// 发送
			Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, dcccelerInfoBytes, false);
			break;
		case SEND_WATER_TEMP_ALARM:
		    // msg.obj must be the alarm text as a String; framing is the same as for
		    // GSENSOR_HANDLE with its own type bytes.
		    String waterTempAlarmInfo=(String) msg.obj;
		    byte[] WaterTempAlarmBytes = new byte[Tools.dpustrlen(waterTempAlarmInfo) + 2 + 2];
		    WaterTempAlarmBytes[0] = (byte) 0xEF;
            WaterTempAlarmBytes[1] = (byte) 0xFA;

            // 数据包内容长度
            Tools.u16endian(WaterTempAlarmBytes, 2, Tools.dpustrlen(waterTempAlarmInfo));

            // 数据包内容
            Tools.memcpy(WaterTempAlarmBytes, 4, waterTempAlarmInfo.getBytes(), waterTempAlarmInfo.length());

            // 发送
            Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, WaterTempAlarmBytes, false);
			break;
		case START_LOG:
			// Skipped when no log dumper exists.
			if (MainService.logDumper != null) {
				MainService.logDumper.startLog();
			}
			break;
		case SEND_START_PACKAGE:// 上传行程起始包数据
			// isStartTrip is read as true when unset; each run marks isEndTrip true and repeats
			// every 3 s until isStartTrip becomes false.
			boolean isStart = (Boolean) SPUtils.get("DPU", context, "isStartTrip", true);
			if (isStart) {
				MainService.carMoveState.sendToDpuStartGpsPackage();
				SPUtils.put("DPU", context, "isEndTrip", true);
				sendEmptyMessageDelayed(SEND_START_PACKAGE, 3 * 1000);
			}
			break;
		case SEND_END_PACKAGE:// 上传行程结束包数据
			// Mirrors the start loop: stops when the DPU sleeps or isEndTrip is false, and marks
			// isStartTrip true for the next trip.
			if (!Common.DPU_SLEEP_FLAG) {
				boolean isEnd = (Boolean) SPUtils.get("DPU", context, "isEndTrip", true);
				if (isEnd) {
					Tools.sendToDpuEndGpsPackage();
					SPUtils.put("DPU", context, "isStartTrip", true);
					sendEmptyMessageDelayed(SEND_END_PACKAGE, 3 * 1000);
				}
			}

			break;

		// Unknown codes are ignored.
		default:
			break;
		}
	}

};
