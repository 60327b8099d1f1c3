/*
 * Runs the device's long-lived background work as an Android service, keeping every component in a
 * public static field so other classes can reach it without a service reference. onCreate resets
 * some Common flags, consumes the one-shot wakeupflag preference, posts START_LOG at once and INIT
 * one second later to MainHandler, and registers a Bluetooth state receiver. The static init reads
 * stored Wi-Fi, sleep and OBD settings, creates the executors and component singletons, starts GPS
 * and two long-running tasks, and schedules five periodic scans. onDestroy shuts down the nine
 * pools that init creates, so it expects init to have run.
 */
package com.renvenix.golo;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.gensor.CarMoveState;
import com.renvenix.golo.gensor.CollisionWarning;
import com.renvenix.golo.gensor.DrivingScore;
import com.renvenix.golo.gensor.Gensor;
import com.renvenix.golo.gps.GPSAccumulatedMileage;
import com.renvenix.golo.gps.GPSLocation;
import com.renvenix.golo.logger.LogDumper;
import com.renvenix.golo.thread_manager.DormancyMonitor;
import com.renvenix.golo.thread_manager.GetnewSerialNumThread;
import com.renvenix.golo.thread_manager.LEDThread;
import com.renvenix.golo.thread_manager.ScanGPSThread;
import com.renvenix.golo.thread_manager.ScanNetThread;
import com.renvenix.golo.thread_manager.ScanReceiveDataThread;
import com.renvenix.golo.thread_manager.SendVoltageAndGPSSpeedThread;
import com.renvenix.golo.thread_manager.UpdateBroadcastThread;
import com.renvenix.golo.thread_manager.VoluntarilyTestThread;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.SPUtils;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo.uart.Uart;
import com.renvenix.golo.uart.WaterTempAlarm;
import com.renvenix.golo.wifi.BroadcastUDP;
import com.renvenix.golo.wifi.DataServer;
import com.renvenix.golo.wifi.GoloWIFI;
import com.renvenix.golo.wifi.Server;
import com.renvenix.golo.wifi.WIFIServer;
import com.renvenix.golo.wifi.WifiConnect;
import com.renvenix.golo.wlan.WlanDataExchange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each static field starts as null; logDumper and mHandler are set in onCreate and most others in
 * init, so code reading them before init has run sees null.
 */
public class MainService extends Service {
    /** wifi管理对象 */
    public static WifiManager wifiManager = null;
    /** 电源管理对象 */
    public static PowerManager pm = null;
    /** CPU不休眠 */
    public static PowerManager.WakeLock wakeLock = null;
    /** 读取手机网络信息的相关对象 */
    public static TelephonyManager telephonyManager = null;
    /** 串口数据交互 */
    public static Uart uart = null;
    /** 用来处理无限VPN指令 */
    public static Server server = null;
    /** GoloWIFI Service */
    public static WIFIServer wifiServer = null;
    /** 组件Service */
    public static GPSLocation gpsLocation = null;
    public static Gensor gensor = null;
    /** 内置WIFIService */
    public static GoloWIFI goloWIFI = null;
    /** 用来处理WIFI数据交互 */
    public static DataServer dataServer = null;
    /** 用来VPN客户端的网络模块串口数据交互 */
    public static WlanDataExchange mWlanDataExchange = null;
    /** 消息处理 */
    public static MainHandler mHandler = null;
    /** 执行指示灯指令线程 */
    public static LEDThread ledThread = null;
    /** 驾驶评分 */
    public static DrivingScore drivingScore = null;
    /** 防碰撞模块对象 */
    public static CollisionWarning collisionWaring = null;
    /** 创建线程池 */
    public static ExecutorService cachedThreadPool = null;
    public static ExecutorService singleThreadExecutor = null;
    public static ExecutorService logThreadExecutor = null;
    public static ScheduledExecutorService scheduledThreadPool = null;
    /** 定时scanGPS */
    public static ScheduledExecutorService scanGPSscheduledThreadPool = null;
    /** 定时scanWIFI */
    public static ScheduledExecutorService scanWIFIscheduledThreadPool = null;
    /** 定时scanreceivedata */
    public static ScheduledExecutorService scanReceiveDataThreadThreadPool = null;
    public static ScheduledExecutorService scheduledThreadPoolForAgingMode = null;
    /** 定时触发工装测试 */
    public static ScheduledExecutorService scheduledThreadPoolForFrockTest = null;
    /** 定时scanVoluntarilyTest */
    public static ScheduledExecutorService scanVoluntarilyTestThreadPool = null;
    /** 定时scanUpdateExecuorservice */
    public static ScheduledExecutorService scanUpdateExecutorServicePool = null;
    public static ExecutorService cachedThreadPoolForFrockTest = null;
    /** 老化测试线程（工装测试） */
    public static ScheduledExecutorService agingTestThreadPool = null;
    /** 定时发送心跳 */
    public static ScheduledExecutorService sendBeatExecutorService = null;
    /** 定时发送电压 */
    public static ScheduledExecutorService scheduledThreadSendVoltage = null;
    /** 定时器：扫描网络 */
    public static ScheduledExecutorService scheduledNetThreadPool = null;
    /** 逻辑网络标识符 */
    public static String logicalNUM = null;
    /** APK运行上下文 */
    public static Context mContext = null;
    /** 休眠服务监控 */
    public static DormancyMonitor dormancyMonitor = null;
    /** 用来扫描GPS获取信号线程消息 */
    public static ScanGPSThread scanGPSThread = null;
    /** 用来扫描网络数据接收线程消息 */
    public static ScanReceiveDataThread scanReceiveDataThread = null;
    /** 定时检测货车组件不插触发无意测试 */
    public static VoluntarilyTestThread voluntarilyTestThread = null;
    /** 获得服务器端最新的序列号 */
    public static GetnewSerialNumThread getnewSerialNumThread = null;
    /** 定时向APP发送广播 */
    public static UpdateBroadcastThread updateBroadcastThread = null;
    /** 定时发送电压以及GPS速度 */
    public static SendVoltageAndGPSSpeedThread sendVoltageAndGPSSpeedThread = null;
    public static WifiConnect wifiConnect = null;
    public static BroadcastUDP broadcastUDP = null;
    public static ScanNetThread scanNetThread = null;

