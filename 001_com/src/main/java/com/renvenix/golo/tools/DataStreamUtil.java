package com.renvenix.golo.tools;

import android.content.Context;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;

/**
 * 向接头(DPU)发送命令帧：55 AA F0 F8，2字节长度(大端，命令+数据+校验，即帧长减7)，计数字节，
 * 命令和数据，校验(从0xF0起对第3字节到倒数第2字节异或，同Uart)。
 */
public class DataStreamUtil {
	/** 链路保持(同Uart.linkKeep的2F 07) */
	public static final byte[] KEEP_CONNECT_1S = { 0x2F, 0x07 };

	private static DataStreamUtil mInstance;
	private final Context context;

	private DataStreamUtil(Context context) {
		this.context = context;
	}

	public static DataStreamUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DataStreamUtil(context);
		}
		return mInstance;
	}

	public void sendData(byte[] data) {
		Common.countNUM++;
		byte[] b = new byte[7 + data.length + 1];
		b[0] = 0x55;
		b[1] = (byte) 0xAA;
		b[2] = (byte) 0xF0;
		b[3] = (byte) 0xF8;
		int length = data.length + 1;
		b[4] = (byte) ((length >> 8) & 0xFF);
		b[5] = (byte) (length & 0xFF);
		b[6] = (byte) (Common.countNUM & 0x7F);
		System.arraycopy(data, 0, b, 7, data.length);
		byte check = (byte) 0xF0;
		for (int i = 3; i < b.length - 1; i++) {
			check = (byte) (b[i] ^ check);
		}
		b[b.length - 1] = check;
		GoloLog.w("apk->dpu【链路保持请求】：" + Tools.bytesToHexString(b));
		Tools.sendDateUart(b);
	}
}
