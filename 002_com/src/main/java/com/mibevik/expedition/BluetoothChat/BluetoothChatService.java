package com.mibevik.expedition.BluetoothChat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mibevik.expedition.BluetoothOrder.Analysis;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.OrderMontage;
import com.mibevik.expedition.util.DataStreamUtil;
import com.mibevik.expedition.util.DiagnoseService;
import com.mibevik.expedition.util.EricLogUtil;
import com.mibevik.expedition.util.parser.FastDiagDataParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

/**
 * The link to the connector (Bluetooth SPP socket, or a WiFi socket to the address that the phone app
 * hands over as ThirdPartyWiFiIp). Frames both ways: 55 AA, two address bytes, a two-byte length, a
 * counter, the command (two bytes, the answer's first byte is the request's plus 0x40), data, XOR.
 * The reader hands each answer to the part that waits for it.
 */
public class BluetoothChatService {
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static final int WIFI_CONNECT_PORT = 1234;
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTED = 3;

	public static boolean isConnect = true;
	public static boolean isWIFI = false;
	public static OutputStream outputStream;
	/** The last answer read, as hex; the firmware upgrade waits for it. */
	public static volatile String readData = "";

	private final Context context;
	private final Handler handler;
	/** The open link (one at a time in the process, like outputStream). */
	public static BluetoothSocket remoteSocket;
	public static Socket wifiSocket;
	private InputStream inputStream;
	private int state = STATE_NONE;
	private int waitTime = 3000;
	private final Object answer = new Object();

	public BluetoothChatService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public synchronized int getState() {
		return state;
	}

	public boolean connectRfcommSocket(Context ctx, String address) {
		closeRemoteSocket();
		try {
			remoteSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
			remoteSocket.connect();
			connected(remoteSocket.getInputStream(), remoteSocket.getOutputStream());
			return true;
		} catch (Exception e) {
			EricLogUtil.e("---------> bluetooth connect fail: " + e);
			closeRemoteSocket();
			return false;
		}
	}

	private static void closeRemoteSocket() {
		if (remoteSocket != null) {
			try {
				remoteSocket.close();
			} catch (IOException e) {
				EricLogUtil.e("---------> close: " + e);
			}
			remoteSocket = null;
		}
	}

	public boolean connectWIFISocket() {
		if (DiagnoseService.thridIpAddress == null || DiagnoseService.thridIpAddress.length() == 0) {
			return false;
		}
		try {
			wifiSocket = new Socket();
			wifiSocket.connect(new InetSocketAddress(DiagnoseService.thridIpAddress, WIFI_CONNECT_PORT), 10000);
			connected(wifiSocket.getInputStream(), wifiSocket.getOutputStream());
			return true;
		} catch (IOException e) {
			EricLogUtil.e("---------> wifi connect fail: " + e);
			return false;
		}
	}