    /**
     * Set in onCreate rather than init, so it already exists when the START_LOG message is
     * handled.
     */
    public static LogDumper logDumper = null;
    /** 车辆运动状态 */
    public static CarMoveState carMoveState = null;
    /** 水温报警模块 */
    public static WaterTempAlarm waterTempAlarm = null;
    /** GPS累计里程监听 */
    public static GPSAccumulatedMileage accumulatedMileage = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent and
        // startId are not used because all setup runs from onCreate.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because init builds the water-temperature alarm from MainService.mContext,
        // whatever Context it is passed.
        mContext = this;
        Common.flag = true;
        Common.SLEEP_FLAG = true;
        Common.TimeSyncFlag = true;
        // ----------
        SharedPreferences sp = getSharedPreferences("sleepConfig", Context.MODE_PRIVATE);
        // Read-then-clear: the stored wakeupflag is copied into Common and reset to false at once,
        // so it affects only the first creation after it was written; a missing key reads as
        // false.
        Common.wakeupflag = sp.getBoolean("wakeupflag", false);
        sp.edit().putBoolean("wakeupflag", false).commit();
        // ----------
        // 开机时间很短时，默认为系统时间准确
        if (SystemClock.elapsedRealtime() < 60) {
            Common.TimeSyncFlag = true;
        }
        //取消设备特殊心跳发送
        Tools.cancelSpecialBeat(this);

