/*
 * Holds the program's shared runtime state as public static mutable fields: version strings,
 * device identifiers, connection and timing settings, sensor and GPS readings, trip counters, and
 * the flag/lock pairs for each upgrade target. The class has no methods, so other classes read and
 * write these fields directly. The fields are neither final nor volatile, and the class declares
 * no locks of its own. A field's value is whatever the last writer stored. Each value resets to
 * its initializer when the class is loaded again in a new process. GoloDataBase.readTable1 is one
 * writer, adding to PkgTotalLen.
 */
package com.renvenix.golo.common;

import android.location.Location;

import java.util.ArrayList;

public class Common {
	// 增加公共类的时候,及时添加注释
	public static int GOLO_VERSION = 4;// 车机版本号

	/**
	 * A static final String initialized from a literal is a compile-time constant, which Java
	 * inlines into every class that uses it, so changing it requires recompiling those classes
	 * too.
	 */
	public static final String NEW_DOWNLOAD_VERSION = "V16.32";// 最新的Rcu升级包(如果升级完成,需要修改此值

	public static String DNS = null;// 主服务器域名连接的IP地址

	/**
	 * 30 * 1000 = 30000 ms, i.e. 30 seconds; TIME_OUT below works out to 20000 ms, i.e. 20
	 * seconds.
	 */
	public static int TIME_RECONNECT = 30 * 1000;// 重连间隔(单位ms)
	public static int TIME_OUT = 20 * 1000;// 请求超时时间(单位ms)

public static long basetime = 0;// 处理行程起始时间戳

	public static boolean actionTypeFlag = false;// 装拆标志(true为拆,false为装)
	public static boolean actionTypeFlag1 = false;

	public static String serialNUM = null;// 序列号
	public static String downloadVersion = null;// 下载的版本
	public static String bootVersion = null;// boot版本
	public static String apkVersion = null;// apk版本
	public static String guardVersion = "1.00";// guard版本
	public static String kernelVersion = null;// kernel版本

	public static String DKEY = null;// 登录用的DKEY码

	/**
	 * As a byte it holds -128..127; incrementing past 127 wraps to -128 with no error, so a
	 * running count must allow for negative values.
	 */
	public static byte countNUM = 0;// 计数
	public static boolean modeDPUFlag = false;// 是否有DPU设备(接口A7的7脚是否定义：true有,false无)
	public static boolean modeDPUFlagDig = false;// 是否有带诊断的DPU设备
	public static boolean readDownloadVersionFlag = false;// 是否读取过升级包信息(true读取,false没读取)
	public static boolean wifiFlag = true;// wifi是否打开,true打开,false关闭
	public static boolean reconnectFlag = true;// 重连服务器的方式,true为定时,false失效定时器
	public static boolean flag = true;// 是否连接服务器,true可以主动连接,false不可以主动连接
	/**
	 * IMEI and SIM start non-null while MEID and IMSI start null, so code reading MEID or IMSI
	 * must handle null until they are assigned.
	 */
	public static String IMEI = "42002500164733333238323700000000";// 移动设备的国际辨识码
	public static String MEID = null;// 移动设备的国际辨识码 14
	public static String SIM = "89860114795400777073";// SIM卡的辨识码
	public static String SIMNU = "00000000000";// SIM卡的号码
	public static String IMSI = null;// 移动基站的信息
	public static int NETTYPE = 0;// 网络类型(0未知,1GPRS,2EDGE,3UMTS,8HSDPA,9HSDPA,10HSPA,5EVDOo,6EVDOA,7EVDOB,4CDMA,1xRTT,15HSPAP)
	public static boolean isUpdateingFlag = false;
	public static int currentSpeed = 0; // 当前速度
	public static int currentRPM = 0;// 当前转速
	/**
	 * -1 is one of the negative values, so the "not read" case (== -1) has to be tested before a
	 * general < 0 test, or it falls into the "no value" case.
	 */
	public static int ographJourney = -1;// 里程 -1没有读到,0以下是没有里程值
	public static int brakeJourney = -1;// 刹车力度，-1没读到，0以下是默认值
	public static int speedval = -1;// 转速 -1没有读到,0以下是没有转速值
	public static int drivingScore = 100;// 驾驶行为测评分数

