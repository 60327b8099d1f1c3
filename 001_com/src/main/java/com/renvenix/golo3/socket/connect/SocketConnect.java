/*
 * Runs a TCP client on two background threads. connect tears down any earlier connection and
 * starts a connect thread; when that succeeds it opens the data streams and starts a receive
 * thread, while send writes on the caller's thread. Results reach the caller only through the
 * ConnectCallBack: onConnectStatus gives 0 for success or a non-zero code for failure or
 * disconnect, and onSuccess gives each batch of bytes read. The threads share volatile fields.
 * Each one compares itself with mConnectThread or mRecvThread to see whether a later connect or
 * close has replaced it, and if so it leaves without touching the newer connection.
 */
package com.renvenix.golo3.socket.connect;

import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Title:SocketConnect
 * description:SocketConnect  通信层实现 socket
 */
public class SocketConnect implements IConnect {

    /**
     * Size of one read. A read that fills the whole buffer also tells the receive loop that more
     * data may follow.
     */
    protected final static int READ_BUFF_SIZE = 1024;
    /**
     * After this many empty reads in a row (end of stream or no stream), the peer is treated as
     * gone.
     */
    private final static int READ_ERROR_COUNT_MAX = 3;
    private ConnectCallBack callBack;
    private ConnectParameters mParams;
    private volatile boolean isValid = false;
    private volatile DataInputStream mDin = null;
    private volatile DataOutputStream mDout = null;
    private volatile Socket mSocket = null;
    private volatile boolean mRecvThreadLoop = false;
    private volatile Thread mRecvThread = null;
    private volatile Thread mConnectThread = null;

    /**
     * 发送但是不处理响应
     *
     * @param buff
     */
    @Override
    public int send(byte[] buff) {

        // The other return values are 1008 when the write or flush throws, and 1007 when no output
        // stream exists, for example before the connect thread finishes or after close.
        int iErr = 0;// 0 ok, no error

        // Read once: the receive thread may release the streams while this sends.
        DataOutputStream dout = mDout;
        if (dout != null) {
            try {
                GoloLog.d("golo", "send()  mDout.flush() begin");

                // No lock is taken, so callers that send from several threads must serialize their
                // calls themselves.
                dout.write(buff);

                dout.flush();

            } catch (IOException e) {
                iErr = 1008;
                GoloLog.d("golo", "send()  mDout.write  IOException" + e.getMessage());
            }
        } else {
            iErr = 1007;
        }
        return iErr;
    }

    /**
     * @return boolean
     * @Title: isValid
     * @Description: 当前连接状态
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * @Title: connect
     * @Description: 连接socket
     */
    @Override
    public int connect(ConnectParameters params) {
        // The old connection is closed first, so its threads see that they have been replaced.
        // 1003 only means the attempt has started; the outcome comes later through
        // onConnectStatus.
        close(true);
        startConnect(params);
        return 1003;
    }

    /**
     * 关闭对应的线程流文件资源
     */
    @Override
    public void release() {
        GoloLog.d("golo", "do release()");
        close(true);
    }

    /**
     * 对比当前的参数是否未 最后一个连接
     */
    public boolean checkConnect(ConnectParameters params) {
        // mParams is set only after a successful connect; before that this returns false.
        return mParams != null && mParams.equals(params);
    }

