/*
 * Runs one diagnosis or firmware-upgrade session that a started intent describes, and ends the
 * whole process when the service is destroyed. startLocalDaig copies the intent extras into
 * fields, most of them static, passes a mode byte array to native code, then connects over
 * Bluetooth RFCOMM or WiFi on a worker thread. After a diagnosis connection, SetModeThread resends
 * a handshake every 500 ms while SET_MODE_START stays true, and a 10 s timeout runs on its own
 * HandlerThread. A start_diag broadcast routed through mHandler clears the flag, cancels the
 * timeout and starts the native diagnosis, while a timeout clears the flag and reports failure
 * instead.
 */
package com.mibevik.expedition.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renvenix.golo3.helper.service.DiagMode;
import com.renvenix.golo3.helper.service.DiagnoseServiceUtil;
import com.renvenix.golo3.helper.service.IDiagnoseService;
import com.renvenix.golo3.helper.service.Trace;
import com.renvenix.minidiag.R;
import com.mibevik.entity.Constant;
import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expedition.ndk.CarDiag;
import com.mibevik.expedition.ndk.DynamicDepot;
import com.mibevik.expedition.ndk.LoadlibSo;
import com.mibevik.expedition.ndk.StdJni;
import com.mibevik.image.CrashHandler;
import com.mibevik.util.MySharedPreferences;

import java.util.TimerTask;

/**
 * 诊断服务
 * 
 */
public class DiagnoseService extends Service {
   
    private String TAG = this.getClass().getSimpleName();

    /**
     * Reset to 0 when a Bluetooth connect begins or an ACL-disconnect broadcast arrives, and set
     * to 10 when mHandler sees a connected state.
     */
    private int connectTimes = 0;
    public static int resetConnectTimes = 0;

    private BluetoothAdapter mBluetoothAdapter = null;

    public IntentFilter myIntentFilter;
    public mBroadcastReceiver receiver;
    public IDiagnoseService ids = null;

    /**
     * Per-device preferences, opened in startLocalDaig under a name that ends with the Bluetooth
     * address with colons turned into dots, so "A1:B2" becomes "...diag_config.A1.B2".
     */
    public static SharedPreferences spDiagConfig;
    private String BTAddress = "";
    /**
     * Holds 100 until a diagnosis intent overwrites it, and then defaults to 0 if the extra is
     * absent.
     */
    public int diagTypeFastOrAll = 100;
    /**
     * 0 selects the diagnosis path, both when reading extras and after the connection succeeds;
     * any other value selects the firmware-upgrade path.
     */
    public int DownloadBinUpgrade = 0;
    public static int car_config_id = 0;
    /**
     * Loop condition of SetModeThread, written by the connect threads, the main-thread handler and
     * the timeout thread; volatile makes a clear from another thread visible to the loop.
     */
    public static volatile boolean SET_MODE_START = false;// 诊断标识位
    public static boolean FAST_DIAG_SRART = false;// 快速体检标识位

    public static String thridIpAddress = "";
    public static String filePath = "";
    public static String SerialNokey = "";
    /**
     * Only 101 selects WiFi; any other value, including the 0 that getIntExtra returns when the
     * extra is missing, connects over Bluetooth.
     */
    public static int diagConnectType = 100;//100-蓝牙连接诊断类型，101-wifi连接诊断类型
    public static int mDiagMode = 0;// 0诊断模式：快速诊断
    public static int mAllType = 0;// 诊断模式：全车体检类型
    public static String obdfilePath = "";
    public String binPath = ""; // arm升级

    public static final int MESSAGE_CONNECT_WAITTING = 116;

    public static final int ERROR_CODE_INIT_FAIL = 1010;
    public static final int ERROR_CODE_COMMAND_FAIL = 1011;
    public static final int ERROR_CODE_SET_MODE_FAIL = 1012;
    public static final int ERROR_CODE_FAST_DIAG = 1013;