	/**
	 * Each lock is an interned string literal, so any code using the same literal text gets the
	 * same object; the fields are not final, so reassigning one would give later synchronized
	 * blocks a different monitor.
	 */
	public static String updataLock1 = "updataLock1";// OBD升级锁
	public static boolean updataFlag1 = false;// OBD升级标记

	public static String updataLock2 = "updataLock2";// RCU升级锁
	public static boolean updataFlag2 = false;// RCU升级标记
	
	/**
	 * updataLock3 is the one lock in this group with no matching updataFlag field.
	 */
	public static String updataLock3 = "updataLock3";// DPU升级锁

	public static String updataLock4 = "updataLock4";// APK升级锁
	public static boolean updataFlag4 = false;// APK升级标记

	public static String updataLock5 = "updataLock5";// Boot升级锁
	public static boolean updataFlag5 = false;// Boot升级标记

	public static String updataLock6 = "updataLock6";// Kernel升级锁
	public static boolean updataFlag6 = false;// Kernel升级标记

	public static String updataLock7 = "updataLock7";// 耳机升级锁
	public static boolean updataFlag7 = false;// 耳机升级标记

	public static String updataLock8 = "updataLock8";// Guard升级锁
	public static boolean updataFlag8 = false;// Guard升级标记

	public static String updataLock9 = "updataLock9";// self升级锁
	public static boolean updataFlag9 = false;// self升级标记
	
	
	
	/**
	 * Starts at 0 on every class load, so a resume offset does not outlive the process unless it
	 * is saved elsewhere.
	 */
	public static int updateSendPos = 0;// APK发送的位置标记,方便续传
	public static boolean wifi_sleepFlag = false;

	public static boolean registerReceiverFlag = false;//注册广播标志
	//自检相关变量
	public static boolean firVoluntarilyTestFlag = false;
	public static int firVoluntarilyTestFD = 0;
	public static int firVoluntarilyTestCount = 0;
	public static Location recentlyGPS = null;
	public static String trip_sn = "1";
	public static int curSpeed = 70;
	public static int limitingSpeed = 60;
	public static Location GPS = null;
	public static Location startGPS =  null ;
	public static Location stopGPS =  null;
	public static boolean staticGPS = false;//GPS静止
	public static long APKStartTime = 0;//gps默认速度或时间APK原时钟时间
	public static long APKRealStartTime = 0;//gps默认速度或时间APK实际时钟时间
	/**
	 * Starts true, which by its own comment means a time sync is still needed.
	 */
	public static boolean TimeSyncFlag = true;//已同步系统时间,true需要,false不需要

	//用来标记RCU没有重新上电,但APK重启后
	public static long uartSpeedTimeOut = 0;//休眠前速度读取失败
	public static long uartRPMTimeOut = 0;//休眠前RPM读取失败
	public static long uartRPMTimeOut1 = 0;//启动时RPM读取
	public static long uartRPMTimeOutStart = 0;//默认启动时间
	public static int readSerialNum = 0;//读取RCU或DPU的串号次数
	public static int readDpuModeNum = 0;//读取RCU或DPU的modeDPUFlag值的次数
	public static boolean isStartTripTime = false;//是否开始计时(用来记录轮询和主动读取速度或转速的互斥)
	public static boolean wifiRestFlag = false;//wifi休眠标记(用于GpsService)
	
	// 上传APK LOG *****BEGIN*****
	public static String currentLogName = null;//当前的LOGNAME
	public static boolean isUploadLogFlag = false;//是否在做上传LOG
	public static boolean uploadFlag = false;//上传APK Log的状态(true代表上传成功,false代表不成功)
	// 上传APK LOG *****END*****

	public static boolean downloadRcuguardFlag = false;//下载rcu up数据的标志(false为没下载成功)

	public static boolean onStartCommandFlag = false;//Service是否正处于onStartCommand状态
	public static boolean agingAllFlag = true;// ture 代表正在老化 或者需要老化的(都有测试项）


	// rcu
	public static int ledstate = 0;// rcu灯状态 0 正常 1 灭 2闪
	public static boolean bingingUpdate = true;// rcu正在更新标志
	public static String bingingUpdateVersion = "V16.41";
	public static float xsensor = 0.0f;
	public static float ysensor = 0.0f;
	public static float zsensor = 0.0f;
	
