/*
 * Manages one Bluetooth socket connection behind IConnect, using two HandlerThreads. connect()
 * stores the parameters and posts a runnable that gets a socket for the serial number from
 * BluetoothUtils, connects it, opens data streams and, on success, starts a receive thread. That
 * thread reads byte packages and passes each one to the callback's onSuccess. Outcomes go to
 * onConnectStatus on those threads: 0 connected, -1 connect failure or three failed reads in a
 * row, 1000 read exception, 1004 no parameters. The streams, socket and flags are shared between
 * the caller, both threads and close().
 */
package com.renvenix.golo3.socket.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.renvenix.golo3.socket.connect.ConnectCallBack;
import com.renvenix.golo3.socket.connect.ConnectParameters;
import com.renvenix.golo3.socket.connect.IConnect;
import com.renvenix.golo3.socket.connect.SocketConnect;
import com.renvenix.golo3.tools.CodeUtils;
import com.renvenix.golo3.tools.GoloLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * socket 连接实现类。
 */
public class BlueToothSocketConnect implements IConnect {
	private static final String TAG = SocketConnect.class.getSimpleName();
	/**
	 * 读数据流的最大缓存
	 */
	protected static final int READ_BUFF_SIZE = 1024;
	/**
	 * 读数据连续失败的最大次数
	 */
	private static final int READ_ERROR_COUNT_MAX = 3;

	/**
	 * Set true only by the connect runnable after the streams open; close() clears it.
	 */
	private boolean isValid = false;// 链接标志
	private BluetoothSocket mBlueToothSocket = null;
	private DataInputStream mDin = null;// 输入流
	private DataOutputStream mDout = null;// 输出流
	/**
	 * Written by the connect thread and close() and polled by the receive loop; clearing it ends
	 * the loop only after the current read returns.
	 */
	private volatile boolean mRecvThreadLoop = false;// 接受数据线程运行标志

	/**
	 * Each start of a receive or connect quits the previous thread of that kind and creates a new
	 * one, so at most one of each is referenced here.
	 */
	private HandlerThread mRecvThread = null; // 接受数据线程

	private HandlerThread mConnectThread = null;

	private Runnable mConnectRunnable;

	private Runnable mRecvRunnable;

	private ConnectParameters mParams; // 配置参数
	// 连接的回调函数
	private ConnectCallBack connectcallBack;

	private Handler mConnectHandler;

	private Handler mRecvHandler;

	private BluetoothUtils bluetoothUtils;

	/**
	 * 发送数据
	 */
	public int send(byte[] data) {
		// 0 means written and flushed, 1008 means write or flush threw, and 1007 means there is no
		// output stream (not yet connected or already closed).
		int bFlag = 0;
		// Read once: the receive thread may release the streams while this sends.
		DataOutputStream dout = mDout;
		if (dout != null) {
			try {
				GoloLog.v("golo", "send()  mDout.flush() begin");
				dout.write(data);
				dout.flush();
			} catch (IOException e) {
				bFlag = 1008;
				GoloLog.v("golo", "send()  mDout.write  IOException"
						+ e.getMessage());
			}
		} else {
			// 未连接
			bFlag = 1007;
		}
		return bFlag;
	}

	/**
	 * socket 是否正常
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * 连接
	 */
	public int connect(ConnectParameters params) {
		GoloLog.v("BlueToothSocketConnect ", "BlueToothSocketConnect connect");
		mParams = params;
		getBluetoothSocket();
		// 1003 is returned whatever happens; the real outcome arrives later, from the connect
		// thread, through onConnectStatus.
		return 1003;
	}

	/**
	 * 释放 连接配置信息
	 */
	public void release() {
		GoloLog.v("golo", "do release()");
		close(true);

	}

	/**
	 * 判断连接参数是否一致
	 */
	public boolean checkConnect(ConnectParameters parameters) {

		// mParams is set by connect(); before that this returns false.
		return mParams != null && mParams.equals(parameters);
	}

