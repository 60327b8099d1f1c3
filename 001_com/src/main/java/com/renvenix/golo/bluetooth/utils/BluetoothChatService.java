/*
 * Opens an RFCOMM connection to a chosen Bluetooth device, then reads its bytes on a background
 * thread and passes them to the Uart instance. connect stores the address and runs an AsyncTask
 * whose background step tries a secure socket and then an insecure one. On success, onPostExecute
 * starts ConnectedThread, notifies the handler, starts MainService and fires an event; on failure
 * it resets state and closes everything. The streams, sockets, reader thread and timer are static
 * fields, so every instance and thread works on the same single connection. When reading fails,
 * the thread broadcasts ConnectionLost and may settle the current trip, either at once or after a
 * minute.
 */
package com.renvenix.golo.bluetooth.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.DataStreamUtil;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.SPUtils;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo.uart.Uart;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 蓝牙连接与数据读取服务
 */
@SuppressLint("NewApi")
public class BluetoothChatService {
    private static final String TAG = "BluetoothChatService";

    private static final boolean D = true;
    private static final boolean BluetoothCharFlag = true;
    /**
     * Address saved by connect and read by connectRfcommSocket1 on the background thread.
     */
    private String address;
    // 蓝牙保存状态
    private int mState;
    // 蓝牙消息处理Handler
    private Handler mHandler;
    // 本地蓝牙OBJECT
    private BluetoothAdapter mAdapter = null;
    // 蓝牙连接状态
    public static final int STATE_NONE = 0; // we're doing nothing
    public static final int STATE_LISTEN = 1; // now listening for incoming
    // connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing
    // connection
    public static final int STATE_CONNECTED = 3; // now connected to a remote
    // device
    public static final int STATE_DIAG_BT_CONNECTED = 0x3e9;
    public ByteBuffer mInputBuffer = null;
    // 4G WIFI 连接地址与端口
    public static final int GOLO4G_WIFI_CONNECT_PORT = 5555;
    public static final String GOLO4G_WIFI_CONNECT_ADDRESS = "192.168.6.1";
    // 连接Wifi的socket
    public static final int WIFI_CONNECT_PORT = 1234;
    public static final int WIFI_CONNECT_PORT_FASTDIAG = 4567;
    public static final String WIFI_CONNECT_ADDRESS = "192.168.43.1";
    // Uart类实例
    public Uart uart = null;
    private byte[] buffer = new byte[1024]; // 数据接收缓冲区