    /**
     * These codes are msg.what values dispatched by mHandler, along with MSG_DIAG_BT_CONNECTED,
     * which is declared beside the handler.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_RESET_BLUETOOTH = 101;
    public static final int MESSAGE_CONNECT_BLUETOOTH = 102;
    public static final int MESSAGE_CLOSE_PROSSGER = 103;
    public static final int MSG_BT_CONNECT_FAIL = 1003;
    public static final int MSG_UPGRADE_DOWNLOADBIN = 1004;

    public static final String CONFIG_VAL = "config_value";
       
    // 快速诊断
    public static final int DIAG_MODE_FAST = 0;
    // 一键清码模式
    public static final int DIAG_MODE_ONEKEY_CLEAR = 2;
    // 全车体检模式
    public static final int DIAG_MODE_ALL = 5;

    /**
     * Static handle to the running service, set in onCreate and later used by the upgrade helper
     * and by timerTask.
     */
    public static Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no binder, so the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because CrashHandler and CToJava receive this reference on the next
        // lines.
        context = this;
        // 捕获程序异常
        CrashHandler.getInstance().init(context);
        CToJava.setContext(context);
        // Sets up DiagnoseServiceUtil with this service before any of its failure or unbind
        // callbacks are issued from here.
        DiagnoseServiceUtil.getInstance(this);
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // All setup happens here, so every start request repeats the whole extras-reading and
        // connect sequence.
        startLocalDaig(intent);
    }    

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.Debug("####" + TAG +"  onDestroy");
        // 升级模式或启动失败时未注册广播
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        DiagnoseServiceUtil.getInstance(this).onUnBindService();
        // Killing the process after unbinding discards every static field and any loaded native
        // state, so the next start begins from fresh statics.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Validates the intent, then fills the session fields from it. On the diagnosis path it also
     * opens the per-device preferences, registers the receiver and writes the mode bytes to native
     * code. Finally it chooses WiFi or Bluetooth to connect.
     */
    private void startLocalDaig(Intent intent) {
        Trace.Debug("####" + TAG +"  startLocalDaig");
        // 由于各种原因，当intent为空的时候，服务中止
        if (intent == null) {
        	EricLogUtil.i("---------------> 已经进入diag service:" + "  intent = null");
            // 启动失败
            Toast.makeText(this, R.string.diag_service_start_fail,
                    Toast.LENGTH_LONG).show();
            // Reports the init failure, pauses 100 ms, then unbinds and kills the process, so a
            // null intent ends the session immediately.
            DiagnoseServiceUtil.getInstance(this).onDiagnoseFail(
                    ERROR_CODE_INIT_FAIL);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DiagnoseServiceUtil.getInstance(this).onUnBindService();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {Trace.Debug("#####" + TAG +"   diag service");
            // Set before any connection attempt is made.
            BluetoothChatService.isConnect = true;
            // 判断单位
            Constant.unit = intent.getIntExtra("unit", 0);
            EricLogUtil.i("---------------> 已经进入diag service:" + ( intent.getExtras() == null));
            BTAddress = intent.getExtras().getString("BluetoothDeviceAddress");
            SerialNokey = intent.getStringExtra("SerialNokey");
            diagConnectType = intent.getIntExtra("diagConnectType", 0);
            // 0诊断模式：快速诊断
            mDiagMode = intent.getExtras().getInt("mode", DIAG_MODE_FAST);
            // 全车体检类型
            mAllType = intent.getIntExtra("allType", 0);
            if (intent.hasExtra("userId")) {
                // The user id is stored under the key "CCKey" only when the extra is present;
                // otherwise the stored value is left alone.
                MySharedPreferences.setString(getApplicationContext(), "CCKey", intent.getExtras().getString("userId"));
            }
            // Overwritten only when the extra exists, so within one process a previous start's
            // address stays in place otherwise.
            if(intent.getExtras().containsKey("ThirdPartyWiFiIp")){
                thridIpAddress = intent.getStringExtra("ThirdPartyWiFiIp");
            }
            EricLogUtil.i("---------------> 已经进入diag service " + " SerialNokey:" + SerialNokey);
            DownloadBinUpgrade = intent.getIntExtra("DownloadBinUpgrade", 0);
            if (DownloadBinUpgrade == 0) { // 诊断走这里
                filePath = intent.getStringExtra("file_path");
                // Left empty rather than null when the extra is absent.
                obdfilePath = intent.getExtras().containsKey("obd_filepath")?intent.getStringExtra("obd_filepath"):"";
                car_config_id = intent.getIntExtra("car_config_id", 0);
                EricLogUtil.i("---------------> 已经进入diag service " + " car_config_id:" + car_config_id);
                diagTypeFastOrAll = intent.getIntExtra("diagTypeFastOrAll", 0);
                String name = BTAddress.replace(":", ".");
                spDiagConfig = this.getSharedPreferences("com.mibevik.expedition.diag_config." + name, MODE_PRIVATE);
                EricLogUtil.i("---------------> 已经进入diag service path:" + (filePath == null ? "null":filePath));
                // Registered only on the diagnosis path, so after an upgrade start receiver stays
                // null, which onDestroy checks before unregistering.
                registerBoradcastReceiver();
                // 获取蓝牙适配器
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // With no adapter the method returns after the toast: no connect is tried and no
                // failure callback is sent.
                if (mBluetoothAdapter == null) {
                	EricLogUtil.i("---------------> 已经进入diag service  4 ");
                    Toast.makeText(this,
                    getResources().getString(R.string.main_blue_null),
                    Toast.LENGTH_LONG).show();
                    return;
                }
                // 写入Diag模式
                EricLogUtil.e("------------> MainActivity set mode");
                // Mode bytes are chosen by mDiagMode: fast mode builds a 3-byte array whose last
                // byte stays 0, all-vehicle mode asks DiagMode for an array based on mAllType, and
                // one-key clear uses a fixed 10-byte array.
                byte[] mode = null;
                
                if (mDiagMode == DIAG_MODE_FAST) {
                    Trace.Debug("######快速体检");
                    // 快速体检
                    mode = new byte[3];
                    mode[0] = 0x2a;
                    mode[1] = 2;
                } else if (mDiagMode == DIAG_MODE_ALL) {
                    Trace.Debug("######全车体检");
                    mode = DiagMode.getModeArray(mAllType);
                } else if(mDiagMode == DIAG_MODE_ONEKEY_CLEAR){
                    // Uses a fixed literal array whose length, 10, is passed to native code
                    // unchanged.
                    Trace.Debug("#####一键清码");
                    // FIXME 写入os的几个系统，创建一个集合是否要写个模式类
                    mode = new byte[] { 0x2a, 0x08, 0x07, 0x01, 0x02, 0x03, 0x04, 0x05, 0x08, 0x0b };
                }
                // The native libraries are loaded before the JNI call on the next line, which
                // needs them, and the array length travels with the array.
                LoadlibSo.loadLibsNotDemoRemote();
                CarDiag.setDiagModeJNI(mode, mode.length);
            } else {//arm自动升级
                // Path of the firmware image that MSG_UPGRADE_DOWNLOADBIN later hands to
                // DownloadBinUpgradeUtil.
                binPath = intent.getStringExtra("downloadbin_path");
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                	EricLogUtil.i("---------------> 已经进入diag service  1 ");
                    Toast.makeText(this,
                    getResources().getString(R.string.main_blue_null),
                    Toast.LENGTH_LONG).show();
                    return;
                }
            }
            EricLogUtil.i("---------------> 已经进入diag service  7  connecttype:" + diagConnectType);
            // The WiFi flag on the chat service is set before connecting; the Bluetooth branch
            // leaves it unchanged.
            if(diagConnectType == 101){
                BluetoothChatService.isWIFI = true;
                connectWifi();
            } else{
                connectBluetoothAddress();
            }

        }
    }

    // 注册广播
    public void registerBoradcastReceiver() {
        // Guards against registering twice when the service receives more than one start; the
        // filter holds only the start_diag action.
        if (receiver != null) {
            return;
        }
        receiver = new mBroadcastReceiver();
        myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.renvenix.minidiag.diagnose_service_start_diag");
        // 注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Function:接收实时广播
     * 
     * 
     */
    private class mBroadcastReceiver extends BroadcastReceiver {
        /**
         * ACL disconnect resets connectTimes, ACL connect creates the chat service if none exists,
         * and the start_diag action hands off to mHandler.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Sanda", "MainActivity intent.getAction() :" + intent.getAction());
            if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                System.out.println("Device connection was lost蓝牙断开1");
                connectTimes = 0;
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                if (Constant.mChatService == null) {
                    setupChat();
                }
            } else if (intent.getAction().equals("com.renvenix.minidiag.diagnose_service_start_diag")) {
            	// The work runs as a handler message, so stopping the handshake and loading the
            	// native code happen on the handler's thread.
            	mHandler.sendEmptyMessage(MSG_DIAG_BT_CONNECTED);
            }
        }
    }

    // 启动蓝牙服务
    private void setupChat() {
        // Stored in the static Constant.mChatService and given mHandler, so the chat service's
        // state messages arrive at this service's handler.
        Constant.mChatService = new BluetoothChatService(this, mHandler);

    }

    /**
     * Connecting blocks during adapter enabling and socket setup, so it runs on a new thread, and
     * results go back through mHandler.
     */
    private void connectBluetoothAddress() {
        connectTimes = 0;
        // 在子线程中连接
        new Thread() {
            @Override
            public void run() {
                // 开启蓝牙
                try {
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                        	EricLogUtil.i("---------------> 已经进入diag service   开始启动蓝牙 ");
                            mBluetoothAdapter.enable();
                            // enable() returns before the adapter is on, so this waits 4.5 s; if
                            // the adapter is still off, the isEnabled check below skips connecting
                            // and reports a failure.
                            Thread.sleep(4500); // 等待蓝牙开启
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EricLogUtil.i("---------------> 已经进入diag service   蓝牙打开失败 ");
                }
                // 通信服务没有开启则开启服务
                EricLogUtil.i("---------------> 已经进入diag service  8 ");
                if (Constant.mChatService == null) {
                	EricLogUtil.i("---------------> 已经进入diag service  9 ");
                    setupChat();
                    
                }EricLogUtil.i("---------------> 已经进入diag service  10 ");
                // A connect is tried only if the chat service exists and the adapter is on;
                // otherwise MSG_BT_CONNECT_FAIL is sent.
                if (Constant.mChatService != null && mBluetoothAdapter != null
                        && mBluetoothAdapter.isEnabled()) {EricLogUtil.i("---------------> 已经进入diag service  11 ");
                    boolean connectResult = Constant.mChatService.connectRfcommSocket(
                            DiagnoseService.this, BTAddress);EricLogUtil.i("---------------> 已经进入diag service  11.5 :" + connectResult);
                    if (connectResult) {
                        if (DownloadBinUpgrade == 0) {// 诊断发送握手命令
                            
                            // The flag must be true before SetModeThread starts, or its loop exits
                            // at once; startTimerOut is posted to mHandler so the timer fields are
                            // changed only on that handler's thread.
                            SET_MODE_START = true;
                            // 启动倒计时
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startTimerOut();
                                }
                            });
                            new SetModeThread().start();

                        } else {
                            try {
                                // The upgrade path waits 1 s after the socket connects before
                                // posting the upgrade message.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            EricLogUtil.i("---------------> 已经进入downloadbin  upgrade:" + binPath);
                            mHandler.sendEmptyMessage(MSG_UPGRADE_DOWNLOADBIN);
                        }

                    } else {
                        mHandler.sendEmptyMessage(MSG_BT_CONNECT_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_BT_CONNECT_FAIL);
                }
            }
        }.start();
    }
    
    /**
     * 连接wifi
     */
    private void connectWifi() {
        // Mirrors the Bluetooth diagnosis branch without the adapter checks or an upgrade branch;
        // if the chat service is still null afterwards, nothing is reported.
        new Thread(new Runnable() {
            public void run() {
                if (Constant.mChatService == null) {
                    EricLogUtil.i("--------------->wifi 已经进入diag service  9 ");
                    setupChat();
                }
                if (Constant.mChatService != null) {
                    EricLogUtil.i("--------------->wifi 已经进入diag service  11 ");
                    boolean connectResult = Constant.mChatService.connectWIFISocket();
                    EricLogUtil.i("--------------->wifi 已经进入diag service  11.5 :" + connectResult);
                    if (connectResult) {
                        SET_MODE_START = true;
                        // 启动倒计时
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startTimerOut();
                            }
                        });
                        new SetModeThread().start();
                    } else {
                        mHandler.sendEmptyMessage(MSG_BT_CONNECT_FAIL);
                    }
                }
            }
        }).start();
        
    }
    
    /**
     * Sends DataStreamUtil.MODE_DIAG every 500 ms until SET_MODE_START is cleared, so a run that
     * reaches the 10 s timeout sends about 20 handshakes.
     */
    private class SetModeThread extends Thread {
        /**
         * Only counts sends for the log line.
         */
        volatile int count;

        @Override
        public void run() {
            EricLogUtil.i("----------> start  set mode  thread_ID:" + this.getId());
            while (SET_MODE_START) {
                DataStreamUtil.getInstance(DiagnoseService.this).sendData(DataStreamUtil.MODE_DIAG);            
                count++;
                EricLogUtil.i("----------> start  set mode  count:" + count);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final int MSG_DIAG_BT_CONNECTED = 1002;
    /**
     * Created with no looper argument during construction, so it runs on the thread that built the
     * service.
     */
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MESSAGE_STATE_CHANGE:
                // arg1 carries the chat service state: STATE_CONNECTED and 1001 set connectTimes
                // to 10, and 1 rebroadcasts as the "STATE_LISTEN" action.
                switch (msg.arg1) {
                case BluetoothChatService.STATE_CONNECTED:// 连接后清除标识
                    EricLogUtil.i("-----------> type:" + DiagnoseUtil.CURR_DIAG);
                    connectTimes = 10;
                    break;
                case 1:
                    Intent intent = new Intent("STATE_LISTEN");
                    sendBroadcast(intent);
                    break;
                case 1001:
                    EricLogUtil.i("-----------> type 222:" + DiagnoseUtil.CURR_DIAG);
                    connectTimes = 10;
                    break;
                default:
                    break;
                }
                break;
                
            // Shows the success toast, ends the handshake loop, cancels the pending timeout, then
            // starts the native diagnosis through loadSo.
            case MSG_DIAG_BT_CONNECTED:
            	EricLogUtil.i("-----------> type 4444:" + DiagnoseUtil.CURR_DIAG);
                if(diagConnectType == 101){
                    Toast.makeText(DiagnoseService.this, DiagnoseService.this.getString(R.string.diag_service_wifi_connect_success) , Toast.LENGTH_LONG).show(); 
                } else {
                    Toast.makeText(DiagnoseService.this, DiagnoseService.this.getString(R.string.diag_service_bt_connect_success)  + BTAddress, Toast.LENGTH_LONG).show();
                }
            	SET_MODE_START = false;//停止握手命令
                quitTimerOut();
                loadSo();
            	break;
            	
            case MSG_BT_CONNECT_FAIL://连接失败
                Toast.makeText(DiagnoseService.this, R.string.diag_service_bt_connect_fail, Toast.LENGTH_SHORT).show();
                // Only the toast and callback run here; the service itself stays alive.
                DiagnoseServiceUtil.getInstance(DiagnoseService.this).onBTConnectFail();
                break;
            case MSG_UPGRADE_DOWNLOADBIN:
                // Uses the static service context and the shared chat service that the connect
                // thread just opened.
                DownloadBinUpgradeUtil util = new DownloadBinUpgradeUtil(DiagnoseService.context, Constant.mChatService);
                util.onUpgradeDownloadBin(binPath);
            default:
                break;
            }
        }
    };
    
    /**
     * Sets the native callback path with a trailing slash added, so "/data/x" becomes "/data/x/".
     * It then waits 2 s on a new thread and runs DiagnoseMain there, off the handler thread.
     */
    public void loadSo() throws UnsatisfiedLinkError {
        EricLogUtil.v("Load so new  sdPaths--->" + filePath);
        StdJni jni = new StdJni();
        jni.setCallbackEnv(filePath + "/");

       new Thread(new Runnable(){
           @Override
           public void run() {
               try {
                   Thread.sleep(2000);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
               EricLogUtil.d("---------> 开始检测");
               DynamicDepot jni = new DynamicDepot();
               jni.DiagnoseMain();
           }
       }).start();
    }
    
    /**
     * Shared by startTimerOut and quitTimerOut; both touch it only from mHandler's thread.
     */
    HandlerThread handlerThread = null;
    TimerOutHandler timerOutHandler = null;
    
    /**
     * 开启倒计时
     */
    private void startTimerOut(){
        // Quitting any earlier timer first keeps at most one timeout pending; message 0 fires
        // after 10000 ms on the new thread.
        quitTimerOut();
        handlerThread = new HandlerThread("start_timer_out");
        handlerThread.start();
        timerOutHandler = new TimerOutHandler(handlerThread.getLooper());
        timerOutHandler.sendEmptyMessageDelayed(0, 10000);
    }
    
    /**
     * 结束倒计时
     */
    private void quitTimerOut(){
        // Quitting the looper drops the pending message, so a cancelled timeout never reports;
        // clearing the fields lets the next start build a new thread.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            timerOutHandler = null;
        }
    }
    
    /**
     * On message 0 it stops the handshake loop and reports ERROR_CODE_SET_MODE_FAIL; other message
     * codes are ignored.
     */
    class TimerOutHandler extends Handler{

        public TimerOutHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    EricLogUtil.i("------------> set mode  timer out  <-----------");
                    SET_MODE_START = false;//停止握手命令
                    DiagnoseServiceUtil.getInstance(DiagnoseService.this).onDiagnoseFail(ERROR_CODE_SET_MODE_FAIL);
                    break;
            }
        }
        
    }

    /**
     * When run, it reports ERROR_CODE_SET_MODE_FAIL only if FAST_DIAG_SRART is still false.
     */
    TimerTask timerTask = new TimerTask(){

        @Override
        public void run() {
            if(!FAST_DIAG_SRART){
                DiagnoseServiceUtil.getInstance(context).onDiagnoseFail(ERROR_CODE_SET_MODE_FAIL);
            }
        }
        
    };
    
}