	private void getBluetoothSocket() { // 连接蓝牙
		// quit() stops the old looper from taking new messages but does not interrupt a runnable
		// already blocked inside socket connect().
		if (mConnectThread != null) {
			mConnectThread.quit();
		}
		mConnectThread = new HandlerThread("blueToothConnect");
		mConnectThread.start();
		mConnectHandler = new Handler(mConnectThread.getLooper());
		mConnectRunnable = new Runnable() {

			@Override
			public void run() {
				// Only used in the no-parameters branch, where 1004 is reported.
				int ret = 1003;
				if (mParams != null) {
					if (bluetoothUtils == null) {
						bluetoothUtils = BluetoothUtils.getInstance();
					}
					// Stays -1 unless every step succeeds, so a null socket from
					// getBlueToothSocket goes to the failure branch without any exception.
					int flag = -1;
					try {
						mBlueToothSocket = bluetoothUtils
								.getBlueToothSocket(mParams.getSerialNo());
						GoloLog.v("golo", "startConnect() param7878787878=");
						if (mBlueToothSocket != null) {
							// Blocks this connect thread until the link opens or an IOException is
							// thrown, which is why the work runs off the caller's thread.
							mBlueToothSocket.connect();
							mDin = new DataInputStream(
									mBlueToothSocket.getInputStream());
							mDout = new DataOutputStream(
									mBlueToothSocket.getOutputStream());
							flag = 0;
							// Records the connected device's address in a static on
							// BluetoothUtils, readable from outside this connection.
							BluetoothUtils.curAddress = bluetoothUtils
									.getBlueToothDeviceAddress(mParams
											.getSerialNo());
						}
					} catch (IOException e) {
						flag = -1;
						e.printStackTrace();
						GoloLog.v("golo", "getBluetoothSocket connect error000. socket host: "
								+ mParams.getHost() + "port: " + e.toString());
					} catch (Exception e) {
						flag = -1;
						e.printStackTrace();
						GoloLog.v("golo", "getBluetoothSocket connect error1111. socket host: "
								+ mParams.getSerialNo() + "port: " + e.toString());
					} finally {
						// The outcome is decided here from flag, so both the success path and each
						// caught exception report exactly one status.
						if (flag == 0) {
							// The loop flag must be true before recvStart posts the loop,
							// otherwise the receive runnable would exit at once.
							mRecvThreadLoop = true;
							isValid = true;
							if (mDin != null) {
								recvStart();
							}
							if (connectcallBack != null) {
								Log.e(TAG, "socket connected success");
								connectcallBack.onConnectStatus(flag,
												"error code info");
							}
							GoloLog.v("golo", "connect() connect to remote Server succesful00000. " + mParams.toString());

						} else {
							// A socket that failed to connect is closed and cleared, so
							// isConnect() then reports 1003.
							if (mBlueToothSocket != null) {
								try {
									mBlueToothSocket.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								mBlueToothSocket = null;
							}
							if (connectcallBack != null) {
								Log.e(TAG, "socket does not connect");
								connectcallBack.onConnectStatus(flag, null);
							}
						}
					}
				
				} else {
					ret = 1004;
					if (connectcallBack != null) {
						connectcallBack.onConnectStatus(ret,
								"error code info");
					}
				}
			}

		};
		mConnectHandler.post(mConnectRunnable);
	}

	private void recvStart() {
		if (mRecvThread != null) {
			mRecvThread.quit();
		}
		mRecvThread = new HandlerThread("blueToothSocketReceiveData");
		mRecvThread.start();
		mRecvHandler = new Handler(mRecvThread.getLooper());
		mRecvRunnable = new Runnable() {
			public void run()
			{
				GoloLog.v("golo", "recvStart() net recv Thread begin...");
				byte[] buffer;
				int readErrorCount = 0;

				// net recv thread
				while (mRecvThreadLoop) {
					GoloLog.v("golo", "recvStart() net recv Thread begin0000..."
							+ mRecvThreadLoop);
					// Each outer pass builds one package in baos from one or more reads.
					int len = 0;
					ByteArrayOutputStream baos = null;

					try {
						baos = new ByteArrayOutputStream();
						buffer = new byte[READ_BUFF_SIZE];

						// read data from server until read end
						// (finished one package)

						do {

							if (mDin != null) {
								GoloLog.v("golo", "recv read stream begin . len = "
										+ len);
								try {
									synchronized (mDin) {
										len = mDin.read(buffer, 0,
												buffer.length);
									}
								} catch (Exception e) {
									// An exception from read is treated like end of stream, a
									// failed read.
									len = -1;
									GoloLog.v("golo", "recv read stream begin . len2222 = "
											+ e.toString());
								}
								GoloLog.v("golo", "recv read stream end . len = "
										+ len);

							}

							else {
								GoloLog.v("golo", "recv read stream mDin is null");
								len = -1;
							}

							GoloLog.v("golo", "recv len 66666 = " + len);

							// Any data resets the count; a read of zero or less adds one.
							if (len > 0) {
								readErrorCount = 0;
								baos.write(buffer, 0, len);
							} else {
								readErrorCount++;
								GoloLog.v("golo", "recv readErrorCount3232323 = "
										+ readErrorCount);
							}

							// keep read stream
						} while (((len >= buffer.length)
								|| (mDin == null) || (mDin.available() != 0))
								&& (len > 0));
						// The do-while keeps reading while the last read returned data and either
						// filled the 1024-byte buffer or left bytes available; e.g. 1500 waiting
						// bytes can come as 1024 then 476, giving one 1500-byte package.
						GoloLog.v("golo", "recv readErrorCount = "
								+ readErrorCount);
						// readErrorCount is not reset per outer pass, so three non-positive reads
						// in a row, each ending its own inner loop, mark the link as lost.
						if (readErrorCount >= READ_ERROR_COUNT_MAX) {
							GoloLog.v("golo", "NET RECV THREAD connectError 0000");
							mRecvThreadLoop = false;
							if (connectcallBack != null) {
								synchronized (connectcallBack) {
									Log.e(TAG, "socket disconnected");
									connectcallBack.onConnectStatus(
											-1, "CONNECT_ERROR_SERVER_DIS");
								}
							}

							GoloLog.v("golo", "NET RECV THREAD connectError");

							break;
						}

						// The assembled package replaces the read buffer; a fresh 1024-byte buffer
						// is allocated on the next pass.
						buffer = baos.toByteArray();

						// parse one package from server.
						// Handler callback, please note multi thread.
						if (buffer != null && buffer.length > 0) {
							if (connectcallBack != null) {
								GoloLog.v("golo", "parse data by Listener begin="
															+ CodeUtils.bytesToHexString(buffer));
								// Runs on the receive thread, so no further reads happen until the
								// callback returns.
								connectcallBack.onSuccess(buffer);
							}
						}

						if (baos != null) {
							baos.close();
							baos = null;
						}

					} catch (IOException e) {
						GoloLog.v("golo", "net recv Thread exception :"
								+ e.toString() + e.getMessage());
						// On an IOException the loop stops; with a callback set, the streams and
						// socket are released before 1000 is reported.
						mRecvThreadLoop = false;
						if (connectcallBack != null) {
							synchronized (connectcallBack) {
								readThreadRelease(); // 退出接受数据线程

								connectcallBack.onConnectStatus(
										1000,
										"net input exception");

							}

						}
						// The loop test then sees the cleared flag and exits.
						continue;
					} finally {
						if (baos != null) {
							try {
								GoloLog.v("golo", "net recv Thread exceptionddddd :");
								baos.close();

							} catch (IOException e) {
								GoloLog.v("golo", "net recv Thread exceptioneeeeee :");
								e.printStackTrace();
							} finally {
								GoloLog.v("golo", "net recv Thread exceptionffffff :");
							}

						} else {
							GoloLog.v("golo", "net recv Thread exceptionaaaaaaaa:");
						}
					}

				}
				// Release only when this thread is still the current receive thread; after a
				// release or a new recvStart the field is null or points at another thread, so a
				// finished loop does not close a newer connection.
				if (Thread.currentThread().equals(mRecvThread)) {
					readThreadRelease(); // 退出接受数据线程
				}
				return;
			}

		};
		mRecvHandler.post(mRecvRunnable);
	}

	/**
	 * 线程关闭或socket通道关闭时释放连接
	 */
	private synchronized void readThreadRelease() {
		GoloLog.v("golo", "do readThreadRelease()");
		// close(false) leaves mRecvThreadLoop as it is; callers on the receive path have already
		// cleared it.
		close(false);

	}

	/**
	 * connect 关闭
	 */
	private void close(boolean status) {
		GoloLog.v("golo", "close net connect begin");
		isValid = false;
		// true comes from release() and also stops the receive loop; false comes from the receive
		// path.
		if (status) {
			mRecvThreadLoop = false;
		}
		if (mConnectThread != null) {
			try {
				// removeCallbacks drops a runnable not yet started, and quit() ends the looper
				// after the one that is running.
				mConnectHandler.removeCallbacks(mConnectRunnable);
				mConnectThread.quit();
				GoloLog.v("golo", "close() close Connect 0: Clear the mConnectThread ");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each field is nulled in finally, so it is cleared even when closing throws.
				mConnectThread = null;
			}
		}

		if (mRecvThread != null) {
			try {
				mRecvHandler.removeCallbacks(mRecvRunnable);
				mRecvThread.quit();
				GoloLog.v("golo", "close() close Connect 0: Clear the mRecvThread ");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mRecvThread = null;
			}
		}

		if (mDin != null) {
			try {
				mDin.close();
				GoloLog.v("golo", "close() close Connect 1: Clear the mIn ");
			} catch (IOException e) {
				GoloLog.v("golo", "close() close Connect 1: Clear the mIin IOException e="
												+ e.getMessage());
			} finally {
				mDin = null;
			}
		}
		if (mDout != null) {
			try {

				mDout.close();
				GoloLog.v("golo", "close() close Connect 2: Clear the mOut ");
			} catch (IOException e) {
				GoloLog.v("golo", "close() close Connect 2: Clear the mOut IOException e="
												+ e.getMessage());
			} finally {
				mDout = null;
			}
		}
		// Closing the socket makes a read blocked on it throw, which lets a running receive loop
		// end.
		if (mBlueToothSocket != null) {
			try {
				mBlueToothSocket.close();
				GoloLog.v("golo", "close() close Connect 3: Clear the mSocket ");
			} catch (Exception e) {
				GoloLog.v("golo", "close() close Connect 3: Clear the mSocket Exception e="
										+ e.getMessage());
			} finally {
				mBlueToothSocket = null;
			}
		}
		System.gc();
		GoloLog.v("golo", "close() close Connect done ");
	}

	@Override
	public int isConnect() {
		 // 0 when the socket reports connected, otherwise 1003, the same code connect() returns.
		 if (mBlueToothSocket != null
		 && mBlueToothSocket.isConnected()) {
		  return 0;
		 } else {
		  return 1003;
		 }
	}

	@Override
	public void setConnectCallBack(ConnectCallBack connectCallBack) {
		// Read again at each event by both threads, so a callback set late misses only the events
		// already past.
		this.connectcallBack = connectCallBack;
	}

}