    /**
     * 构造
     */
    public BluetoothChatService(Context context) {
        // Power-on is requested only in Bluetooth mode, when an adapter exists, it is off and
        // isBlueToothOff is false. isWIFI and isBlueToothOff are static, so they must be set
        // before construction to have any effect here. enable returns before the adapter is
        // actually on.
        if (!isWIFI) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter != null) {
                if (!mAdapter.isEnabled()) {
                    if (!isBlueToothOff) {
                        mAdapter.enable();
                    }
                }
            }
        }
        this.context = context;
        uart = Uart.getInstance(context);
    }

    /**
     * Same as the one-argument constructor, but it also stores the handler that receives the
     * connect OK and fail messages. onPostExecute sends to that handler in both branches, and only
     * this constructor sets it.
     */
    public BluetoothChatService(Context context, Handler handler) {
        this.context = context;
        if (!isWIFI) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter != null) {
                if (!mAdapter.isEnabled()) {
                    if (!isBlueToothOff) {
                        mAdapter.enable();
                    }
                }
            }
        }
        mHandler = handler;
        uart = Uart.getInstance(context);
    }

    /**
     * 设置连接状态
     *
     * @param state
     */
    public synchronized void setState(int state) {
        mState = state;
    }

    /**
     * 连接蓝牙设备
     *
     * @param address 要连接的设备地址
     */
    public synchronized void connect(String address) {
        // The address must be set before the task runs, because btConnect reads it from the worker
        // thread.
        this.address = address;
        if (mConnectedThread != null) {
            // The old reader is flagged, not stopped. The new attempt closes the shared static
            // streams in close1, which makes the old thread's read throw, and the flag makes that
            // thread return without broadcasting a loss or settling the trip.
            mConnectedThread.cancelled = true;
        }
        BtConnectAsynTask mConnectAsyntask = new BtConnectAsynTask();
        // Returns at once; the outcome arrives later through onPostExecute on the main thread.
        mConnectAsyntask.execute();
    }

    public synchronized void connected() {
        // The thread reads the static inputStream that connectRfcommSocket1 opened, so it must
        // only start after a successful connect.
        mConnectedThread = new ConnectedThread();
        mConnectedThread.start();
    }

    public synchronized void stop() {
        // An IOException from close is only logged, and the resources after the failing one in
        // close's order stay open.
        try {
            close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void connectionFailed1() {
        setState(BluetoothChatService.STATE_LISTEN);
    }

    /**
     * 连接丢失
     */
    private void connectionLost() {
        // Falls back to STATE_LISTEN and broadcasts the plain action string ConnectionLost to any
        // registered receiver.
        setState(BluetoothChatService.STATE_LISTEN);
        Intent intent = new Intent("ConnectionLost");
        context.sendBroadcast(intent);
        GoloLog.d("databuffer--Device connection was lost " + "与蓝牙断开连接！");
    }

    /**
     * 异步连接蓝牙设备，完成后通知结果
     */
    class BtConnectAsynTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Runs on the calling thread before doInBackground, so the state reads CONNECTING
            // while the socket connect blocks.
            setState(STATE_CONNECTING);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            btConnect();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // mConnectState is written by btConnect on the worker thread; AsyncTask runs this only
            // after doInBackground has returned.
            if (mConnectState) {
                // 设置是否为首次定位
                Constant.isFirstLocated = false;
                Constant.dataRecount = true;
                // 连接建立完成，启动ConnectThread开始通信
                connected();
                mHandler.sendEmptyMessage(BLUETOOTH_CONNECT_OK);
                // 启动MainService
                context.startService(new Intent(context, MainService.class));
                // 通知蓝牙连接成功事件
                Singlton
                        .getInstance(MessageEventCodeManager.class)
                        .fireEvent(
                                2456,
                                new Object[]{ApplicationConfig.context
                                        .getString(R.string.bluetoothconnect_blue_connected)});

            } else {// 建立连接失败
                // State is reset and the shared streams and sockets are closed before the handler
                // is told, so a retry starts from closed resources.
                connectionFailed1();
                // 连接异常 清理连接
                stop();
                // 发送连接失败消息
                mHandler.sendEmptyMessage(BLUETOOTH_CONNECT_FAIL);

            }
            super.onPostExecute(result);
        }
    }

    // 硬件连接
    public static ConnectedThread mConnectedThread;
    public static String readData = "";
    public static long DELAY = 8000L;
    public static boolean readEnd = false;
    public static int flag = 0;
    public static int totalLength = 7;
    public static int length = 0;
    public static boolean isConnect = true;

    /**
     * 连接线程
     */
    public class ConnectedThread extends Thread {
        // Set when a newer connect replaces this thread, so it ends without touching shared state.
        private volatile boolean cancelled = false;

        /**
         * 循环读取蓝牙数据并交给Uart处理，断开时结算行程
         */
        public void run() {
            // This local buffer shadows the outer field; each read fills at most 1024 bytes of it.
            byte[] buffer = new byte[1024];
            int bytes = 0;
            // The shared stream is already null, so the link is treated as lost at once: the timer
            // is stopped, the loss is broadcast and everything is closed.
            if (inputStream == null) {
                GoloLog.d("devone    BluetoothChatService： inputStream" + inputStream);
                timer.cancel();
                connectionLost();
                terminate();
            } else {
                // Sends the KEEP_CONNECT_1S command through DataStreamUtil before the read loop
                // begins.
                DataStreamUtil.getInstance(context).sendData(DataStreamUtil.KEEP_CONNECT_1S);
                try {
                    while (true) {
                        GoloLog.d("devone    BluetoothChatService：开始读取数据inputStream: " + inputStream);

                        // The static field is copied once per pass. If another thread closes and
                        // clears it, the loop breaks and the thread ends without broadcasting a
                        // loss or closing anything.
                        InputStream in = inputStream;
                        if (in == null) {
                            break;
                        }
                        // Blocks until data arrives. For example, a 20-byte chunk gives bytes =
                        // 20; it is copied into a 20-byte array, logged as 40 hex characters and
                        // passed to uart.receiveData.
                        bytes = in.read(buffer);
                        if (bytes >= 0) {
                            byte[] ontBuffer = new byte[bytes];
                            System.arraycopy(buffer, 0, ontBuffer, 0, bytes);
                            String order = Tools.bytesToHexString(ontBuffer);
                            GoloLog.d("devone     :" + order);
                            uart.receiveData(ontBuffer);
                        } else {
                            // read gives -1 once the connector has closed the stream.
                            throw new IOException("connector closed the stream");
                        }
                    }
                } catch (final IOException e) {
                    if (cancelled) {
                        return;
                    }
                    // An IOException from read, or the end of the stream, means the link dropped.
                    // Trip settlement is decided below.
                    GoloLog.d("devone   try catch:蓝牙连接断开了。。。");
                    timer.cancel();
                    connectionLost();
                    // A stored historyMileageId other than the default -1 means a trip is being
                    // recorded. When there is none, nothing is settled and the thread only closes
                    // the connection.
                    int historyMileageId = (Integer) SPUtils.get("DPU", context, "historyMileageId", -1);
                    if (historyMileageId != -1) {
                        // While the last known speed is above zero, the trip is not settled at
                        // once; a delayed thread decides instead, leaving time for the link to
                        // return.
                        if (Common.currentSpeed > 0) {
                            GoloLog.d("devtwo   try catch:蓝牙连接断开了，车速大于0，不结算行程,两分钟连不上结算");
                            blueThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Waits 60 seconds, then settles only if blueThread is still
                                    // non-null, so clearing that static field within the minute
                                    // skips the settlement.
                                    SystemClock.sleep(60 * 1000);
                                    if (blueThread != null) {
                                        GoloLog.d("devtwo   try catch:蓝牙连接断开了，2分钟没连上，结算行程");
                                        // Settlement order: mark isEndTrip false, reset the trip
                                        // serial and trip id to "0", mark the trip changed, clear
                                        // stored start times, then send the end-trip report. The
                                        // immediate branch below repeats the same steps.
                                        SPUtils.put("DPU", context, "isEndTrip", false);// 结算行程
                                        Constant.trackRealTimeGpsInfo.setTripsn("0");
                                        Constant.trackHistoryInfo.setTripid("0");
                                        Tools.dealTripChanged(true);
                                        // 结算行程清除时间的历史数据
                                        Tools.clearStartTimeSP();
                                        Tools.sendEndTrip();
                                    }
                                }
                            });
                            if (blueThread != null) {
                                blueThread.start();
                            }
                        } else {
                            GoloLog.d("devtwo   try catch:蓝牙连接断开了，车速不大于0，结算行程");
                            SPUtils.put("DPU", context, "isEndTrip", false);// 结算行程
                            Constant.trackRealTimeGpsInfo.setTripsn("0");
                            Constant.trackHistoryInfo.setTripid("0");
                            Tools.dealTripChanged(true);
                            // 结算行程清除时间的历史数据
                            Tools.clearStartTimeSP();
                            Tools.sendEndTrip();
                        }
                    }
                    // Runs after either settlement branch and when no trip exists; it does not
                    // wait for the delayed thread.
                    terminate();
                }
            }
        }

        /**
         * 中断线程并关闭连接
         */
        public void terminate() {
            // Interrupts this thread, then closes the shared streams, sockets and read
            // HandlerThread through the outer stop.
            this.interrupt();
            BluetoothChatService.this.stop();
        }
    }

    /**
     * Shared by every instance: connectRfcommSocket1 opens them, ConnectedThread reads from
     * inputStream, and close, close1 and closeBluetoothConnection release them.
     */
    public static InputStream inputStream;
    public static OutputStream outputStream;
    public static DataInputStream socketReader;
    public static DataOutputStream socketWriter;
    public static BluetoothSocket remoteSocket;
    public static BluetoothDevice remoteDevice;
    public static Socket wifiSocket;

    /**
     * Closes the output stream, input stream, WiFi socket and RFCOMM socket in that order, nulling
     * each, then quits the read HandlerThread. An IOException from any of them propagates and
     * skips the remaining steps.
     */
    private void close() throws IOException {
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }

        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }

        if (wifiSocket != null) {
            try {
                wifiSocket.close();
                wifiSocket = null;
            } catch (IOException e) {
                throw e;
            }
        }

        if (remoteSocket != null) {
            try {
                remoteSocket.close();
                remoteSocket = null;
            } catch (IOException e) {
                throw e;
            }
        }
        quit();
    }

    /**
     * 关闭蓝牙连接
     */
    public static void closeBluetoothConnection() {
        // Unlike close, each failure here is only logged and the field is cleared anyway, so every
        // resource is attempted. The WiFi socket and the HandlerThread are left untouched.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }

        if (remoteSocket != null) {
            try {
                remoteSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            remoteSocket = null;
        }
    }

    /**
     * Service UUID used by the secure socket attempt in connectRfcommSocket1.
     */
    public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private HandlerThread mReadHandlerThread = null;
    /**
     * Result of the last btConnect. It starts true but is always overwritten before onPostExecute
     * reads it.
     */
    private boolean mConnectState = true;
    public Context context;
    /**
     * what codes sent to mHandler after a connect attempt: 5 for success, 6 for failure.
     */
    private static final int BLUETOOTH_CONNECT_OK = 5;
    private static final int BLUETOOTH_CONNECT_FAIL = 6;
    public static byte[] send;
    /**
     * When true, construction skips enabling Bluetooth and btConnect makes no attempt, so connect
     * always reports failure.
     */
    public static boolean isWIFI;
    public static boolean isBlueToothOff;
    public static Thread blueThread = null;

    @SuppressWarnings("unused")
    private int timeFlag = 0;
    public static Timer timer = new Timer();
    private TimerTask timerTask;
    private static final long PERIOD = 5000;

    public void quit() {
        // Does nothing when no thread was started, and clears the field so a second call is a
        // no-op.
        if (mReadHandlerThread != null) {
            mReadHandlerThread.quit();
            mReadHandlerThread = null;
        }
    }

    /**
     * 建立蓝牙连接并记录连接结果
     */
    private void btConnect() {
        // Stays false in WiFi mode, so the result is failure without any attempt being made.
        boolean isConnect = false;
        if (!isWIFI) {
            isConnect = connectRfcommSocket1();
        }
        if (isConnect) {
            mConnectState = true;
        } else {
            mConnectState = false;
        }
    }

    /**
     * Connect to BT adapter via RFCOMM
     * socket.连接蓝牙
     *
     * @return boolean
     */
    public boolean connectRfcommSocket1() {

        // mAdapter is only set in Bluetooth mode, so this path needs a service built with isWIFI
        // false. The device is also kept in the static remoteDevice.
        BluetoothDevice mDevice = mAdapter.getRemoteDevice(address);
        remoteDevice = mDevice;
        // 连接成功
        boolean bIsConnected = false;
        // Check if we got the remote device
        if (mDevice != null) {
            // 停止搜索设备
            mAdapter.cancelDiscovery();
            // Create socket.
            try {
                // 先把流关闭
                close1();
                // 通过UUID建立连结。
                remoteSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
                // 開始連接
                remoteSocket.connect();
                // Get output stream
                outputStream = remoteSocket.getOutputStream();
                // Get input stream
                inputStream = remoteSocket.getInputStream();
                // Reached only after the socket connect and both stream lookups succeed; any
                // exception above falls through to the insecure attempt.
                bIsConnected = true;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // 先把流关闭
                    close1();
                    // Any failure of the secure attempt, including one thrown by close1, leads
                    // here. Whatever the first attempt opened is closed, then an insecure RFCOMM
                    // socket is tried on a second fixed UUID.
                    remoteSocket = mDevice
                            .createInsecureRfcommSocketToServiceRecord(UUID.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66"));
                    // 開始連接
                    remoteSocket.connect();
                    // Get output stream
                    outputStream = remoteSocket.getOutputStream();
                    // Get input stream
                    inputStream = remoteSocket.getInputStream();
                    bIsConnected = true;
                } catch (Exception err) {
                    // Both attempts failed, so the result stays false and onPostExecute takes the
                    // failure path, whose stop closes whatever was opened.
                    err.printStackTrace();
                }
            }
        }
        return bIsConnected;
    }

    /**
     * 关闭流和socket
     *
     * @throws IOException
     */
    private void close1() throws IOException {
        // Same order as close but without quitting the HandlerThread, so it can clear a previous
        // link just before a new socket is created.
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
        if (wifiSocket != null) {
            try {
                wifiSocket.close();
                wifiSocket = null;
            } catch (IOException e) {
                throw e;
            }
        }
        if (remoteSocket != null) {
            try {
                remoteSocket.close();
                remoteSocket = null;
            } catch (IOException e) {
                throw e;
            }
        }
    }

    /**
     * what code of the timeout message handled by TimerOutHandler.
     */
    private static final int BLUETOOTH_TIME_OUT = 0;
    HandlerThread handlerThread = null;
    TimerOutHandler timerOutHandler = null;

    /**
     * 计时器线程Handle处理
     */
    class TimerOutHandler extends Handler {
        public TimerOutHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the start_timer_out HandlerThread, so the failure state and the stop call happen
         * off the main thread.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BLUETOOTH_TIME_OUT:
                    connectionFailed1();
                    // 连接异常 清理连接
                    stop();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 启动10秒计时器
     */
    @SuppressWarnings("unused")
    private void startTimerOut() {
        // 先退出线程
        quitTimerOut();
        // Each start replaces any previous timer thread, so at most one timeout is pending.
        handlerThread = new HandlerThread("start_timer_out");
        handlerThread.start();
        timerOutHandler = new TimerOutHandler(handlerThread.getLooper());
        // 消息时间为10秒
        timerOutHandler.sendEmptyMessageDelayed(BLUETOOTH_TIME_OUT, 10000);
    }

    /**
     * 退出计时器线程
     */
    private void quitTimerOut() {
        // Quitting the looper drops the pending timeout message, which cancels the timeout.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            timerOutHandler = null;
        }
    }

    /**
     * 字节数组合并
     *
     * @param pByteA
     * @param pByteB
     * @return 合并后的数组
     */
    public static byte[] getMergeBytes(byte[] pByteA, byte[] pByteB) {
        // 获取合并字节数组长度
        int aCount = pByteA.length;
        int bCount = pByteB.length;
        // For example, A = {1, 2} and B = {3} give count 3 and the result {1, 2, 3}, with A's
        // bytes first.
        int count = aCount + bCount;
        // 生成新的数组
        byte[] sSendBuf = new byte[count];
        for (int j = 0; j < aCount; j++) {
            sSendBuf[j] = pByteA[j];
        }
        for (int i = 0; i < bCount; i++) {
            sSendBuf[aCount + i] = pByteB[i]; // 赋值字节 B数组内容
        }
        return sSendBuf;
    }
}