        // Start time in whole seconds; integer division drops the milliseconds, e.g. 1700000000999
        // ms becomes 1700000000.
        Common.APKStartTime = System.currentTimeMillis() / 1000;
        logDumper = LogDumper.getInstance(this);
        mHandler = MainHandler.getInstance(this);
        // START_LOG is queued for immediate handling and INIT 1000 ms later on the same handler,
        // so logging is started before INIT is processed.
        mHandler.sendEmptyMessage(MainHandler.START_LOG);
        mHandler.sendEmptyMessageDelayed(MainHandler.INIT, 1000);
        /////////////监听蓝牙状态/////////////
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Paired with unregisterReceiver in onDestroy; the receiver must still be registered then,
        // or that call throws IllegalArgumentException.
        this.registerReceiver(mBluetoothReceiver, intent);

    }

    /**
     * Acts only on adapter state changes: only STATE_OFF, which is also the default when
     * EXTRA_STATE is missing, sets isBlueToothOff true, while turning on, on and turning off all
     * set it false; ACL connect and disconnect broadcasts change nothing.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_OFF) {
                    BluetoothChatService.isBlueToothOff = true;
                } else {
                    BluetoothChatService.isBlueToothOff = false;
                }
            }
        }
    };

    /**
     * 初始化
     *
     * @param mContext 上下文
     */
    public static void init(Context mContext) {
        // TimeSyncFlag is only raised here, never cleared, so a true value set in onCreate stays
        // true whatever isRealTime returns.
        if (Tools.isRealTime()) {
            Common.TimeSyncFlag = true;
            GoloLog.i("【系统时间准确】");
        }
        //恢复初始状态
        SPUtils.remove("DPU", mContext, "isStartTrip");
        SPUtils.remove("DPU", mContext, "isEndTrip");
        SharedPreferences config_args = mContext.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
        // A default password and passwdFlag are written only when passwdNum has no stored value;
        // an existing value, even an empty one, is kept.
        if (config_args.getString("passwdNum", null) == null) {
            config_args.edit().putBoolean("passwdFlag", true).commit();
            config_args.edit().putString("passwdNum", "1234567890").commit();
        }
        //初始化由app设置进去的服务器发送心跳时间
        SharedPreferences sp = mContext.getSharedPreferences("sleepConfig", Context.MODE_PRIVATE);
        // sleeptime is in milliseconds with a default of 300000 (5 minutes); values above 3600000
        // (1 hour) are replaced by 300000 in memory and in storage, e.g. 7200000 becomes 300000,
        // while values up to 3600000, including zero, pass through unchanged.
        Common.basetime = sp.getInt("sleeptime", 300000);
        if (Common.basetime > 3600000) {
            Common.basetime = 5 * 60000;
            sp.edit().putInt("sleeptime", 5 * 60000).commit();
        }
        // 读取OBD信息
        SharedPreferences config = mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE);
        // OBDFlag is only set true here, so a false or missing stored value leaves whatever Common
        // already holds.
        if (config.getBoolean("OBDFlag", false)) {
            Common.OBDFlag = true;
        }
        //清理临时WIFI
        if (!sp.getBoolean("G3_WIFI_FLAG", false)) {
            // Runs when G3_WIFI_FLAG is false or missing; putting null removes the SSID and
            // password keys, and the same flag later selects network type 1, so the temporary
            // credentials are kept exactly when that type is 1.
            GoloLog.d("<清理临时有效WIFI>");
            sp.edit().putString("G3_WIFI_SSID", null).commit();
            sp.edit().putString("G3_WIFI_PWD", null).commit();
        }

        GoloLog.e("封版日期:2016-3-2 15:41:00");
        GoloLog.i("golo接头类型:1S-");
        // 执行线程
        // 创建一个可缓存的线程池
        cachedThreadPool = Executors.newCachedThreadPool();
        // 创建一个定长线程池，支持定时及周期性任务执行
        scheduledThreadPool = Executors.newScheduledThreadPool(1);
        // Each scheduled pool has one thread, so a periodic run that outlasts its period delays
        // the next run instead of overlapping it, and separate pools keep one slow scan from
        // holding up the others.
        scanGPSscheduledThreadPool = Executors.newScheduledThreadPool(1);
        scanWIFIscheduledThreadPool = Executors.newScheduledThreadPool(1);
        scanReceiveDataThreadThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadSendVoltage = Executors.newScheduledThreadPool(1);
        scanVoluntarilyTestThreadPool = Executors.newScheduledThreadPool(1);
        scanUpdateExecutorServicePool = Executors.newScheduledThreadPool(1);
        scheduledNetThreadPool = Executors.newScheduledThreadPool(1);

        // 防碰撞模块
        collisionWaring = CollisionWarning.getInstance();
        // 执行LED灯指令线程
        ledThread = LEDThread.getInstance(mContext);
        // 创建Manager对象
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here, not acquired, and is tagged with the canonical class
        // name of the given Context.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, mContext
                .getClass().getCanonicalName());
        telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE); //取得相关系统服务
        // 获取串口实例对象
        uart = Uart.getInstance(mContext);
        mWlanDataExchange = WlanDataExchange.getInstance(mContext);
        // 初始化sercver
        server = Server.getInstance(mContext);
        wifiServer = WIFIServer.getInstance(mContext);
        // 组件Service
        gpsLocation = GPSLocation.getInstance(mContext);
        goloWIFI = GoloWIFI.getInstance(mContext);
        wifiConnect = WifiConnect.getInstance(mContext);
        dataServer = DataServer.getInstance();
        drivingScore = DrivingScore.getInstance();// 驾驶评分
        carMoveState = CarMoveState.getInstance();//车辆运动状态
        // Uses the static MainService.mContext set in onCreate rather than the Context argument
        // used by the calls around it.
        waterTempAlarm = WaterTempAlarm.getInstance(MainService.mContext);//水温
        accumulatedMileage = GPSAccumulatedMileage.getInstance();
        gensor = Gensor.getInstance(mContext);
        Tools.acquireWakeLock();
        // 开启GPS获取GPS数据
        gpsLocation.startGPS();
        //执行车辆静止状态
        cachedThreadPool.execute(carMoveState);
        waterTempAlarm.getWaterTempAlarmValue();//启动水温检查
        //实时放入网络类型
        if (sp.getBoolean("G3_WIFI_FLAG", false)) {
            Common.CURRENT_NETWORK_TYPE = 1;
        } else {
            Common.CURRENT_NETWORK_TYPE = 0;
        }
        Tools.resetNormalBeat();
        // 执行驾驶评分
        cachedThreadPool.execute(drivingScore);
        // 发送定时对时消息
        mHandler.sendEmptyMessageDelayed(MainHandler.READ_MODE, 5 * 1000);  //等待5秒钟初始接口参数
        // 用来定义常规性休眠操作
        dormancyMonitor = DormancyMonitor.getInstance();
        // 用来扫描GPS获取信号线程事件
        scanGPSThread = ScanGPSThread.getInstaGpsThread();
        // 用来扫描网络数据接收线程事件
        scanReceiveDataThread = ScanReceiveDataThread.getInstanceDataThread();
        // 定时发送电压和GPS速度
        sendVoltageAndGPSSpeedThread = SendVoltageAndGPSSpeedThread.getInstnceSendVoltageThread();
        // 定时检测车没插货车组件触发无意测试
        voluntarilyTestThread = VoluntarilyTestThread.getInstanceVoluntarilyTestThread();
        // 获得服务器端最新的序列号
        getnewSerialNumThread = GetnewSerialNumThread.getInstance();
        updateBroadcastThread = UpdateBroadcastThread.getInstance();
        scanNetThread = ScanNetThread.getInstance(mContext);
        // 提交定时任务
        scanGPSscheduledThreadPool.scheduleAtFixedRate(scanGPSThread, 2, 30,
                TimeUnit.SECONDS);
        // With the GPS scan above (first at 2 s, then every 30 s), the schedules are initial delay
        // then period in seconds: receive-data at 60 then 30 (runs at 60, 90, 120 s), voluntary
        // test 65 then 60, voltage and speed 10 then 2, network scan 20 then 15.
        scanReceiveDataThreadThreadPool.scheduleAtFixedRate(scanReceiveDataThread, 60, 30,
                TimeUnit.SECONDS);
        scanVoluntarilyTestThreadPool.scheduleAtFixedRate(voluntarilyTestThread, 65, 60, TimeUnit.SECONDS);
        //每隔2S对比电压和GPS速度
        scheduledThreadSendVoltage.scheduleAtFixedRate(sendVoltageAndGPSSpeedThread, 10, 2, TimeUnit.SECONDS);
        scheduledNetThreadPool.scheduleAtFixedRate(scanNetThread, 20, 15, TimeUnit.SECONDS);

        // elapsedRealtime counts milliseconds since boot including deep sleep; dividing by 1000
        // logs whole seconds, e.g. 93450 ms logs as 93.
        GoloLog.w("【系统运行：" + SystemClock.elapsedRealtime() / 1000 + "秒】");

    }

    // 必须实现的接口
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started, not bound.
        return null;
    }

    // 服务销毁时调用
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBluetoothReceiver);
        // 关闭所有线程
        cachedThreadPool.shutdown();
        // shutdown accepts no new tasks and does not interrupt running ones; by default the
        // scheduled pools also cancel their periodic tasks, so no further scans start.
        scheduledThreadPool.shutdown();
        scanGPSscheduledThreadPool.shutdown();
        scanWIFIscheduledThreadPool.shutdown();
        scanReceiveDataThreadThreadPool.shutdown();
        scheduledThreadSendVoltage.shutdown();
        scanVoluntarilyTestThreadPool.shutdown();
        scanUpdateExecutorServicePool.shutdown();
        scheduledNetThreadPool.shutdown();
    }
}
