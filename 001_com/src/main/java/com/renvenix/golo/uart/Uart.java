package com.renvenix.golo.uart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import com.renvenix.golo.Settings;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

import java.nio.ByteBuffer;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Uart extends Thread {


	private static Uart instanceUart = null;
	private Context context = null;
	private byte[] buffer = null;
	private byte[] bufferTemp = null;

	private long lastDataStreamTime = 0;

	public boolean ismonitor = true;
	public Serial serial = null;
	public ByteBuffer mInputBuffer = null;
	public ByteBuffer mOutputBuffer = null;

	private static int pos = 0;

	private static final int CYCLE_PADDING = 200;
	private final Settings mSettings;
	private int dataStreamSampleCycle;

	private final SharedPreferences.OnSharedPreferenceChangeListener mChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if ("data_stream_sample_cycle".equals(key)) {
				// Seconds become milliseconds less 200 ms, so a 2 s cycle gives 1800 ms.
				dataStreamSampleCycle = mSettings.getDataStreamSampleCycle() * 1000 - CYCLE_PADDING;
			}
		}
	};

	private Uart(Context context) {
		this.context = context;
		Common.uartRPMTimeOutStart = SystemClock.elapsedRealtime();
		mSettings = Settings.getInstance(context);
		dataStreamSampleCycle = mSettings.getDataStreamSampleCycle() * 1000 - CYCLE_PADDING;
		SharedPreferences mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		mSharedPreferences.registerOnSharedPreferenceChangeListener(mChangeListener);
		buffer = new byte[5120];
		Tools.memset(buffer, (byte) 0, buffer.length);
		int goloVersion = Common.GOLO_VERSION;
		setPriority(Thread.MAX_PRIORITY);
		start();
	}

	// The first call builds the instance and starts its thread; later calls ignore the context.
	public static Uart getInstance(Context context) {
		if (instanceUart == null) {
			instanceUart = new Uart(context);
		}
		return instanceUart;
	}

	@Override
	public void run() {
	}

	@SuppressLint("DefaultLocale")
	public void receiveData(byte[] data) {
		try {
			// 帧结构: [55 AA] [F8] [F0] [长度高字节] [长度低字节] [数据...] [校验]
			// 校验: 以 0xFF 为初值对整帧逐字节异或，结果为 0 时帧有效
			if (pos + data.length > 5120) {
				// On overflow, buffered bytes are dropped and only the new data is kept, cut to
				// 5120 bytes.
				pos = data.length;
				if (data.length > 5120) {
					pos = 5120;
					System.arraycopy(data, 0, buffer, 0, 5120);
				} else {
					System.arraycopy(data, 0, buffer, 0, data.length);
				}
			} else {
				System.arraycopy(data, 0, buffer, pos, data.length);
				pos += data.length;
			}

			// Only positions with at least 10 bytes buffered after them are examined.
			for (int i = 0; i < pos && pos - i >= 10; i++)
			{
				if ((buffer[i] & 255) == 0x55 && (buffer[i + 1] & 255) == 0xAA && (buffer[i + 2] & 255) == 0xF8
						&& (buffer[i + 3] & 255) == 0xF0) {
					// The length is big-endian.
					int iLength = (buffer[i + 4] & 255) * 256;
					iLength += (buffer[i + 5] & 255);
					// A frame is 6 header bytes, iLength data bytes and 1 checksum byte, so it
					// needs iLength + 7 bytes in the buffer.
					if (iLength <= pos - i - 7 && iLength <= 4099) {
						byte[] dataTemp = new byte[iLength + 7];
						byte baseData = (byte) 0xFF;
						for (int j = 0; j < iLength + 7; j++) {
							dataTemp[j] = buffer[i + j];
							baseData = (byte) (dataTemp[j] ^ baseData);
						}
						if (baseData == 0x00) { // 解析出正确的完整包
							processDataFromUart(dataTemp);
							// 把已处理帧之后的数据移到缓冲区开头，并从头重新扫描
							for (int j = i + dataTemp.length; j < pos; j++) {
								buffer[j - (dataTemp.length + i)] = buffer[j];
							}
							// Bytes in front of the frame are discarded as well.
							pos -= (dataTemp.length + i);
							// The loop's i++ makes the rescan start at 0.
							i = -1;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GoloLog.e("处理dpu数据出现异常：" + e);
		}
	}

}
