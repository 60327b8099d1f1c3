package com.renvenix.golo.wlan;

import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.GoloUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 数据中心TCP长连接客户端。每个报文以2字节小端总长度开头(见WlanPackage)，
 * 收到的完整报文解析后交给回调；连接建立/断开时回调onReceiveState。
 */
public class WlanClient {

	public interface OnWlanCallback {
		/** 连接状态：true已连接，false已断开 */
		void onReceiveState(boolean connected);

		/** 收到一个报文 */
		void onReceive(WlanPackage pkg);
	}

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private OnWlanCallback mCallback;
	private Socket mSocket;
	private OutputStream mOutput;
	private Thread mThread;

	public WlanClient(OnWlanCallback callback) {
		mCallback = callback;
	}

	public void setOnWlanMessageReceive(OnWlanCallback callback) {
		mCallback = callback;
	}

	/**
	 * 连接并开始接收(在独立线程中)，已有连接先关闭
	 */
	public synchronized void startClient(final String ip, final int port) {
		stopClient();
		final Socket socket = new Socket();
		mSocket = socket;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				receive(socket, ip, port);
			}
		}, "WlanClient");
		mThread.start();
	}

	private void receive(Socket socket, String ip, int port) {
		boolean connected = false;
		try {
			GoloLog.i("【连接数据中心】" + ip + ":" + port);
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			synchronized (this) {
				if (socket != mSocket) {
					socket.close();
					return;
				}
				mOutput = socket.getOutputStream();
			}
			connected = true;
			mCallback.onReceiveState(true);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[2];
			while (true) {
				in.readFully(head);
				int length = GoloUtils.parseShortFromArrayAsLittle(head, 0);
				if (length < WlanPackage.HEADER_LENGTH) {
					throw new IOException("bad length " + length);
				}
				byte[] data = new byte[length];
				System.arraycopy(head, 0, data, 0, 2);
				in.readFully(data, 2, length - 2);
				WlanPackage pkg = WlanPackage.fromData(data);
				if (pkg != null) {
					mCallback.onReceive(pkg);
				}
			}
		} catch (IOException e) {
			GoloLog.i("【数据中心连接断开】" + e);
		} finally {
			boolean current;
			synchronized (this) {
				current = mSocket == null || socket == mSocket;
				if (socket == mSocket) {
					mSocket = null;
					mOutput = null;
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (current) {
				mCallback.onReceiveState(false);
			}
		}
	}

	/**
	 * 发送一个报文，未连接或写失败返回false
	 */
	public boolean sendPackage(byte[] data) {
		OutputStream out;
		synchronized (this) {
			out = mOutput;
		}
		if (out == null || data == null) {
			return false;
		}
		try {
			synchronized (out) {
				out.write(data);
				out.flush();
			}
			return true;
		} catch (IOException e) {
			GoloLog.e("【发送失败】", e);
			return false;
		}
	}

	public synchronized void stopClient() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
			mOutput = null;
		}
	}
}