	/**
	 * 999 lies outside any valid coordinate (latitude is within ±90, longitude within ±180), so it
	 * cannot be confused with a real position.
	 */
	public static double longitude = 999;//经度
	public static double latitude = 999;//纬度
	
	public static boolean READSERIAL_FLAG = false;// rcu读串号20次没反应 ，则重启一次标志
	public static boolean NETWORK_FLAG = false;// 网络测试的中间值

	public static int CURRENT_NETWORK_TYPE = 0;// 当前网络测试的网络
	public static int NETWORK_COUNT = 0;// 网络测试的次数
	public static boolean START_SCAN = false;// WIFI 启动scan标志 
	public static int SCAN_COUNT = 0;// WIFi 扫描次数
	public static boolean  SCANFLAG = false;// WIFI 扫描标志
	public static int tempGPSFlagNum = 0;// GPS 临时变量
	
	public static boolean frockTestCmd = false;// FROCK测试命令标志
	public static boolean newAgingModeFlag = false;
	
	/**
	 * These counters are double rather than int, so increments and comparisons on them are
	 * floating-point operations.
	 */
	public static double countGpsNum = 0;// 老化时测试GPS次数
	public static double countGpsNumcTemp = 0;
	public static double countSensorNum = 0;// 老化时测试sensor 次数
	public static double countSensorNumTemp = 0;
	public static int voltageTemp = 0;
	public static boolean GPSstate = false;
	public static  int tempAgingModeCount = 0;
	public static boolean wakeupflag = false;
	public static boolean SLEEP_FLAG = false;// 休眠和唤醒标志
	public static int LED_STATE = 1;// rcu灯状态 0 正常 1 灭 2闪
	public static boolean LINK_KEEP_FLAG = false;// 长链接状态
	public static int LINK_KEEP_FLAG_NUM = 0;// 长链接次数
	public static int gpsSpeed = 0;// 速度
	public static long GpsTime = 0;// 时间
	public static int GpsSatelliticNumber = 0;// 卫星数目
	public static float currentGPSSpeed = 0;// GPS速度
	public static double currentGensor = 0;// sensor （重力感应器）
	public static boolean gpsState = false;
	public static boolean OBDFlag = false;// 当前OBD状态
	public static boolean GPSMoveState = false;// 当前GPS移动状态
	public static int currentGoloState = 0;// RCU状态，目前定义了5个,0~4 0为true
	
	public static int readyEnterSleepSpareTime = 0;//作为即将进行休眠状态的空余时间计数
	public static int CloseDPUTime = 0;//作为进行DPU关闭操作的间隔时间计数
	public static Location PreLocation = null;//上一次的GPS
	public static long gpsMileage = 0;
	/**
	 * GoloDataBase.readTable1 adds the blob length of each row it reads to this total and never
	 * resets it, so the total keeps growing across reads.
	 */
	public static long PkgTotalLen = 0;//上报给RCU的数据包长度
	public static boolean sendflag = false;//TBOX可以通知APK更新？
	public static boolean sendtest = false;
	public static int betweenDay = 0;
	public static int startKM = 0;//开始公里数
	public static int KM = 0;//公里数
	public static int startOIL = 0;//开始油耗
	public static int OIL = 0;//油耗
	//震动检测
	public static double gravty_x1 = 0;
	public static double gravty_y1 = 0;
	public static double gravty_z1 = 0;
	public static boolean DPU_SLEEP_FLAG = false;
	public static int DPU_SLEEP_COUNT = 0;
	public static long deceTime = 0;//判断减速度的时间
	public static double collisionValue = 0;
	public static long collisionTime = 0;
	public static long collisionDeceTime = 0;
	public static int collCount = 0;
	
	//碰撞标志
	public static double receiveCollValue = 0;
	
	//超速相关变量
	public static ArrayList<Integer> speedList = null ;
	public static long afterEmergencyTime = 0;//紧急行程后的foreground时间
	
	//在线诊断延时界面用，调查测试重连次数
	public static int reconnectTimes = 0;

	/**
	 * The array is allocated once with a fixed length of 5; writing at index 5 or beyond throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] serviceCarId = new byte[5];

	public static int mileageId = 0;//里程id(DPU数据流1307)
	//本行程的超速、急加速、急减速次数
	public static int speedingNumber = 0;
	public static int accelerationNumber = 0;
	public static int brakesNumber = 0;
	public static String lastSerialNo = null;//上次连接的接头序列号
}