	private void connected(InputStream in, OutputStream out) {
		inputStream = in;
		outputStream = out;
		synchronized (this) {
			state = STATE_CONNECTED;
		}
		handler.obtainMessage(DiagnoseService.MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
		new Thread(new Runnable() {
			@Override
			public void run() {
				readFrames();
			}
		}, "connector-reader").start();
	}

	private void readFrames() {
		DataInputStream in = new DataInputStream(inputStream);
		try {
			while (true) {
				if ((in.readByte() & 0xff) != 0x55 || (in.readByte() & 0xff) != 0xaa) {
					continue;
				}
				byte[] head = new byte[4];
				in.readFully(head);
				int len = ((head[2] & 0xff) << 8) | (head[3] & 0xff);
				byte[] frame = new byte[6 + len + 1];
				frame[0] = 0x55;
				frame[1] = (byte) 0xaa;
				System.arraycopy(head, 0, frame, 2, 4);
				in.readFully(frame, 6, len + 1);
				onFrame(frame);
			}
		} catch (IOException e) {
			EricLogUtil.e("---------> connector link closed");
		}
		synchronized (this) {
			state = STATE_NONE;
		}
	}

	private void onFrame(byte[] frame) {
		readData = ByteHexHelper.bytesToHexString(frame);
		synchronized (answer) {
			answer.notifyAll();
		}
		if (frame.length < 9) {
			return;
		}
		int cmd = ((frame[7] & 0xff) << 8) | (frame[8] & 0xff);
		if (cmd == 0x6109 && DiagnoseService.SET_MODE_START) {
			context.sendBroadcast(new Intent("com.renvenix.minidiag.diagnose_service_start_diag"));
		} else if ((cmd == 0x6f02 || cmd == 0x6111) && DataStreamUtil.IS_PARSER_DATA_STREAM) {
			DataStreamUtil.getInstance(context).parserDataStream(frame);
		} else if (cmd == 0x6f03 && DataStreamUtil.IS_PARSER_CONFIG) {
			DataStreamUtil.getInstance(context).isWaitRecConfig = false;
			DiagnoseService.spDiagConfig.edit().putBoolean(DiagnoseService.SerialNokey, true).commit();
		} else if (cmd == 0x6f0b) {
			FastDiagDataParser.startParserFastData(frame);
		}
	}

	public void setWaitTime(int ms) {
		waitTime = ms;
	}

	/** Writes one order and waits (up to the wait time) for the answer; its hex is left in readData. */
	public String sendAndWait(byte[] order) {
		synchronized (answer) {
			readData = "";
			try {
				outputStream.write(order);
				outputStream.flush();
				long end = System.currentTimeMillis() + waitTime;
				while (readData.length() == 0 && System.currentTimeMillis() < end) {
					answer.wait(Math.max(1, end - System.currentTimeMillis()));
				}
			} catch (IOException | InterruptedException e) {
				EricLogUtil.e("---------> order not sent: " + e);
			} catch (NullPointerException e) {
				EricLogUtil.e("---------> order not sent: no link");
			}
			return readData;
		}
	}

	/** Answer data of an order, or null when the connector gave none. */
	private byte[] ask(byte[] order) {
		return Analysis.analysis(order, ByteHexHelper.hexStringToBytes(sendAndWait(order)));
	}

	private boolean askOk(byte[] order) {
		byte[] data = ask(order);
		return data != null && data.length > 0 && data[0] == 0;
	}

	/** The connector's mode: "00" boot, other values the application. */
	public String currentState2114() {
		byte[] data = ask(OrderMontage.order(0x21, 0x14));
		return data == null || data.length == 0 ? "" : ByteHexHelper.byteToHexString(data[0]);
	}

	public boolean SwitchtoBootMode() {
		return askOk(OrderMontage.order(0x25, 0x05));
	}

	/** The connector's challenge for the upgrade password, as hex. */
	public String requestConnect2502() {
		byte[] data = ask(OrderMontage.order(0x25, 0x02));
		return data == null ? "" : ByteHexHelper.bytesToHexString(data);
	}

	/** The connector checks the answer; true when it accepts. */
	public boolean passwordVerify2503(String psd) {
		return askOk(OrderMontage.order(0x25, 0x03, ByteHexHelper.hexStringToBytes(psd)));
	}

	public boolean SendFileNameAndLength(File file) {
		byte[] name = file.getName().getBytes();
		byte[] params = new byte[name.length + 1 + 4];
		System.arraycopy(name, 0, params, 0, name.length);
		System.arraycopy(ByteHexHelper.intToFourHexBytes((int) file.length()), 0, params, name.length + 1, 4);
		return askOk(OrderMontage.order(0x24, 0x01, params));
	}

	public boolean sendUpdateFileMd5(String md5) {
		return askOk(OrderMontage.order(0x24, 0x05, md5.getBytes()));
	}

	public String readDPUVersionInfo2105() {
		byte[] data = ask(OrderMontage.order(0x21, 0x05));
		return data == null ? "" : ByteHexHelper.byteToWord(data).trim();
	}

	public synchronized void stop() {
		try {
			if (remoteSocket != null) {
				remoteSocket.close();
			}
			if (wifiSocket != null) {
				wifiSocket.close();
			}
		} catch (IOException e) {
			EricLogUtil.e("---------> close: " + e);
		}
		outputStream = null;
		state = STATE_NONE;
	}
}