    /**
     * 启动连接线程
     */
    private void startConnect(final ConnectParameters params) {
        mConnectThread = new Thread() {

            public void run() {
                int error = -1;
                // If params is null, the host is empty or the port is below 1024, the thread ends
                // without any callback, so the caller never gets a status.
                if (params != null && !CommonUtils.isEmpty(params.getHost()) && params.getPort() >= 1024) {
                    final Socket socket = new Socket();
                    // The socket is published before connecting, so a close on another thread can
                    // close it and end a blocking connect.
                    mSocket = socket;
                    try {
                        // With a positive read timeout, a read that waits longer throws
                        // SocketTimeoutException. That is an IOException, so the receive loop
                        // reports it as status 1000.
                        socket.setSoTimeout(params.getReadTimeout());
                        InetAddress inetAddr = InetAddress.getByName(params.getHost());
                        InetSocketAddress is = new InetSocketAddress(inetAddr, params.getPort());

                        socket.connect(is, params.getConnectTimeout());

                        mDin = new DataInputStream(socket.getInputStream());
                        mDout = new DataOutputStream(socket.getOutputStream());

                        error = 0;

                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        GoloLog.d("golo", "connect(String[] url) connect error. socket host: " + params.getHost() + "port: " + params.getPort());
                        error = 1005;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        GoloLog.d("golo", "connect(String[] url) connect error. socket host: " + params.getHost() + "port: " + params.getPort());
                        error = -1;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        GoloLog.d("golo", "connect(String[] url) connect error. socket host: " + params.getHost() + "port: " + params.getPort());
                        error = -1;
                    }

                    // A replaced thread closes its own socket even if it connected, and clears
                    // mSocket only if mSocket still holds that socket, so a newer connection's
                    // socket is left alone. The replaced thread then returns without a callback,
                    // while a thread whose attempt merely failed goes on to report its error.
                    if (error != 0 || mConnectThread != this) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (mSocket == socket) {
                            mSocket = null;
                        }
                        if (mConnectThread != this) {
                            return;
                        }
                    }
                    if (error == 0) {// 检测连接是否成功
                        // 设置线程连接状态
                        mRecvThreadLoop = true;
                        isValid = true;
                        mParams = params;
                        recvStart();
                        GoloLog.d("golo", "connect() connect to remote Server succesful. " + params.toString());

                    }
                    if (callBack != null) {
                        // error is 0 on success, 1005 for an unknown host, and -1 for any other
                        // failure.
                        callBack.onConnectStatus(error, "error code info");
                    }
                } else {
                    GoloLog.d("golo", "startConnect() param  error." + (params != null ? params.toString() : "null"));
                }
            }
        };
        mConnectThread.start();
    }

    /**
     * 接收线程
     */
    private void recvStart() {
        mRecvThread = new Thread() {
            public void run() {
                GoloLog.d("golo", "recvStart() net recv Thread begin..." );
                int readErrorCount = 0;
                // The loop ends when close clears the flag or when a newer receive thread has
                // replaced this one.
                while (mRecvThreadLoop && mRecvThread == this) {

                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        int len = 0;
                        byte[] buff = new byte[READ_BUFF_SIZE];
                        // One batch is read while the last read filled the whole buffer or the
                        // stream still reports available bytes. For example, 2500 waiting bytes
                        // are read as 1024, 1024 and then 452 with nothing left, and are delivered
                        // as one 2500-byte array.
                        do {
                            DataInputStream din = mDin;
                            if (din != null) {
                                GoloLog.d("golo", "recv read stream begin . len = " + len);
                                synchronized (din) {
                                    len = din.read(buff, 0, READ_BUFF_SIZE);
                                }
                                GoloLog.d("golo", "recv read stream end . len = " + len);
                            } else {
                                // A missing stream counts as an empty read, so after a close the
                                // loop ends through readErrorCount.
                                len = -1;
                            }

                            if (len > 0) {
                                readErrorCount = 0;
                                os.write(buff, 0, len);
                            } else {

                                // Any read that returns data resets the count, so only empty reads
                                // in a row, counted across outer passes, reach the limit.
                                readErrorCount++;
                            }
                        } while ((len >= READ_BUFF_SIZE || mDin == null || mDin.available() != 0) && len > 0);

                        GoloLog.d("golo", "recv readErrorCount = " + readErrorCount );
                        // 在此处理与服务器断开连接的情况
                        if (readErrorCount >= READ_ERROR_COUNT_MAX) {
                            // A replaced thread returns without closing anything, because the
                            // streams now belong to the newer connection.
                            if (mRecvThread != this) {
                                return;
                            }
                            mRecvThreadLoop = false;
                            readThreadRelease();
                            if (callBack != null) {
                                synchronized (callBack) {
                                    callBack.onConnectStatus(-1, "CONNECT_ERROR_SERVER_DIS");
                                }
                            }
                            GoloLog.d("golo", "NET RECV THREAD connectError");
                            return;
                        }
                        // 处理接收到的数据
                        byte[] dataStream = os.toByteArray();
                        if (dataStream != null && dataStream.length > 0) {
                            if (callBack != null) {
                                GoloLog.d("golo", "parse data by Listener begin...");
                                // onSuccess runs on this thread, so reading resumes only after it
                                // returns. An IOException thrown by onSuccess ends the connection
                                // the same way a read failure does.
                                callBack.onSuccess(dataStream);
                            }
                        }
                    } catch (IOException e) {
                        GoloLog.d("golo", "net recv Thread exception :" + e.toString() + e.getMessage());
                        if (mRecvThread != this) {
                            return;
                        }
                        // Any read error lands here and is reported as 1000, including a timeout
                        // or a socket closed by another thread.
                        mRecvThreadLoop = false;
                        readThreadRelease();
                        if (callBack != null) {
                            synchronized (callBack) {
                                callBack.onConnectStatus(1000, "net input exception");
                            }
                        }
                        return;

                    } finally {
                        if (os != null) {

                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        mRecvThread.start();
    }

    /**
     * @Title: readThreadRelease
     * @Description: 同步 clear 请求连接线程和读取连接线程
     */
    private synchronized void readThreadRelease() {
        // The lock stops two calls on this path from running close at the same time; release and
        // connect call close without it.
        GoloLog.d("golo", "do readThreadRelease()");
        close(false);
    }

    /**
     * @param isAppClose 是否同时停止接收线程循环
     * @Title: threadRelease
     * @Description: 清理 请求连接线程 线程和 InputStream 和
     *               OutputStream 和 Socket
     */
    private void close(boolean isAppClose) {
        GoloLog.d("golo", "close net connect begin" );
        // isValid and mParams are cleared first, so isValid and checkConnect already report no
        // connection while the rest is torn down.
        isValid = false;
        mParams = null;

        if (isAppClose) {
            mRecvThreadLoop = false;
        }
        if (mConnectThread != null) {
            try {
                // close can run on the receive thread itself, so the current thread is never
                // interrupted. An interrupt does not unblock a socket read; closing the streams
                // and socket below makes a blocked read throw.
                if (mConnectThread != Thread.currentThread()) {
                    mConnectThread.interrupt();
                }
                GoloLog.d("golo", "close() close Connect 0: Clear the mConnectThread ");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A running connect thread sees this null field and knows it has been replaced.
                mConnectThread = null;
            }
        }

        if (mRecvThread != null) {
            try {
                if (mRecvThread != Thread.currentThread()) {
                    mRecvThread.interrupt();
                }
                GoloLog.d("golo", "close() close Connect 0: Clear the m_RecvThread ");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRecvThread = null;
            }
        }

        // Each stream is set to null in finally, so the field ends empty even when close throws.
        if (mDin != null) {
            try {
                mDin.close();
                GoloLog.d("golo", "close() close Connect 1: Clear the mIn ");
            } catch (IOException e) {
                GoloLog.d("golo", "close() close Connect 1: Clear the mIin IOException e=" + e.getMessage());
            } finally {
                mDin = null;
            }

        }

        if (mDout != null) {
            try {
                mDout.close();
                GoloLog.d("golo", "close() close Connect 2: Clear the mOut ");
            } catch (IOException e) {

                GoloLog.d("golo", "close() close Connect 2: Clear the mOut IOException e=" + e.getMessage());
            } finally {
                mDout = null;
            }
        }

        if (mSocket != null) {
            try {
                mSocket.close();
                GoloLog.d("golo", "close() close Connect 3: Clear the mSocket ");
            } catch (IOException e) {
                GoloLog.d("golo", "close() close Connect 3: Clear the mSocket IOException e=" + e.getMessage());
            } finally {
                mSocket = null;
            }

        }
        System.gc();
        GoloLog.d("golo", "close() close Connect done " );
    }

    @Override
    public int isConnect() {
        // A successful sendUrgentData only shows that the local stack accepted the byte, not that
        // the peer received it.
        int errorcode = 1003;

        try {
            if (mSocket != null) {
                mSocket.sendUrgentData(0xFF);
                errorcode = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return errorcode;
    }

    @Override
    public void setConnectCallBack(ConnectCallBack inputListener) {
        // Both background threads read this field without a lock. Set it before connect, or the
        // first status may be missed.
        this.callBack = inputListener;
    }

}
