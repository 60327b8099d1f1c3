/*
 * Bridges a serial link to a diagnostic unit, called DPU in the log text. receiveData gathers
 * incoming bytes in a 5120-byte buffer, cuts out frames that start 55 AA F8 F0 and pass the XOR
 * check, and hands each one to processDataFromUart. That method dispatches on frame bytes 7 and 8.
 * It updates static state in Common and Constant and several SharedPreferences files, forwards
 * data to servers and local clients, wakes code that waits on the Common upgrade locks, and
 * answers with 55 AA F0 F8 frames that echo the counter from byte 6. The other public methods each
 * build one outgoing frame of that shape, usually advancing Common.countNUM for its counter, and
 * pass it to Tools.sendDateUart. Instances come only from getInstance, and the thread they start
 * does no work, so all parsing runs on the caller's thread.
 */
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
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.gps.GPSAccumulatedMileage;
import com.renvenix.golo.gps.GPSInfo;
import com.renvenix.golo.tools.FrockTest;
import com.renvenix.golo.tools.SPUtils;
import com.renvenix.golo.wlan.WlanDataExchange;
import com.renvenix.golo.wlan.WlanSend;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.renvenix.golo.tools.MyDate;

/**
 * 运行线程
 *
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Uart extends Thread {


	// Shared instance, created on the first getInstance call and never reassigned in this class,
	// so the context and buffer of that first call stay in use for the life of the process.
	private static Uart instanceUart = null;
	// Context from the first getInstance call. It opens the DPU, FLASH_*, json and SERIAL_NUM
	// preference files and starts FrockTest.
	private Context context = null;
	// Holds received bytes until complete frames are taken out of it.
	private byte[] buffer = null;
	private byte[] bufferTemp = null;

	// Wall-clock time in milliseconds of the last data-stream upload. It starts at 0, so the first
	// stream frame that reaches the upload check uploads.
	private long lastDataStreamTime = 0L;

	public boolean ismonitor = true;
	public Serial serial = null;
	public ByteBuffer mInputBuffer = null;
	public ByteBuffer mOutputBuffer = null;

	// Number of valid bytes at the start of buffer. receiveData appends at this index and lowers
	// it whenever a frame is cut out. The local pos variables in the 0x61 handlers are separate
	// and only shadow it.
	private static int pos = 0;

	// Subtracted from the configured cycle, so uploads are spaced slightly under the setting. A
	// 10-second setting gives a 9800 ms threshold, so a frame that arrives 9.9 s after the last
	// upload still triggers one.
	private static final int CYCLE_PADDING = 200;
	private final Settings mSettings;
	// Minimum gap in milliseconds between data-stream uploads: the setting in seconds times 1000,
	// minus CYCLE_PADDING. A setting of 0 gives -200, which lets every stream frame upload.
	private int dataStreamSampleCycle;

	// Held in a field because SharedPreferences keeps registered listeners only through weak
	// references. An anonymous listener with no other reference could be collected and then stop
	// recomputing dataStreamSampleCycle.
	private final SharedPreferences.OnSharedPreferenceChangeListener mChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Only this key triggers a recompute. The new value is read through mSettings with the
			// same formula the constructor uses.
			if ("data_stream_sample_cycle".equals(key)) {
				dataStreamSampleCycle = mSettings.getDataStreamSampleCycle() * 1000 - CYCLE_PADDING;
			}
		}
	};

	// Runs once, from getInstance. It loads the sample cycle, subscribes to settings changes,
	// allocates the receive buffer and starts the thread at maximum priority.
	private Uart(Context context) {
		this.context = context;
		// Starts the engine-off clock at creation. The 180-second no-RPM rule in the 768 handler
		// therefore counts from here until the first positive RPM arrives.
		Common.uartRPMTimeOutStart = SystemClock.elapsedRealtime();
		mSettings = Settings.getInstance(context);
		dataStreamSampleCycle = mSettings.getDataStreamSampleCycle() * 1000 - CYCLE_PADDING;
		SharedPreferences mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The listener is registered on the "settings" file only, so changes to any other
		// preference file do not update the cycle.
		mSharedPreferences.registerOnSharedPreferenceChangeListener(mChangeListener);
		buffer = new byte[5120];
		Tools.memset(buffer, (byte) 0, buffer.length);
		int goloVersion = Common.GOLO_VERSION;
		setPriority(Thread.MAX_PRIORITY);
		// start() launches run(), whose body is empty, so the thread ends at once. receiveData and
		// everything it calls run on whichever thread delivers the bytes.
		start();
	}

	// Returns the shared instance, constructing it on the first call. Later calls ignore their
	// context argument.
	public static Uart getInstance(Context context) {
		if (instanceUart == null) {
			instanceUart = new Uart(context);
		}
		return instanceUart;
	}

	// Nothing is done on this thread; see the constructor.
	@Override
	public void run() {
	}

	// Accepts a chunk of raw serial bytes, appends it to buffer, and extracts every complete,
	// checksum-valid frame, passing each to processDataFromUart in arrival order. A partial frame
	// stays buffered for the next call. Exceptions are caught and logged rather than reaching the
	// caller.
	@SuppressLint("DefaultLocale")
	public void receiveData(byte[] data) {
		try {
			// 帧结构: [55 AA] [F8] [F0] [长度高字节] [长度低字节] [数据...] [校验]
			// 校验: 以 0xFF 为初值对整帧逐字节异或，结果为 0 时帧有效
			if (pos + data.length > 5120) {
				// Overflow case: the old content is dropped and the new chunk starts at index 0.
				// For example, pos 5000 plus a 200-byte chunk exceeds 5120, so only those 200
				// bytes remain. A chunk over 5120 bytes keeps only its first 5120, and any frame
				// split across the old and new data is lost.
				pos = data.length;
				if (data.length > 5120) {
					pos = 5120;
					System.arraycopy(data, 0, buffer, 0, 5120);
				} else {
					System.arraycopy(data, 0, buffer, 0, data.length);
				}
			} else {
				// Normal case: the chunk is appended after the bytes already held.
				System.arraycopy(data, 0, buffer, pos, data.length);
				pos += data.length;
			}

			// The smallest frame is 10 bytes: header and length (6), counter, two command bytes
			// and the checksum. The scan therefore stops once fewer than 10 bytes remain after i,
			// which also keeps the reads at i+1 through i+5 inside the filled part.
			for (int i = 0; i < pos && pos - i >= 10; i++)
			{
				// Only frames marked 55 AA F8 F0 are recognised. Any other byte at i is skipped,
				// one position at a time.
				if ((buffer[i] & 255) == 0x55 && (buffer[i + 1] & 255) == 0xAA && (buffer[i + 2] & 255) == 0xF8
						&& (buffer[i + 3] & 255) == 0xF0) {
					// Bytes 4 and 5 hold a big-endian length L that counts from the counter at
					// byte 6 up to the byte before the checksum. A whole frame is therefore L + 7
					// bytes; L = 3 gives a 10-byte frame.
					int iLength = (buffer[i + 4] & 255) * 256;
					iLength += (buffer[i + 5] & 255);
					// Proceeds only when all L + 7 bytes have arrived (L <= pos - i - 7) and L is
					// at most 4099, so a frame never exceeds 4106 bytes. Otherwise the scan moves
					// on and the incomplete frame stays in place for more data.
					if (iLength <= pos - i - 7 && iLength <= 4099) {
						byte[] dataTemp = new byte[iLength + 7];
						// Running XOR seeded with 0xFF over every byte, checksum included. Because
						// 0xFF ^ 0x55 ^ 0xAA is 0, the result is 0 exactly when the checksum
						// equals the XOR of bytes 2 through the byte before it.
						byte baseData = (byte) 0xFF;
						for (int j = 0; j < iLength + 7; j++) {
							dataTemp[j] = buffer[i + j];
							baseData = (byte) (dataTemp[j] ^ baseData);
						}
						// A frame with a bad checksum is not removed; the scan continues at i + 1.
						// Its bytes go away only when a later valid frame is cut out, or when the
						// buffer overflows.
						if (baseData == 0x00) { // 解析出正确的完整包
							// Handler errors are caught here, so the frame is still removed below
							// and is not processed a second time.
							try {
								processDataFromUart(dataTemp);
							} catch (Exception e) {
								e.printStackTrace();
								GoloLog.e("处理dpu数据出现异常：" + e);
							}
							// 把已处理帧之后的数据移到缓冲区开头，并从头重新扫描
							for (int j = i + dataTemp.length; j < pos; j++) {
								// The copy target starts at 0, not at i, so any unrecognised bytes
								// before the frame are discarded along with it.
								buffer[j - (dataTemp.length + i)] = buffer[j];
							}
							// Example: with pos 20 and a 10-byte frame at i = 3, bytes 13..19 move
							// to 0..6 and pos becomes 20 - 13 = 7.
							pos -= (dataTemp.length + i);
							// After the loop increment, i is 0, so the shortened buffer is
							// rescanned from the start.
							i = -1;
						}
					}
				}
			}
		} catch (Exception e) {
			// Covers failures outside the handler call, such as a null chunk reaching data.length.
			e.printStackTrace();
			GoloLog.e("处理dpu数据出现异常：" + e);
		}
	}


	// Handles one frame received from the DPU: dispatches by the command bytes,
	// updates shared state, trip and mileage records, and sends replies back.
	private void processDataFromUart(byte[] dataTemp)
	{
		// Receiving any valid frame interrupts the Bluetooth chat background thread and forgets
		// it, if one is set.
		if(BluetoothChatService.blueThread != null)
		{
			BluetoothChatService.blueThread.interrupt();
			BluetoothChatService.blueThread = null;
		}
		
		// Set for every valid frame, before any dispatch, regardless of its command.
		Common.LINK_KEEP_FLAG = true;
		// Byte 7 selects the command group. Group 0x61 uses the command bytes of the 0x21 frames
		// built below (02 time, 03 serial, 05 versions, 09 mode, 0A flash, 0F and 10 password, 14
		// boot), and byte 8 selects among them.
		if ( (dataTemp[7] == 0x61) )
		{
			switch(dataTemp[8])
			{
				case 0x02:{
					// Case 02 matches the 21 02 time request; the frame is only logged.
					GoloLog.e("dpu->apk【接头时间应答】" + Tools.bytesToHexString(dataTemp));
				}
				break;
				//序列号应答
				case 0x03: {
					GoloLog.i("dpu->apk【返回序列号信息】："+Tools.bytesToHexString(dataTemp));
					// The payload runs from byte 9 up to, but not including, the checksum: the
					// frame length minus the 9 header bytes minus 1.
					byte[] dat = new byte[dataTemp.length - 10];
					System.arraycopy(dataTemp, 9, dat, 0, dat.length);
					int dlen = 0;
					int pos =0;
					byte[] rdat = new byte[32];
					// Bytes that readdpustr does not overwrite keep the '0' fill. trim() strips
					// only characters up to a space, so such fill would remain in DKEY.
					Tools.memset(rdat, (byte)'0', rdat.length);
					// Reads the first string field into 32 bytes. The returned count is added to
					// pos, so the serial number is read from the field that follows.
					dlen = Tools.readdpustr(dat, pos, dat.length, rdat, rdat.length);
					Common.DKEY = new String(rdat).trim();
					pos += dlen;
					// This buffer is not pre-filled, so unwritten bytes stay 0 and trim() removes
					// them from serialNUM.
					rdat = new byte[12];
					dlen = Tools.readdpustr(dat, pos, dat.length, rdat, rdat.length);
					Common.serialNUM = new String(rdat).trim();			
				}
				break;
				//返回Boot和Download版本信息
				case 0x05:
				{
					GoloLog.i("dpu->apk【返回Boot和Download版本信息】："+Tools.bytesToHexString(dataTemp));
					// Same payload slicing as case 03: two string fields, the boot version into 9
					// bytes and the download version into 6.
					byte[] dat = new byte[dataTemp.length - 10];
					System.arraycopy(dataTemp, 9, dat, 0, dat.length);
					int dlen = 0;
					int pos =0;
					byte[] rdat = new byte[9];
					Tools.memset(rdat, (byte)'0', rdat.length);
					dlen = Tools.readdpustr(dat, pos, dat.length, rdat, 9);
					Common.bootVersion = new String(rdat).trim();
					pos += dlen;
					rdat = new byte[6];
					dlen = Tools.readdpustr(dat, pos, dat.length, rdat,rdat.length);
					Common.downloadVersion = new String(rdat).trim();	
				}
				break;
				
				//返回模式
				case 0x09:
					GoloLog.i("devuser【返回模式】");
					// Mode 1 counts as entering SMARTBOX only when the download version is already
					// known and neither modeDPUFlagDig nor wifi_sleepFlag is set. In that case it
					// wakes a thread waiting on updataLock8.
					if(dataTemp[9] == 1 && Common.downloadVersion!=null && !Common.modeDPUFlagDig && !Common.wifi_sleepFlag){
						synchronized (Common.updataLock8) {
							GoloLog.i("dpu->apk【进入SMARTBOX模式】"+Tools.bytesToHexString(dataTemp));
							// The flag is set inside the lock before notify, so a waiter that
							// tests updataFlag8 under the same lock sees the result even if it
							// starts waiting late. notify wakes at most one waiter. The other lock
							// cases below follow the same pattern.
							Common.updataFlag8 = true;
							Common.updataLock8.notify();
						}
					}else{
						GoloLog.i("dpu->apk【返回模式】："+Tools.bytesToHexString(dataTemp));
						// Until modeDPUFlag is set, any mode other than 7 or 0 triggers setMode,
						// which requests mode 7. The next 61 09 frame reporting 7 then sets the
						// flag and ends the exchange.
						if(!Common.modeDPUFlag){
							if(dataTemp[9] == 7 || dataTemp[9] == 0){
								Common.modeDPUFlag = true;
							}else{
								setMode();
							}
						}
					}
					break;
				//返回Flash是否擦除成功
				case 0x0a:
					// Case 0A matches cleanFlash. Only status 0 in byte 9 signals updataLock7; any
					// other status signals nothing.
					if (dataTemp[9] == 0x00) {
						synchronized (Common.updataLock7) {
							GoloLog.i("dpu->apk【清除Flash成功】"+Tools.bytesToHexString(dataTemp));
							Common.updataFlag7 = true;
							Common.updataLock7.notify();
						}
					}					
					break;
				// Case 0F matches the 21 0F password frame. updataLock1 is signalled without
				// looking at any status byte.
				case 0x0f:{
					synchronized (Common.updataLock1) {
						GoloLog.i("dpu->apk【恢复初始密码】"+Tools.bytesToHexString(dataTemp));
						Common.updataFlag1 = true;
						Common.updataLock1.notify();
					}
				}
					break;
				//返回升级密码校验结果
				case 0x10:{
					// Case 10 matches the 21 10 password frame. As with 0F, no status byte is
					// examined.
					synchronized (Common.updataLock6) {
						GoloLog.i("dpu->apk【升级密码校验成功】"+Tools.bytesToHexString(dataTemp));
						Common.updataFlag6 = true;
						Common.updataLock6.notify();
					}
				}
					break;
				//确认进入BOOT状态
				case 0x14:
					// Case 14 matches bootState and signals updataLock9 unconditionally.
					synchronized (Common.updataLock9) {
						GoloLog.i("dpu->apk【确认BOOT状态】"+Tools.bytesToHexString(dataTemp));
						Common.updataFlag9 = true;
						Common.updataLock9.notify();
					}
					break;
				default:
					break;
			}
		}
		else if  ((dataTemp[7] == 'd'))
		{
			// Group 'd' (0x64) uses the command bytes of the 0x24 upgrade frames: 02 file name, 03
			// content, 04 MD5, 07 start. Only status 0 in byte 9 is acted on; any other status is
			// dropped without logging.
			if(dataTemp[9] == 0x00)
			{
				switch(dataTemp[8])
				{
					case 0x3:{
					    synchronized (Common.updataLock3) {
					    	GoloLog.i("dpu->apk【 发送一包download数据成功】"+Tools.bytesToHexString(dataTemp));
							// Each content block handled here advances the shared send offset by a
							// fixed 0x1000 (4096) bytes. No length is read from the frame.
							Common.updateSendPos = Common.updateSendPos + 0x1000;
							Common.updataLock3.notify();  //放下继续执行主线程吧	
						}
					}
						break;
					//返回发送文件名成功
					case 0x2:{
			    			synchronized (Common.updataLock2) {
			    				GoloLog.i("dpu->apk【发送文件名成功】"+Tools.bytesToHexString(dataTemp));
							Common.updataFlag2 = true;
							Common.updataLock2.notify();  //放下继续执行主线程吧	
			    			}
					}
						break;
					//发送MD5数据应答
					case 0x4:{
					    synchronized (Common.updataLock4) {
				    		GoloLog.i("dpu->apk【发送MD5校验成功】"+Tools.bytesToHexString(dataTemp));
							Common.updataFlag4 = true;
							Common.updataLock4.notify();  //放下继续执行主线程吧
					    	}
					}
						break;
					//发送升级指令应答
					case 0x7:{
					    synchronized (Common.updataLock5) {
							Common.updataFlag5 = true;
							Common.updataLock5.notify();  //放下继续执行主线程吧	
							GoloLog.i("dpu->apk【发送升级命令成功】 "+Tools.bytesToHexString(dataTemp));
					    }
					}
						break;
					default:
					// Status 0 with an unlisted command, including 01 (the command of upgrate), is
					// logged as abnormal data.
					GoloLog.e("dpu->apk【异常数据】："+Tools.bytesToHexString(dataTemp));
					break;
				}
			}
		}		
		else if(dataTemp[7] == 0x11){  //工装测试
			// Group 0x11, command 0x02: production-test signals, with byte 9 choosing the kind.
			if(dataTemp[8] == 0x02){
				switch (dataTemp[9]) {
				case 0x01:
					// FrockTest starts only when frockTestCmd is still false and the new aging
					// mode is off. This class never clears frockTestCmd afterwards.
					if(!Common.frockTestCmd && !Common.newAgingModeFlag){
						GoloLog.i("dpu->apk【接收到“工装测试”命令】："+Tools.bytesToHexString(dataTemp));
						Common.frockTestCmd = true;
						FrockTest.getInstance(context).start();
					}
					break;
				case 0x02:
					// Byte 10 is a count. A non-zero value is logged only while both aging flags
					// are on.
					if(dataTemp[10]!=0 && Common.newAgingModeFlag && Common.agingAllFlag){
						GoloLog.i("dpu->apk【老化测试   损坏扇区数量】："+Tools.bytesToHexString(dataTemp));
					}
					break;
				case 0x03://短路管脚数量
					if(dataTemp[10]!=0 && Common.newAgingModeFlag && Common.agingAllFlag){
						GoloLog.i("dpu->apk【老化测试   短路管脚数量】："+Tools.bytesToHexString(dataTemp));
					}
					break;
				default:
					break;
				}
			}
		}
		else if((dataTemp[7] == 0x6f))
		{
			byte counter = dataTemp[6];//接受Dpu数据计数，APP应答使用相同的数值
			// Group 0x6F carries messages from the device; most cases answer with a 2F frame that
			// echoes counter. Cases 0x01 and 0x41 break out to the supported-list handling after
			// the switch, 0x02 returns after its own work, and every other case returns.
			switch(dataTemp[8])
			{
				case 0x01:
					break;
				case 0x02:					
					// The raw frame is broadcast under the extra realtimeData with action
					// Goloservice.dataflow before any parsing. The broadcast is skipped while
					// MainService.mContext is null.
					if(MainService.mContext!=null){
						GoloLog.i("tester service--->app 实时数据："+Tools.bytesToHexString(dataTemp));
						Intent intent = new Intent();
						intent.setAction("Goloservice.dataflow");
						intent.putExtra("realtimeData", dataTemp);
						MainService.mContext.sendBroadcast(intent);
					}
					
					{
						//GPS速度特殊处理
						GPSAccumulatedMileage.getInstance().getGpsSpeedForNonOBD(dataTemp);
						GoloLog.i("dpu->apk【数据流值】："+Tools.bytesToHexString(dataTemp));
						SharedPreferences dpuPreferences = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);
						// readbigu16 at offset 4 gives L, and L - 3 is the payload length after
						// the two command bytes.
						int dataLen = Tools.readbigu16(dataTemp, 4);
						dataLen = dataLen - 3;
						// Keeps the payload except its last four bytes. Example: L = 19 makes a
						// 26-byte frame with the payload at 9..24. dataLen is then 16, and data
						// receives the 12 bytes at 9..20.
						if((dataLen - 4)>0 && fitsFrame(dataTemp, 9, dataLen - 4)){
							byte[] data = new byte[dataLen - 4];
							System.arraycopy(dataTemp, 9, data, 0, dataLen - 4);
							// Bytes 0-1 hold the item count, and each item is 6 bytes: a
							// big-endian 16-bit ID, then a 4-byte value. The count is capped by
							// what fits. With 20 data bytes at most (20 - 2) / 6 = 3 items are
							// read, and the last value ends at byte 19.
							int num = data.length >= 2 ? Math.min(Tools.readbigu16(data, 0), (data.length - 2) / 6) : 0;
							String rpmString = null,
								   speed1String = null,
								   speed2String = null,
								   journeyString = null,
								   brakeJourneyString = null,
								   volageString = null,
								   liChengString = null,
								   oilString = null;
							
						    // -2 means neither speed item (779 or 795) appeared. When both appear,
						    // the one later in the frame wins, because each overwrites this.
						    int collisionSpeed = -2;
							for(int i=0; i<num; i++){
								// Item i starts at offset 2 + 6i: the ID there, then the value in
								// the next four bytes.
								int ID = Tools.readbigu16(data, i*6 + 2);
								switch (ID) {
								//蓄电池电压
								case 496:
									int volage = 0;
									// Big-endian 32-bit value in hundredths. A raw 1250 gives
									// 12.5, logged with one decimal.
									volage = (((data[i*6 + 2 + 2] & 0xFF)<<24)|
											 ((data[i*6 + 2 + 3] & 0xFF)<<16)|
							                 ((data[i*6 + 2 + 4] & 0xFF)<<8)|
											  (data[i*6 + 2 + 5] & 0xff)
									         );
									double realVolage = volage/100.0;
									volageString = "【汽车电压】："+String.format("%.1f", realVolage);
									break;
								//原始转速
								case 768:
									// getCarDataFromDataStream reads the same 4-byte value and
									// divides it by 100 with integer division.
									int rpm = getCarDataFromDataStream(data, i);
									Common.currentRPM = rpm;
									// uartRPMTimeOut is refreshed on every RPM item.
									// uartRPMTimeOutStart moves only when RPM is positive, so it
									// marks the last non-zero reading.
									Common.uartRPMTimeOut = SystemClock.elapsedRealtime();
									if(Common.currentRPM >0 ){
										Common.uartRPMTimeOutStart = SystemClock.elapsedRealtime();
									}
									//启动报警
									if( dpuPreferences.getInt("lastRPM", 0)==0&&Common.currentRPM >0 ){ //从0到0+ 
										 // Push payload: bytes F0 15, a 16-bit length from
										 // dpustrlen(""), then the string bytes. The copy moves 0
										 // bytes, so any bytes counted by dpustrlen stay zero.
										 byte[] data4 = new byte[Tools.dpustrlen("") + 2 + 2];
										 data4[0] = (byte) 0xf0;
										 data4[1] = 0x15;
										 Tools.u16endian(data4, 2, Tools.dpustrlen(""));
										 Tools.memcpy(data4, 4, "".getBytes(), "".length());
										 Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG,data4,false);
										 GoloLog.i("【车辆启动报警........................】");
										 }
									//上次转速记录
									if(Common.currentRPM>0){
										// Each positive reading is written with a synchronous
										// commit, which means one preference write per stream
										// frame while RPM is positive.
										dpuPreferences.edit().putInt("lastRPM", Common.currentRPM).commit();
									}else if((SystemClock.elapsedRealtime() - Common.uartRPMTimeOutStart)>180*1000){ //3分钟没有转速，熄火
										GoloLog.i("<转速为0:lastRPM=0>");    
										dpuPreferences.edit().putInt("lastRPM", 0).commit();
									}
									rpmString = "【转速】："+String.valueOf(rpm);
									break;
								//水温
								case 773:
									{
									// Whole units after dividing by 100, passed straight to
									// MainService.waterTempAlarm. If that field is null the call
									// throws, receiveData's catch logs it, and the rest of this
									// frame is skipped.
									int waterTemp = getCarDataFromDataStream(data, i);
									Log.d("test", "从数据流获取水温"+waterTemp);
									MainService.waterTempAlarm.waterTempAlarmLogic(waterTemp);
									}
									break;
								//原始车速
								case 779:
									int speed = getCarDataFromDataStream(data, i);
									// The same speed goes into three Common fields. collisionSpeed
									// is used only after the loop.
									Common.currentSpeed = speed;
									Common.speedval = speed;
									//碰撞预警使用
									collisionSpeed = speed;

									Common.uartSpeedTimeOut = SystemClock.elapsedRealtime();
									speed1String = "【车速1】："+String.valueOf(speed);
									Common.curSpeed = speed;
								    break;
								case 795:
									{
									// The second speed item feeds the collision check and the
									// speed timeout, but not currentSpeed.
									int speed1 = getCarDataFromDataStream(data, i);
									Common.uartSpeedTimeOut = SystemClock.elapsedRealtime();
									collisionSpeed = speed1;
									speed2String = "【车速2】："+String.valueOf(speed1);
									}
									break;
								case 1294:
									// Only the lowest byte of the 4-byte value is tested. A 0
									// there asks the MainService handler to send ACC immediately.
									if(((data[i*6 + 2 +5]&0xFF)) == 0){
										MainService.mHandler.sendEmptyMessage(MainHandler.SEND_ACC);
									}									
									break;
								//油耗
								case 1298:
									int oil = 0;
									// Raw fuel counter in hundredths. The trip figure is its
									// difference from the startOIL baseline.
									oil = (((data[i*6 + 2 + 2] & 0xFF)<<24)|
											 ((data[i*6 + 2 + 3] & 0xFF)<<16)|
							                 ((data[i*6 + 2 + 4] & 0xFF)<<8)|
											  (data[i*6 + 2 + 5] & 0xff)
									         );
									
									// First oil reading since startOIL was cleared: the persisted
									// baseline is reused if one exists, otherwise this reading
									// becomes the baseline. 0 means "unset", so a genuine baseline
									// of 0 is taken again on every reading.
									if(Common.startOIL == 0){
										if(dpuPreferences.getInt("startOIL", 0) == 0){
											Common.startOIL = oil;
											dpuPreferences.edit().putInt("startOIL", Common.startOIL).commit();
											GoloLog.i("<重新记录开始油耗>");
										}else{
											Common.startOIL = dpuPreferences.getInt("startOIL", 0);
											GoloLog.i("<取备份开始油耗>");
										}
										GoloLog.e("【开始油耗】:"+Common.startOIL/100.0);
									}
									
									// If the counter went backwards, the baseline moves down to
									// the reading, so OIL restarts at 0 instead of going negative.
									// Example: start 5000 and reading 4800 make the start 4800 and
									// OIL 0.
									if((oil - Common.startOIL)<0){
										dpuPreferences.edit().putInt("startOIL", oil).commit();
										Common.startOIL = dpuPreferences.getInt("startOIL", 0);
										GoloLog.e("【开始油耗】:"+Common.startOIL/100.0);
									}
									
									// Example: startOIL 5000 and oil 5230 give OIL 230, logged as
									// 2.3.
									Common.OIL = oil - Common.startOIL;
									
									oilString = "【行驶油耗】："+(Common.OIL/100.0);
									break;
								//油门行程              
								case 1301:
									int journey = getCarDataFromDataStream(data, i);
									Common.ographJourney=journey;
									journeyString = "【油门行程】："+String.valueOf(journey);	                                
									break;
								//里程
								case 1306:
									int liCheng = 0;
									// Mileage counter in hundredths, handled like oil. The
									// backwards check, however, runs only when the baseline is
									// loaded from preferences.
									liCheng = (((data[i*6 + 2 + 2] & 0xFF)<<24)|
											 ((data[i*6 + 2 + 3] & 0xFF)<<16)|
							                 ((data[i*6 + 2 + 4] & 0xFF)<<8)|
											  (data[i*6 + 2 + 5] & 0xff)
									         );
									if(Common.startKM == 0){
										if(dpuPreferences.getInt("startKM", 0) == 0){
											Common.startKM = liCheng;
											dpuPreferences.edit().putInt("startKM", Common.startKM).commit();
											GoloLog.i("<重新记录开始里程>");
										}else{
											Common.startKM = dpuPreferences.getInt("startKM", 0);
											if((liCheng-Common.startKM) < 0 ){
												dpuPreferences.edit().putInt("startKM", liCheng).commit();
												Common.startKM = dpuPreferences.getInt("startKM", 0);
											}
											GoloLog.i("<取备份开始里程>");
										}
										GoloLog.e("【开始里程】:"+Common.startKM/100.0);
									}
									// Example: startKM 120000 and a reading of 120550 give KM 550,
									// logged as 5.5.
									Common.KM = liCheng - Common.startKM;

									GoloLog.i( "【读取的里程】="+liCheng + "【开始的里程】="+Common.startKM + "【里程id】="+Common.mileageId);     									
									liChengString = "【行驶里程】："+(Common.KM/100.0);
									break;
								//里程ID
								case 1307:
									// Item 1307 gives the device's trip number. It becomes trip_sn
									// and seeds the real-time info for that trip.
									Common.mileageId = getCarDataFromDataStream(data, i);
									String trip_sn = "" + Common.mileageId;
									Common.trip_sn = trip_sn;
									int tripid = Common.mileageId;
									Tools.initRealTimeInfo(tripid);
								    // Runs only while Constant.dataRecount is set and the
								    // Bluetooth output stream exists. The branches that resume or
								    // start a trip clear dataRecount; the speed wait does not.
								    if(Constant.dataRecount && BluetoothChatService.outputStream !=null){
								        int historyMileageId = (Integer)SPUtils.get("DPU", context, "historyMileageId", -1);
								        // Same ID as the one saved at the last trip start: that
								        // trip is resumed instead of sending a new start.
								        if(historyMileageId == Common.mileageId){ //继续上次行程显示
									        Constant.dataRecount = false;
										    String tripStr = (String) SPUtils.get("DPU", context, "tripStartTime","");	
										    if(!TextUtils.isEmpty(tripStr)){
										        Gson gson = new Gson();
					 					        // tripStartTime holds the TripInfo JSON written at
					 					        // trip start. Its trip ID decides whether the saved
					 					        // track data can be reused.
					 					        TripInfo tripInfo = gson.fromJson(tripStr, TripInfo.class);
					 					        String tripId = tripInfo.getTripId();   
				 					            // Restores the track start data, so the resumed trip
				 					            // keeps its original start time, mileage baseline
				 					            // and saved points.
				 					            if(tripId.equals(Common.trip_sn)){		 			
				 					                Constant.isTipEnd = false;
						                            Constant.tripIsOver = false;										
		 			                                Constant.trackHistoryInfo.setMileagevalue(Common.startKM/100.0+"");	
			        		                        Constant.trackHistoryInfo.setLatlng(tripInfo.getLcLatlngList());	
			        		                        Constant.trackHistoryInfo.setStimestamp(tripInfo.getTripTime());	
			        		                        Constant.trackHistoryInfo.setTripid(tripId);
			        		                        GoloLog.e("已发送行程开始包，继续上次行程显示，行程id为：" + tripId);
				 					            }else{
				 					                GoloLog.e("已发送行程结束包.");
				 					                // Without matching saved data, the track start time
				 					                // becomes the current time in seconds.
				 					                Constant.trackHistoryInfo.setStimestamp(System.currentTimeMillis()/1000+"");
				 					            }	
										    }else{
										        GoloLog.e("已发送行程结束包..");
				 					            Constant.trackHistoryInfo.setStimestamp(System.currentTimeMillis()/1000+"");
				 					        }
								            // Notifies listeners of the trip change, then reloads
								            // the driving-event counters persisted for this trip.
								            Tools.sendTripChanged();	
								            //刷新行程显示后所需数据
								            Common.speedingNumber  = dpuPreferences.getInt("speedingNumber", 0);
								            Common.accelerationNumber  = dpuPreferences.getInt("accelerationNumber", 0);
								            Common.brakesNumber  = dpuPreferences.getInt("brakesNumber", 0);
								            break;
								        } else if(historyMileageId != -1 && historyMileageId == Common.mileageId){	
								            break;
								        }else if(Common.currentSpeed <=0){
								            break;
								        }
								        // New trip: the recount flag is cleared, a trip start is
								        // sent, and the start record and ID are persisted so a
								        // later recount can resume the trip.
								        Constant.dataRecount = false;
  		                                GoloLog.e("发送行程开始包，实时获取到的里程id为：" + Common.mileageId);
									    Constant.trackHistoryInfo.setTripid(tripid+"");
									    Tools.sendStartTrip(Common.mileageId);
									    // TripInfo receives the trip ID, the start time in seconds
									    // and an empty point list.
									    SPUtils.put("DPU", context, "tripStartTime", new Gson().toJson(new TripInfo(Common.trip_sn, System.currentTimeMillis()/1000+"", new ArrayList())));
		 		                        SPUtils.put("DPU", context, "historyMileageId", Common.mileageId);
								    }
							                                                      
									break;
								//刹车行程
								case 1308:
									int brakeJourney = getCarDataFromDataStream(data, i);
									Common.brakeJourney = brakeJourney;
									brakeJourneyString = "【刹车行程】："+String.valueOf(brakeJourney);
									break;
								default:
									break;
								}
							}
							//碰撞预警
							if (MainService.collisionWaring != null) {
								MainService.collisionWaring.warningJudge(collisionSpeed);
							}
							// contentStr turns missing values into empty strings, so only items
							// present in this frame appear in the log line.
							GoloLog.e(contentStr(speed1String)+contentStr(speed2String) + contentStr(rpmString)+contentStr(journeyString)+contentStr(brakeJourneyString)+contentStr(volageString)+contentStr(liChengString)+contentStr(oilString));
							
							//更新数据流实体类
					    	DataStream dsNoSend = DataStream.getInstance(context);
							// Creates the shared mileage helper if MainService has not done so
							// yet.
							if(MainService.accumulatedMileage == null) {
								MainService.accumulatedMileage = GPSAccumulatedMileage.getInstance();
							}
							// Every frame updates the DataStream state without producing an upload
							// (argument false).
							MainService.accumulatedMileage.setSrcData(data, dsNoSend);
							dsNoSend.parseDataStreamUnConfer(false);
					    	
					    	long now = System.currentTimeMillis();
							// Uploads at most once per sample cycle. The gap is measured in
							// wall-clock time, so a clock change can shorten or stretch it.
							if (now - lastDataStreamTime >= dataStreamSampleCycle){
								Common.sendflag = true;
								lastDataStreamTime = System.currentTimeMillis();
								DataStream ds = DataStream.getInstance(context);
							
								MainService.accumulatedMileage.setSrcData(data, ds);
								// Parsing with true returns the bytes to upload. The item list is
								// cleared afterwards, so the next cycle starts empty.
								byte[] bytes = ds.parseDataStreamUnConfer(true);
								//发送至服务器
								Tools.sendToServer(WlanDataExchange.BUSINESS_ID_DATA_STREAM,bytes,true);
								ds.mDataItems.clear();
							}
							
							// Local data-server clients receive the stream with a GPS speed added,
							// on every frame rather than once per cycle.
							if(MainService.dataServer != null){
								byte[] data2 = MainService.accumulatedMileage.makeUpGpsSpeedToForClient(data, dataTemp);
								MainService.dataServer.send_dataserver(data2);
							}
						}
					}
					return;
				case 0x04:
					//报警信息
					GoloLog.e("dpu->apk【报警信息】："+Tools.bytesToHexString(dataTemp));
					// Same slicing as the data stream: the payload minus its last four bytes,
					// forwarded unchanged as a push message.
					int dataLen = Tools.readbigu16(dataTemp, 4) - 3;
					// dataLen >= 4 also admits an empty slice. A shorter L skips both the forward
					// and the acknowledgement.
					if(dataLen >= 4 && fitsFrame(dataTemp, 9, dataLen - 4)){
						byte[] data = new byte[dataLen - 4];
						System.arraycopy(dataTemp, 9, data, 0, dataLen - 4);
						Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, data, false);
						//给DPU加计数应答
						byte[] data3 = new byte[10];
						data3[0] = (byte) 0x55;
						data3[1] = (byte) 0xAA;
						data3[2] = (byte) 0xF0;
						data3[3] = (byte) 0xF8;
						data3[4] = 0x00;
						data3[5] = 0x03;
						data3[6] = (byte)counter;
						data3[7] = 0x2F;
						data3[8] = 0x44;
						// The checksum is seeded with 0xF0 and covers bytes 3 up to the last. Byte
						// 2 is also 0xF0, so the result is the XOR of bytes 2 through the byte
						// before the checksum, the same rule receiveData checks on incoming
						// frames.
						int checknum3 = 0xF0;
						for(int i = 3; i< data3.length-1; i++){
							// (int) sign-extends each byte, but only the low eight bits survive
							// the cast when the result is stored.
							checknum3 = (int)data3[i]^checknum3;
						}
						data3[data3.length - 1]=(byte)checknum3;
						Tools.sendDateUart(data3);
						GoloLog.w("apk->dpu【报警信息】："+Tools.bytesToHexString(data3));
					}
					return;
				case 0x05:
					//携带故障码的fault信息
					GoloLog.e("dpu->apk【故障码 】："+Tools.bytesToHexString(dataTemp));
					// Fault codes: the same payload slice, prefixed with 6A 03 and sent to the
					// error channel, then acknowledged with 2F 45.
					dataLen = Tools.readbigu16(dataTemp, 4) - 3;
					// A negative slice length fails fitsFrame and returns without any
					// acknowledgement.
					if(!fitsFrame(dataTemp, 9, dataLen - 4)){
						return;
					}
					byte[] data = new byte[dataLen - 4];
					System.arraycopy(dataTemp, 9, data, 0, dataLen - 4);
					byte[] dataCombe = new byte[data.length+2];
					dataCombe[0] = (byte) 0x6a;
					dataCombe[1] = 0x03;					
					System.arraycopy(data, 0, dataCombe, 2, data.length);
					Tools.sendToServer(WlanDataExchange.BUSINESS_ID_ERROR, dataCombe, false);
					//给DPU加计数应答
					byte[] data3 = new byte[10];
					data3[0] = (byte) 0x55;
					data3[1] = (byte) 0xAA;
					data3[2] = (byte) 0xF0;
					data3[3] = (byte) 0xF8;
					data3[4] = 0x00;
					data3[5] = 0x03;
					data3[6] = (byte)counter;
					data3[7] = 0x2F;
					data3[8] = 0x45;
					int checknum3 = 0xF0;
					for(int i = 3; i< data3.length-1; i++){
						checknum3 = (int)data3[i]^checknum3;
					}
					data3[data3.length - 1]=(byte)checknum3;
					Tools.sendDateUart(data3);
					GoloLog.w("apk->dpu【故障码】："+Tools.bytesToHexString(data3));
					return;
				case 0x07:
					//链路保持
					GoloLog.i("dpu->apk【DPU链路保持】："+Tools.bytesToHexString(dataTemp));

					// Link keep-alive from the device, answered with 2F 47 and the same counter.
					byte[] data4 = new byte[10];
					data4[0] = (byte) 0x55;
					data4[1] = (byte) 0xAA;
					data4[2] = (byte) 0xF0;
					data4[3] = (byte)0xF8;					
					data4[4] = (byte)0x00;
					data4[5] = (byte)0x03;					
					data4[6] = (byte)counter;
					data4[7] = (byte)0x2F;
					data4[8] = (byte)0x47;
					int checknum = 0xF0;
					for(int i = 3; i<data4.length-1; i++){
						checknum = (int)data4[i]^checknum;
					}
					data4[data4.length-1]=(byte)checknum;
					Tools.sendDateUart(data4);
					GoloLog.w("apk->dpu【DPU链路保持】："+Tools.bytesToHexString(data4));
					return;
				case 0x08:
					//行程的开始跟结束
					dataLen = Tools.readbigu16(dataTemp, 4) - 3;
					// Needs at least 5 bytes: a type byte, then a 4-byte little-endian trip ID at
					// offset 1.
					if(!fitsFrame(dataTemp, 9, dataLen - 4) || dataLen - 4 < 5){
						return;
					}
					byte[] data5 = new byte[dataLen - 4];
					System.arraycopy(dataTemp, 9, data5, 0, dataLen - 4);				
					// Type 1 starts a trip and type 2 ends one. Type 3 ends the trip only if its
					// ID matches the one saved at start. Any other type returns without an answer.
					switch (data5[0]) {
					case 0x01:{
						//行程开始
						Constant.isTipEnd = false;
						Constant.tripIsOver = false;
						// Track objects are created on demand, with start and end times set to now
						// in seconds and the current mileage baseline.
						if(Constant.trackHistoryInfo == null) {
							long timeStamp = System.currentTimeMillis()/1000;
							Constant.trackHistoryInfo = new TrackHistoryInfo();
							Constant.trackHistoryInfo.setStimestamp(timeStamp+"");
							Constant.trackHistoryInfo.setEtimestamp(timeStamp+"");
							Constant.trackHistoryInfo.setMileagevalue(Common.startKM/100.0+"");
						}
						if(Constant.trackRealTimeGpsInfo == null) {
							Constant.trackRealTimeGpsInfo = new TrackRealTimeGpsInfo();
						}
						
                        Tools.dealTripChanged(false);					
						
						SPUtils.put("DPU", context, "isStartTrip", false);
						GoloLog.e("dpu->apk【开始行程】："+Tools.bytesToHexString(dataTemp)+"里程id为："+(int)Tools.readlittleu32(data5, 1));
						// The trip ID in bytes 1..4 is little-endian: 0A 00 00 00 gives trip 10.
						Common.trip_sn = "" + (int)Tools.readlittleu32(data5, 1);
						Constant.trackHistoryInfo.setTripid(Constant.tripIsOver ? "0" : Common.trip_sn+"");
						Constant.trackRealTimeGpsInfo.setTripsn(Constant.tripIsOver ? "0" : Common.trip_sn+"");
						Tools.sendTripToServer(1, null, null, data5, false);
						// The start record and ID saved here are what the 1307 stream handler and
						// the type 3 end check compare against.
						SPUtils.put("DPU", context, "tripStartTime", new Gson().toJson(new TripInfo(Common.trip_sn, System.currentTimeMillis()/1000+"", new ArrayList())));
						SPUtils.put("DPU", context, "historyMileageId",  (int)Tools.readlittleu32(data5, 1));
						//应答
						byte[] data6 = new byte[15];
						data6[0] = (byte) 0x55;
						data6[1] = (byte) 0xAA;
						data6[2] = (byte) 0xF0;
						data6[3] = (byte)0xF8;					
						data6[4] = (byte)0x00;
						data6[5] = (byte)0x08;
						data6[6] = (byte)counter;
						data6[7] = (byte)0x2F;
						data6[8] = (byte)0x48;
						System.arraycopy(data5, 0, data6, 9, 5);
						checknum = 0xF0;
						for(int i = 3; i<data6.length-1; i++){
							checknum = (int)data6[i]^checknum;
						}
						data6[data6.length-1]=(byte)checknum;
						Tools.sendDateUart(data6);
						GoloLog.w("apk->dpu【开始行程】："+Tools.bytesToHexString(data6));
				        // Resets the persisted per-trip values with apply(), which returns before
				        // the write reaches storage. The matching Common fields are reset in
				        // memory right after.
				        SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE);
						dpuPreferences.edit().putInt("APK_ID", (int)Tools.readlittleu32(data5, 1))
								.putBoolean("APK_FLAG", false).putInt("APK_KM", 0).putInt("APK_OIL", 0)
								.putString("APK_GPS_START_LAT", null).putString("APK_GPS_START_LON", null)
								.putString("APK_GPS_END_LON", null).putLong("APK_TIME", 0L)
								.putInt("startKM", 0).putInt("startOIL", 0).putInt("speedingNumber", 0)
								.putInt("accelerationNumber", 0).putInt("brakesNumber", 0).apply();

						// Zeroed baselines make the next oil and mileage items take fresh
						// baselines, because 0 means "unset" in those handlers.
						Common.startOIL=0;
						Common.OIL = 0;
						Common.startKM = 0;
						Common.KM = 0;
						Common.startGPS = null;
						Common.GPS = null;
						Common.drivingScore = 100;
						Common.speedingNumber  = 0;
						Common.accelerationNumber  = 0;
						Common.brakesNumber  = 0;
						return;
					}
					case 0x02:{
						//行程的结束
						SPUtils.put("DPU", context, "isEndTrip", false);
						GoloLog.e("dpu->apk【结束行程】："+Tools.bytesToHexString(dataTemp));
						SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE);					
						GPSInfo start = null;
						GPSInfo end = null;
						// Saved points are strings made of "GPS" followed by "lat,lon"; for
						// example "GPS22.5,113.9" yields 22.5 and 113.9. A value not starting with
						// "GPS" is erased, and neither point is used unless both keys are set.
						String s = dpuPreferences.getString("APK_GPS_START", null),
							   e = dpuPreferences.getString("APK_GPS_END", null);
						if(s!=null&&e!=null){
							if(s.indexOf("GPS") != 0){
								dpuPreferences.edit().putString("APK_GPS_START", null).commit();
							}else{
								String[] array = s.substring(3).split(",");
								start = new GPSInfo();
								start.latitude = Double.valueOf(array[0]);
								start.longitude = Double.valueOf(array[1]);
							}
							if(e.indexOf("GPS") != 0){
								dpuPreferences.edit().putString("APK_GPS_END", null).commit();
							}else{
								String[] array = e.substring(3).split(",");
								end = new GPSInfo();
								end.latitude = Double.valueOf(array[0]);
								end.longitude = Double.valueOf(array[1]);
							}
						}
						// A current fix replaces the end point, and the end is sent as kind 2.
						// Without a fix, kind 3 is sent only if time is synchronised or the saved
						// APK_TIME exceeds the fixed threshold. Otherwise nothing is sent, but the
						// device is still answered.
						if(Common.GPS != null){
							end = new GPSInfo();
							end.latitude = Common.GPS.getLatitude();
							end.longitude = Common.GPS.getLongitude();
							Tools.sendTripToServer(2, start, end, data5, false);
						}else if(Common.TimeSyncFlag 
								|| dpuPreferences.getLong("APK_TIME", 0L) > 1451577600L){
							Tools.sendTripToServer(3, start, end, data5, false);
						}
						//应答
						byte[] data7 = new byte[15];
						data7[0] = (byte) 0x55;
						data7[1] = (byte) 0xAA;
						data7[2] = (byte) 0xF0;
						data7[3] = (byte)0xF8;					
						data7[4] = (byte)0x00;
						data7[5] = (byte)0x08;

						data7[6] = (byte)counter;
						data7[7] = (byte)0x2F;
						data7[8] = (byte)0x48;
						System.arraycopy(data5, 0, data7, 9, 5);
						checknum = 0xF0;
						for(int i = 3; i<data7.length-1; i++){
							checknum = (int)data7[i]^checknum;
						}
						data7[data7.length-1]=(byte)checknum;
						Tools.sendDateUart(data7);
						GoloLog.w("apk->dpu【结束行程】："+Tools.bytesToHexString(data7));
						dpuPreferences.edit().putBoolean("APK_FLAG", false).putInt("APK_ID", 0)
								.putInt("startKM", 0).putInt("startOIL", 0).putBoolean("APK_FLAG", false)
								.putInt("APK_KM", 0).putInt("APK_OIL", 0).putString("APK_GPS_START", null)
								.putString("APK_GPS_END", null).putLong("APK_TIME", 0L)
								.putInt("speedingNumber", 0).putInt("accelerationNumber", 0)
								.putInt("brakesNumber", 0).apply();
						
						Common.drivingScore = 100;
						Common.speedingNumber  = 0;
						Common.accelerationNumber  = 0;
						Common.brakesNumber  = 0;
						return;
					}
					case 0x03:{
						// Type 3 for a trip other than the one saved at start is answered but
						// otherwise ignored.
						int historyMileageId = (Integer)SPUtils.get("DPU", context, "historyMileageId", -1);
						if((int) Tools.readlittleu32(data5, 1)!=historyMileageId){
							GoloLog.e("dpu->apk【结束行程】："+"收到历史里程，不做处理，当前行程id："+Tools.readlittleu32(data5, 1) + ", 历史行程id："+historyMileageId);
							//应答
					        byte[] data82 = new byte[15];
					        data82[0] = (byte) 0x55;
					        data82[1] = (byte) 0xAA;
					        data82[2] = (byte) 0xF0;
					        data82[3] = (byte)0xF8;					
					        data82[4] = (byte)0x00;
					        data82[5] = (byte)0x08;
	
					        data82[6] = (byte)counter;
					        data82[7] = (byte)0x2F;
					        data82[8] = (byte)0x48;
					        System.arraycopy(data5, 0, data82, 9, 5);
					        checknum = 0xF0;
					        for(int i = 3; i<data82.length-1; i++){
						        checknum = (int)data82[i]^checknum;
					        }
					        data82[data82.length-1]=(byte)checknum;
					        Tools.sendDateUart(data82);
							return;
						}
                        // Matching ID: the trip is closed locally and the saved start record is
                        // dropped before the end is reported.
                        Tools.dealTripChanged(true);
                        
						Tools.clearStartTimeSP();
						SPUtils.put("DPU", context, "isEndTrip", false);
						GoloLog.e("dpu->apk【结束行程】："+Tools.bytesToHexString(dataTemp) + "行程id：" + (int) Tools.readlittleu32(data5, 1));
						SharedPreferences dpuPreferences2 = MainService.mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE);					
						GPSInfo start2 = null;
						GPSInfo end2 = null;
						String s2 = dpuPreferences2.getString("APK_GPS_START", null),
							   e2 = dpuPreferences2.getString("APK_GPS_END", null);
						if(s2!=null&&e2!=null){
							if(s2.indexOf("GPS") != 0){
								dpuPreferences2.edit().putString("APK_GPS_START", null).commit();
							}else{
								String[] array = s2.substring(3).split(",");
								start2 = new GPSInfo();
								start2.latitude = Double.valueOf(array[0]);
								start2.longitude = Double.valueOf(array[1]);
							}
							if(e2.indexOf("GPS") != 0){
								dpuPreferences2.edit().putString("APK_GPS_END", null).commit();
							}else{
								String[] array = e2.substring(3).split(",");
								end2 = new GPSInfo();
								end2.latitude = Double.valueOf(array[0]);
								end2.longitude = Double.valueOf(array[1]);
							}
						}
						// Same end-point rule as type 2.
						if(Common.GPS != null){
							GoloLog.i("发送结束行程 GPS ！= null");
							end2 = new GPSInfo();
							end2.latitude = Common.GPS.getLatitude();
							end2.longitude = Common.GPS.getLongitude();
							Tools.sendTripToServer(2, start2, end2, data5, false);
						}else{
							GoloLog.i("发送结束行程 GPS== null");
							if(Common.TimeSyncFlag 
									|| dpuPreferences2.getLong("APK_TIME", 0L) > 1451577600L){
								Tools.sendTripToServer(3, start2, end2, data5, false);
							}
						}
						//应答
						byte[] data72 = new byte[15];
						data72[0] = (byte) 0x55;
						data72[1] = (byte) 0xAA;
						data72[2] = (byte) 0xF0;
						data72[3] = (byte)0xF8;					
						data72[4] = (byte)0x00;
						data72[5] = (byte)0x08;

						data72[6] = (byte)counter;
						data72[7] = (byte)0x2F;
						data72[8] = (byte)0x48;
						System.arraycopy(data5, 0, data72, 9, 5);
						checknum = 0xF0;
						for(int i = 3; i<data72.length-1; i++){
							checknum = (int)data72[i]^checknum;
						}
						data72[data72.length-1]=(byte)checknum;
						Tools.sendDateUart(data72);
						GoloLog.w("apk->dpu【结束行程】："+Tools.bytesToHexString(data72));
						// Each key is written with its own synchronous commit. Unlike type 2, this
						// path leaves the event counters and drivingScore untouched.
						dpuPreferences2.edit().putBoolean("APK_FLAG", false).commit();	
						dpuPreferences2.edit().putInt("APK_ID", 0).commit();
						dpuPreferences2.edit().putInt("startKM", 0).commit();
						dpuPreferences2.edit().putInt("startOIL", 0).commit();
						dpuPreferences2.edit().putBoolean("APK_FLAG", false).commit();
						dpuPreferences2.edit().putInt("APK_KM", 0).commit();
						dpuPreferences2.edit().putInt("APK_OIL", 0).commit();
						dpuPreferences2.edit().putString("APK_GPS_START", null).commit();
						dpuPreferences2.edit().putString("APK_GPS_END", null).commit();
						dpuPreferences2.edit().putLong("APK_TIME", 0L).commit();
						return;
					}
					default:
						return;
					}
				case 0x09:
					//数据备份
					if(dataTemp[9] == 1){
						GoloLog.i("dpu->apk【DPU备份数据内容】："+Tools.bytesToHexString(dataTemp));
						int ID = dataTemp[10]&0xFF;
						GoloLog.i(new StringBuilder().append("【DPU备份上传类型ID】：").append(ID).toString());
						
						SharedPreferences dpuPreferences3 = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);
						// L - 3 - 2 is the payload minus bytes 9 and 10, which is exactly bytes 11
						// up to the checksum.
						int dpuDataLen = Tools.readbigu16(dataTemp, 4) - 3 - 2;
						if(!fitsFrame(dataTemp, 11, dpuDataLen)){
							return;
						}
						byte[] dpuData = new byte[dpuDataLen];
						Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
						dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dpuData, Base64.DEFAULT)).commit();
						GoloLog.i("【备份数据Base64】:"+Base64.encodeToString(dpuData, Base64.DEFAULT));
						//应答
						byte[] data8 = new byte[12];
						data8[0] = (byte) 0x55;
						data8[1] = (byte) 0xAA;
						data8[2] = (byte) 0xF0;
						data8[3] = (byte)0xF8;					
						data8[4] = (byte)0x00;
						data8[5] = (byte)0x05;
						data8[6] = (byte)counter;
						data8[7] = (byte)0x2F;
						data8[8] = (byte)0x49;
						data8[9] = (byte)0x01;
						data8[10] = (byte)dataTemp[10];
						int checknum2 = 0xF0;
						for(int i = 3; i<data8.length-1; i++){
							checknum2 = (int)data8[i]^checknum2;
						}
						data8[data8.length-1]=(byte)checknum2;
						Tools.sendDateUart(data8);
						GoloLog.w("apk->dpu【DPU备份数据内容】："+Tools.bytesToHexString(data8));
					}else if(dataTemp[9] == 2){
						GoloLog.i("dpu->apk【DPU请求备份数据】"+Tools.bytesToHexString(dataTemp));						
						SharedPreferences dpuPreferences3 = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);						
						int ID = dataTemp[10]&0xFF;
						GoloLog.i(new StringBuilder().append("【DPU备份下发类型ID】：").append(ID).toString());

						if(dpuPreferences3.getString(String.valueOf(ID), null) != null){
							byte[] dpuData = Base64.decode(dpuPreferences3.getString(String.valueOf(ID), null), Base64.DEFAULT);
							byte[] data9 = new byte[12+dpuData.length];
							data9[0] = (byte) 0x55;
							data9[1] = (byte) 0xAA;
							data9[2] = (byte) 0xF0;
							data9[3] = (byte)0xF8;					
							// The length counts the counter, 2F, 49, 02 and the slot ID (5) plus n
							// data bytes. The frame adds 7 more, so it is 12 + n bytes in total.
							Tools.u16endian(data9, 4, 5 + dpuData.length);
							data9[6] = (byte)counter;
							data9[7] = (byte)0x2F;
							data9[8] = (byte)0x49;
							data9[9] = (byte)0x02;
							data9[10] = (byte)dataTemp[10];
							Tools.memcpy(data9, 11, dpuData, 0, dpuData.length);
							int checknum4 = 0xF0;
							for(int i = 3; i<data9.length-1; i++){
								checknum4 = (int)data9[i]^checknum4;
							}
							data9[data9.length-1]=(byte)checknum4;
							Tools.sendDateUart(data9);
							GoloLog.w("apk->dpu【DPU请求备份数据】："+Tools.bytesToHexString(data9));
						}else{
							// noBackupData answers 49 02 with 00 where the slot ID would go.
							noBackupData(counter);
						}
					}
					return;
				case 0x0a:
					//DPU日志
					int dataLen2 = Tools.readbigu16(dataTemp, 4);
					// L - 8 is the payload without its last five bytes, decoded as text with the
					// platform default charset.
					dataLen2 = dataLen2 - 3 - 4 - 1;					
					if(!fitsFrame(dataTemp, 9, dataLen2)){
						return;
					}
					byte[] logdata = new byte[dataLen2];
					Tools.memcpy(logdata, 0, dataTemp, 9, dataLen2);
					GoloLog.i("dpu->apk【DPU日志】："+new String(logdata));
					return;
				case 0x0b:
					//标定行程时间
					GoloLog.i("dpu->apk【DPU请求标定行程时间】："+Tools.bytesToHexString(dataTemp));
					// The device's time request is answered only after time is synchronised;
					// otherwise no answer is sent.
					if(Common.TimeSyncFlag){
						// Fields are cut from fixed positions of a UTC text. Substring 2..4 is the
						// last two digits of the year, followed by the month, day, hour, minute
						// and second.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date date = new Date(System.currentTimeMillis());

						String time =sdf.format(date);
						int year = Integer.valueOf(time.substring(2, 4));
						int month = Integer.valueOf(time.substring(5, 7));
						int day = Integer.valueOf(time.substring(8, 10));
						int hour = Integer.valueOf(time.substring(11, 13));
						int minute = Integer.valueOf(time.substring(14, 16));
						int second = Integer.valueOf(time.substring(17, 19));
						// The weekday comes from the same UTC date as the fields above, with 0 for
						// 星期日 through 6 for 星期六.
						Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						utcCal.setTime(date);
						byte[] data11 = new byte[17];
						//应答
						data11[0] = (byte) 0x55;
						data11[1] = (byte) 0xAA;
						data11[2] = (byte) 0xF0;
						data11[3] = (byte)0xF8;					
						data11[4] = (byte)0x00;
						// Length 10: the counter, 2F, 0B and seven time bytes.
						data11[5] = (byte)0x0a;
						data11[6] = (byte)counter;
						data11[7] = (byte)0x2F;
						data11[8] = (byte)0x0b;
						data11[9] = (byte) (year & 0XFF);
						data11[10] = (byte) (month & 0XFF);
						data11[11] = (byte) (day & 0XFF);
						data11[12] = (byte) (hour & 0XFF);
						data11[13] = (byte) (minute & 0XFF);
						data11[14] = (byte) (second & 0XFF);
						data11[15] = (byte) (utcCal.get(Calendar.DAY_OF_WEEK) - 1);
						int checkTime = 0xF0;
						for(int i = 3; i< data11.length-1; i++){
							checkTime = (int)data11[i]^checkTime;
						}
						data11[data11.length - 1] = (byte) checkTime;
						Tools.sendDateUart(data11);
						GoloLog.w("apk->dpu【DPU请求标定行程时间】："+Tools.bytesToHexString(data11));
					}
					return;
				case 0x0c:
					//配置下发
					GoloLog.i("dpu->apk【DPU请求配置下发】："+Tools.bytesToHexString(dataTemp));
					// Config is requested from the server by serial number only when the serial
					// number is known and the network flag is set. The device gets no answer here.
					if(Common.serialNUM != null && !"".equals(Common.serialNUM) && Common.NETWORK_FLAG){ 
						WlanSend.requestConfig(Common.serialNUM);
					}
					return;
				case 0x0d:
					GoloLog.i("dpu->apk【2分钟行程包】："+Tools.bytesToHexString(dataTemp));
					// The two-minute trip packet is acknowledged with 2F 4D; its content is not
					// used.
					byte[] data6 = new byte[10];
					data6[0] = (byte) 0x55;
					data6[1] = (byte) 0xAA;
					data6[2] = (byte) 0xF0;
					data6[3] = (byte)0xF8;					
					data6[4] = (byte)0x00;
					data6[5] = (byte)0x03;
					data6[6] = (byte)counter;
					data6[7] = (byte)0x2F;
					data6[8] = (byte)0x4D;
					checknum = 0xF0;
					for(int i = 3; i<data6.length-1; i++){
						checknum = (int)data6[i]^checknum;
					}
					data6[data6.length-1]=(byte)checknum;
					Tools.sendDateUart(data6);
					return;
				case 0x0e:
					//关键数据上传
					GoloLog.i("dpu->apk【关键数据上传】："+Tools.bytesToHexString(dataTemp));					
					// Key data: the payload minus its last four bytes goes to the key-data
					// channel.
					dataLen = Tools.readbigu16(dataTemp, 4) - 3;						
					if(!fitsFrame(dataTemp, 9, dataLen - 4)){
						return;
					}
					byte[] data11 = new byte[dataLen - 4];
					System.arraycopy(dataTemp, 9, data11, 0, dataLen - 4);
					Tools.sendToServer(WlanDataExchange.BUSINESS_ID_KEY_DATA, data11, false);		
					//应答
					byte[] data13 = new byte[11];
					data13[0] = (byte) 0x55;
					data13[1] = (byte) 0xAA;
					data13[2] = (byte) 0xF0;
					data13[3] = (byte)0xF8;					
					data13[4] = (byte)0x00;
					data13[5] = (byte)0x04;
					data13[6] = (byte)counter;
					data13[7] = (byte)0x2F;
					data13[8] = (byte)0x4E;
					data13[9] = (byte)dataTemp[9];
					int checknum8 = 0xF0;
					for(int i = 3; i< data13.length-1; i++){
						checknum8 = (int)data13[i]^checknum8;
					}
					data13[data13.length - 1] = (byte) checknum8;
					Tools.sendDateUart(data13);
					GoloLog.w("apk->dpu【关键数据上传】："+Tools.bytesToHexString(data13));
					return;
				case 0x0f:
					// Flash blocks: byte 9 = 1 stores a block from the device and 2 returns one.
					// Byte 10 picks the area, each with its own preference file (1 FLASH_CFG, 2
					// FLASH_OIL, 3 FLASH_DFX, 4 FLASH_CRT), keyed by the area number.
					switch (dataTemp[9]) {					
					case 1:
						switch (dataTemp[10]) {
						case 1:
							GoloLog.i("dpu->apk【DPU保存Flash配置数据到apk】："+Tools.bytesToHexString(dataTemp));
							// ID equals byte 10, which is 1 in this branch, so the key is "1".
							int ID = dataTemp[10]&0xFF;
							
							SharedPreferences dpuPreferences3 = context.getSharedPreferences("FLASH_CFG", Context.MODE_PRIVATE);
							// L - 3 - 2 - 4 is the payload after bytes 9 and 10, minus its last
							// four bytes.
							int dpuDataLen = Tools.readbigu16(dataTemp, 4) - 3 - 2 - 4;
							if(!fitsFrame(dataTemp, 11, dpuDataLen)){
								return;
							}
							byte[] dpuData = new byte[dpuDataLen];
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dpuData, Base64.DEFAULT)).commit();
							//应答
							byte[] data8 = new byte[12];
							data8[0] = (byte) 0x55;
							data8[1] = (byte) 0xAA;
							data8[2] = (byte) 0xF0;
							data8[3] = (byte)0xF8;					
							data8[4] = (byte)0x00;
							data8[5] = (byte)0x05;
							data8[6] = (byte)counter;
							data8[7] = (byte)0x2F;
							data8[8] = (byte)0x4F;
							data8[9] = (byte)0x01;
							data8[10] = (byte)dataTemp[10];
							int checknum2 = 0xF0;
							for(int i = 3; i<data8.length-1; i++){
								checknum2 = (int)data8[i]^checknum2;
							}
							data8[data8.length-1]=(byte)checknum2;
							Tools.sendDateUart(data8);
							GoloLog.i("apk->dpu【APK保存Flash配置数据】："+Tools.bytesToHexString(data8));
							return;
						case 2:
							GoloLog.i("dpu->apk【DPU保存Flash油耗里程数据到apk】："+Tools.bytesToHexString(dataTemp));
							ID = dataTemp[10]&0xFF;
							dpuPreferences3 = context.getSharedPreferences("FLASH_OIL", Context.MODE_PRIVATE);
							dpuDataLen = 0;
							dpuDataLen = Tools.readbigu16(dataTemp, 4) - 3 - 2 - 4;
							if(!fitsFrame(dataTemp, 11, dpuDataLen)){
								return;
							}
							dpuData = new byte[dpuDataLen];
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dpuData, Base64.DEFAULT)).commit();
							//应答
							data8 = new byte[12];
							data8[0] = (byte) 0x55;
							data8[1] = (byte) 0xAA;
							data8[2] = (byte) 0xF0;
							data8[3] = (byte)0xF8;					
							data8[4] = (byte)0x00;
							data8[5] = (byte)0x05;
							data8[6] = (byte)counter;
							data8[7] = (byte)0x2F;
							data8[8] = (byte)0x4F;
							data8[9] = (byte)0x01;
							data8[10] = (byte)dataTemp[10];
							checknum2 = 0xF0;
							for(int i = 3; i<data8.length-1; i++){
								checknum2 = (int)data8[i]^checknum2;
							}
							data8[data8.length-1]=(byte)checknum2;
							Tools.sendDateUart(data8);
							GoloLog.i("apk->dpu【APK保存Flash油耗里程数据】："+Tools.bytesToHexString(data8));
							return;
							
						case 3:
							GoloLog.i("dpu->apk【DPU保存Flash诊断数据到apk】："+Tools.bytesToHexString(dataTemp));
							ID = dataTemp[10]&0xFF;
							dpuPreferences3 = context.getSharedPreferences("FLASH_DFX", Context.MODE_PRIVATE);
							dpuDataLen = 0;
							dpuDataLen = Tools.readbigu16(dataTemp, 4) - 3 - 2 - 4;
							if(!fitsFrame(dataTemp, 11, dpuDataLen)){
								return;
							}
							dpuData = new byte[dpuDataLen];
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dpuData, Base64.DEFAULT)).commit();
							//应答
							data8 = new byte[12];
							data8[0] = (byte) 0x55;
							data8[1] = (byte) 0xAA;
							data8[2] = (byte) 0xF0;
							data8[3] = (byte)0xF8;					
							data8[4] = (byte)0x00;
							data8[5] = (byte)0x05;
							data8[6] = (byte)counter;
							data8[7] = (byte)0x2F;
							data8[8] = (byte)0x4F;
							data8[9] = (byte)0x01;
							data8[10] = (byte)dataTemp[10];
							checknum2 = 0xF0;
							for(int i = 3; i<data8.length-1; i++){
								checknum2 = (int)data8[i]^checknum2;
							}
							data8[data8.length-1]=(byte)checknum2;
							Tools.sendDateUart(data8);
							GoloLog.i("apk->dpu【APK保存Flash诊断数据】："+Tools.bytesToHexString(data8));
							return;
						
						case 4:
							GoloLog.i("dpu->apk【DPU保存Flash车辆控制数据到apk】："+Tools.bytesToHexString(dataTemp));
							ID = dataTemp[10]&0xFF;
							dpuPreferences3 = context.getSharedPreferences("FLASH_CRT", Context.MODE_PRIVATE);
							dpuDataLen = 0;
							dpuDataLen = Tools.readbigu16(dataTemp, 4) - 3 - 2 - 4;
							if(!fitsFrame(dataTemp, 11, dpuDataLen)){
								return;
							}
							dpuData = new byte[dpuDataLen];
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							
							Tools.memcpy(dpuData, 0, dataTemp, 11, dpuData.length);
							dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dpuData, Base64.DEFAULT)).commit();
							//应答
							data8 = new byte[12];
							data8[0] = (byte) 0x55;
							data8[1] = (byte) 0xAA;
							data8[2] = (byte) 0xF0;
							data8[3] = (byte)0xF8;					
							data8[4] = (byte)0x00;
							data8[5] = (byte)0x05;
							data8[6] = (byte)counter;
							data8[7] = (byte)0x2F;
							data8[8] = (byte)0x4F;
							data8[9] = (byte)0x01;
							data8[10] = (byte)dataTemp[10];
							checknum2 = 0xF0;
							for(int i = 3; i<data8.length-1; i++){
								checknum2 = (int)data8[i]^checknum2;
							}
							data8[data8.length-1]=(byte)checknum2;
							Tools.sendDateUart(data8);
							GoloLog.i("apk->dpu【APK保存Flash车辆控制数据】："+Tools.bytesToHexString(data8));
							return;
						default:
							return;
						}
					case 2:
						switch (dataTemp[10]) {
							case 1: //配置数据
								GoloLog.i("dpu->apk【DPU请求Flash配置数据】："+Tools.bytesToHexString(dataTemp));
								int ID = dataTemp[10]&0xFF;
								
								SharedPreferences dpuPreferences3 = context.getSharedPreferences("FLASH_CFG", Context.MODE_PRIVATE);						
								// A stored block is returned as is. Without one, a zero block of a
								// fixed size per area is sent and also stored, so later requests
								// receive the same block.
								if(dpuPreferences3.getString(String.valueOf(ID), null) != null){
									byte[] dpuData = Base64.decode(dpuPreferences3.getString(String.valueOf(ID), null), Base64.DEFAULT);
									byte[] data9 = new byte[12+dpuData.length];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, 5 + dpuData.length);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									Tools.memcpy(data9, 11, dpuData, 0, dpuData.length);
									int checknum4 = 0xF0;
									for(int i = 3; i<data9.length-1; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[data9.length-1]=(byte)checknum4;
									Tools.sendDateUart(data9);
									GoloLog.i("apk->dpu【APK下发Flash配置数据】："+Tools.bytesToHexString(data9));
								}else{
									// Default for area 1 is 24 zero bytes in a 36-byte frame, with
									// the checksum at 35 and the length field 36 - 7 = 29.
									byte[] data9 = new byte[12+ 2*12];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									// (length - 1) - 2 - 4 equals length - 7, the L that makes L +
									// 7 the whole frame.
									Tools.u16endian(data9, 4, (data9.length-1) - 2 - 4);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									for(int i = 11;i< data9.length -1;i++)
										data9[i] = 0;
									int checknum4 = 0xF0;
									// The literal bounds 35, 19, 1239 and 155 in these defaults
									// are each the frame length minus one, so the checksum covers
									// the same bytes as elsewhere.
									for(int i = 3; i<35; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[35]=(byte)checknum4;
									Tools.sendDateUart(data9);
									
									//保存初始化的数据
									byte[] dataBack = new byte[data9.length - 12];
									Tools.memcpy(data9, 11, dataBack, 0, data9.length - 12);
									GoloLog.i("apk->dpu【初始保存的配置数据】："+Tools.bytesToHexString(dataBack));
									dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dataBack, Base64.DEFAULT)).commit();
								 
								}
							return;
							case 2: //油耗里程的数据
								GoloLog.i("dpu->apk【DPU请求Flash油耗里程数据】："+Tools.bytesToHexString(dataTemp));
								ID = dataTemp[10]&0xFF;
								dpuPreferences3 = context.getSharedPreferences("FLASH_OIL", Context.MODE_PRIVATE);						
								if(dpuPreferences3.getString(String.valueOf(ID), null) != null){
									byte[] dpuData = Base64.decode(dpuPreferences3.getString(String.valueOf(ID), null), Base64.DEFAULT);
									byte[] data9 = new byte[12+dpuData.length];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, 5 + dpuData.length);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									Tools.memcpy(data9, 11, dpuData, 0, dpuData.length);
									int checknum4 = 0xF0;
									for(int i = 3; i<data9.length-1; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[data9.length-1]=(byte)checknum4;
									Tools.sendDateUart(data9);
									GoloLog.i("apk->dpu【APK下发Flash油耗里程数据】："+Tools.bytesToHexString(data9));
								}else{
									// Default for area 2 is 8 zero bytes in a 20-byte frame.
									byte[] data9 = new byte[12+ 2*4];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, (data9.length-1) - 2 - 4);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									for(int i = 11;i< data9.length -1;i++)
										data9[i] = 0;
									int checknum4 = 0xF0;
									for(int i = 3; i<19; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[19]=(byte)checknum4;
									Tools.sendDateUart(data9);
									
									//保存初始化的数据
									byte[] dataBack = new byte[data9.length - 12];
									Tools.memcpy(data9, 11, dataBack, 0, data9.length - 12);
									GoloLog.i("apk->dpu【初始保存的油耗】："+Tools.bytesToHexString(dataBack));
									dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dataBack, Base64.DEFAULT)).commit();
								}
							return;
							case 3: //诊断的数据
								GoloLog.i("dpu->apk【DPU请求Flash诊断数据】："+Tools.bytesToHexString(dataTemp));
								ID = dataTemp[10]&0xFF;
								dpuPreferences3 = context.getSharedPreferences("FLASH_DFX", Context.MODE_PRIVATE);						
								if(dpuPreferences3.getString(String.valueOf(ID), null) != null){
									byte[] dpuData = Base64.decode(dpuPreferences3.getString(String.valueOf(ID), null), Base64.DEFAULT);
									byte[] data9 = new byte[12+dpuData.length];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, 5 + dpuData.length);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									Tools.memcpy(data9, 11, dpuData, 0, dpuData.length);
									int checknum4 = 0xF0;
									for(int i = 3; i<data9.length-1; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[data9.length-1]=(byte)checknum4;
									Tools.sendDateUart(data9);
									GoloLog.i("apk->dpu【APK下发Flash诊断数据】："+Tools.bytesToHexString(data9));
								}else{
									// Default for area 3 is 1228 zero bytes in a 1240-byte frame.
									byte[] data9 = new byte[12+ 2*614];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, (data9.length-1) - 2 - 4);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									for(int i = 11;i< data9.length -1;i++)
										data9[i] = 0;
									int checknum4 = 0xF0;
									for(int i = 3; i<1239; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[1239]=(byte)checknum4;
									Tools.sendDateUart(data9);
									
									//保存初始化的数据
									byte[] dataBack = new byte[data9.length - 12];
									Tools.memcpy(data9, 11, dataBack, 0, data9.length - 12);
									GoloLog.i("apk->dpu【初始保存的诊断】："+Tools.bytesToHexString(dataBack));
									dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dataBack, Base64.DEFAULT)).commit();
								}
							return;
							case 4: //车辆控制的数据
								GoloLog.i("dpu->apk【DPU请求Flash车辆控制数据】："+Tools.bytesToHexString(dataTemp));
								ID = dataTemp[10]&0xFF;
								dpuPreferences3 = context.getSharedPreferences("FLASH_CRT", Context.MODE_PRIVATE);						
								if(dpuPreferences3.getString(String.valueOf(ID), null) != null){
									byte[] dpuData = Base64.decode(dpuPreferences3.getString(String.valueOf(ID), null), Base64.DEFAULT);
									byte[] data9 = new byte[12+dpuData.length];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, 5 + dpuData.length);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									Tools.memcpy(data9, 11, dpuData, 0, dpuData.length);
									int checknum4 = 0xF0;
									for(int i = 3; i<data9.length-1; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[data9.length-1]=(byte)checknum4;
									Tools.sendDateUart(data9);
									GoloLog.i("apk->dpu【APK下发Flash车辆控制数据】："+Tools.bytesToHexString(data9));
								}else{
									// Default for area 4 is 144 zero bytes in a 156-byte frame.
									byte[] data9 = new byte[12+ 2*72];
									data9[0] = (byte) 0x55;
									data9[1] = (byte) 0xAA;
									data9[2] = (byte) 0xF0;
									data9[3] = (byte)0xF8;					
									Tools.u16endian(data9, 4, (data9.length-1) - 2 - 4);
									data9[6] = (byte)counter;
									data9[7] = (byte)0x2F;
									data9[8] = (byte)0x4F;
									data9[9] = (byte)0x02;
									data9[10] = (byte)dataTemp[10];
									for(int i = 11;i< data9.length -1;i++)
										data9[i] = 0;
									int checknum4 = 0xF0;
									for(int i = 3; i<155; i++){
										checknum4 = (int)data9[i]^checknum4;
									}
									data9[155]=(byte)checknum4;
									Tools.sendDateUart(data9);
									
									//保存初始化的数据
									byte[] dataBack = new byte[data9.length - 12];
									Tools.memcpy(data9, 11, dataBack, 0, data9.length - 12);
									GoloLog.i("apk->dpu【初始保存的控制】："+Tools.bytesToHexString(dataBack));
									dpuPreferences3.edit().putString(String.valueOf(ID), Base64.encodeToString(dataBack, Base64.DEFAULT)).commit();
								}
							return;
							default:
								return;
						}
					default:
						return;
					}
				
				case 0x10:
					//ACC信号
					GoloLog.w("dpu->apk【ACC信号请求】");
					// The ACC request is answered with 2F 50, and then the MainService handler is
					// asked to send ACC one second later.
					byte[] dataAcc = new byte[10];
					dataAcc[0] = (byte) 0x55;
					dataAcc[1] = (byte) 0xAA;
					dataAcc[2] = (byte) 0xF0;
					dataAcc[3] = (byte)0xF8;					
					dataAcc[4] = (byte)0x00;
					dataAcc[5] = (byte)0x03;
					dataAcc[6] = (byte)counter;
					dataAcc[7] = (byte)0x2F;
					dataAcc[8] = (byte)0x50;
					int check = 0xF0;
					for(int i = 3; i<dataAcc.length-1; i++){
						check = (int)dataAcc[i]^check;
					}
					dataAcc[dataAcc.length-1]=(byte)check;
					Tools.sendDateUart(dataAcc);
					MainService.mHandler.sendEmptyMessageDelayed(MainHandler.SEND_ACC, 1000);
					return;
				case 0x11:
					//上传VIN码
					GoloLog.i("dpu->apk【上传VIN码】"+Tools.bytesToHexString(dataTemp));
					dataLen = 0;
					dataLen = Tools.readbigu16(dataTemp, 4) - 3;
					// Only byte 9 = 1 carries a VIN. It runs from byte 10 to before the payload's
					// last four bytes and is pushed with prefix 05 60 and a 16-bit length. The 2F
					// 51 answer is sent in either case.
					if(dataTemp[9] == 1){
						// dataLen - 4 - 1 drops the four trailing bytes and byte 9.
						if(!fitsFrame(dataTemp, 10, dataLen - 4 - 1)){
							return;
						}
						byte[] vin = new byte[dataLen - 4 - 1];
						System.arraycopy(dataTemp, 10, vin, 0, vin.length);
						String vinString = new String(vin);
						GoloLog.i(new StringBuilder().append("【车辆VIN码】").append(vinString).toString());
						byte[] dataVin = new byte[Tools.dpustrlen(vinString) + 2 + 2];
						dataVin[0] = 0x05;
						dataVin[1] = 0x60;
						Tools.u16endian(dataVin, 2, Tools.dpustrlen(vinString));
						Tools.memcpy(dataVin, 4, vinString.getBytes(), vinString.length());
						Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG,dataVin,false);
					}
					//应答
					byte[] dataVinReceived = new byte[10];
					dataVinReceived[0] = (byte) 0x55;
					dataVinReceived[1] = (byte) 0xAA;
					dataVinReceived[2] = (byte) 0xF0;
					dataVinReceived[3] = (byte)0xF8;					
					dataVinReceived[4] = (byte)0x00;
					dataVinReceived[5] = (byte)0x03;
					dataVinReceived[6] = (byte)counter;
					dataVinReceived[7] = (byte)0x2F;
					dataVinReceived[8] = (byte)0x51;
					int check1 = 0xF0;
					for(int i = 3; i<dataVinReceived.length-1; i++){
						check1 = (int)dataVinReceived[i]^check1;
					}
					dataVinReceived[dataVinReceived.length-1]=(byte)check1;
					Tools.sendDateUart(dataVinReceived);
					GoloLog.w("apk->dpu【上传VIN码】："+Tools.bytesToHexString(dataVinReceived));
					return;
				case 0x13:
					//车辆信息上传
					GoloLog.i("dpu->apk【车辆信息上传】"+Tools.bytesToHexStringTemp(dataTemp));
					dataLen = 0;
					dataLen = Tools.readbigu16(dataTemp, 4) - 3;	
					
					// Vehicle info: the payload minus its last four bytes is saved as a hex string
					// under vehicleservice, for the handler message sent below.
					if(!fitsFrame(dataTemp, 9, dataLen - 4)){
						return;
					}
					byte[] dataNote = new byte[dataLen  -4];
					System.arraycopy(dataTemp, 9, dataNote, 0, dataLen - 4);
					
					GoloLog.i("【车辆信息数据】:"+Tools.bytesToHexStringTemp(dataNote));
					String canInfoString = Tools.bytesToHexString(dataNote);
					context.getSharedPreferences("DPU", Context.MODE_PRIVATE).edit().putString("vehicleservice", canInfoString).commit();
					// Without the network flag the data is only stored. The 2F 53 answer is sent
					// either way.
					if(Common.NETWORK_FLAG){
						MainService.mHandler.sendEmptyMessage(MainHandler.VEHICLE_PROTOCOL_SERVICE);
					}
					//应答
					byte[] datainf = new byte[10];
					datainf[0] = (byte) 0x55;
					datainf[1] = (byte) 0xAA;
					datainf[2] = (byte) 0xF0;
					datainf[3] = (byte)0xF8;					
					datainf[4] = (byte)0x00;
					datainf[5] = (byte)0x03;
					datainf[6] = (byte)counter;
					datainf[7] = (byte)0x2F;
					datainf[8] = (byte)0x53;
					int checkinf = 0xF0;
					for(int i = 3; i<datainf.length-1; i++){
						checkinf = (int)datainf[i]^checkinf;
					}
					datainf[datainf.length-1]=(byte)checkinf;
					Tools.sendDateUart(datainf);
					GoloLog.w("apk->dpu【车辆信息上传】："+Tools.bytesToHexString(datainf));
					return;
				case 0x15:
					//消息上传
					GoloLog.i("dpu->apk【消息上传】："+Tools.bytesToHexString(dataTemp));
					// Message upload is acknowledged with 2F 55; its content is only logged.
					byte[] data12 = new byte[10];
					data12[0] = (byte) 0x55;
					data12[1] = (byte) 0xAA;
					data12[2] = (byte) 0xF0;
					data12[3] = (byte)0xF8;					
					data12[4] = (byte)0x00;
					data12[5] = (byte)0x03;
					data12[6] = (byte)counter;
					data12[7] = (byte)0x2F;
					data12[8] = (byte)0x55;
					int checknum1 = 0xF0;
					for(int i = 3; i<data12.length-1; i++){
						checknum1 = (int)data12[i]^checknum1;
					}
					data12[data12.length-1]=(byte)checknum1;
					Tools.sendDateUart(data12);
					return;
				case 0x19:
					GoloLog.i("dpu->apk【车辆控制支持列表】"+Tools.bytesToHexString(dataTemp));
					// The vehicle-control support list is acknowledged with 2F 59; its content is
					// only logged.
					byte[] dataReadData = new byte[10];
					dataReadData[0] = (byte) 0x55;
					dataReadData[1] = (byte) 0xAA;
					dataReadData[2] = (byte) 0xF0;
					dataReadData[3] = (byte)0xF8;					
					dataReadData[4] = (byte)0x00;
					dataReadData[5] = (byte)0x03;
					dataReadData[6] = (byte)counter;
					dataReadData[7] = (byte)0x2F;
					dataReadData[8] = (byte)0x59;
					int checkReadData = 0xF0;
					for(int i = 3; i<dataReadData.length-1; i++){
						checkReadData = (int)dataReadData[i]^checkReadData; 
					}
					dataReadData[dataReadData.length-1]=(byte)checkReadData;
					Tools.sendDateUart(dataReadData);
					GoloLog.i("apk->dpu【车辆控制支持列表】"+Tools.bytesToHexString(dataReadData));
					return;
				case 0x1b:
					
					//自动体检结果
					//应答
					byte[] data10 = new byte[10];
					// Health-check results are acknowledged with 2F 5B before the content is
					// examined, so results that cannot be parsed are still answered.
					data10[0] = (byte) 0x55;
					data10[1] = (byte) 0xAA;
					data10[2] = (byte) 0xF0;
					data10[3] = (byte)0xF8;					
					data10[4] = (byte)0x00;
					data10[5] = (byte)0x03;
					data10[6] = (byte)counter;
					data10[7] = (byte)0x2F;
					data10[8] = (byte)0x5B;
					int checknum7 = 0xF0;
					for(int i = 3; i<data10.length-1; i++){
						checknum7 = (int)data10[i]^checknum7;
					}
					data10[data10.length-1]=(byte)checknum7;
					Tools.sendDateUart(data10);
					
					// The full result (byte 9 = 2) is laid out as: a 2-byte length at 10, fault
					// count n at 12, n 8-byte faults from 13 (4-byte ID, 4-byte state), a 2-byte
					// stream length, stream count m, then m 5-byte items. With n = 2 the faults
					// fill 13..28, m sits at 31 and the items start at 32.
					if(dataTemp[9] == 0x02){
						//体检结果
						GoloLog.w("dpu->apk【自动体检结果】："+Tools.bytesToHexString(dataTemp));
						GoloLog.w("apk->dpu【体检结果应答】："+Tools.bytesToHexString(data10));
						
						// Each fitsFrame check covers the next block plus the count bytes read
						// after it, so a short frame returns before any copy overruns.
						if(!fitsFrame(dataTemp, 10, 3)){
							return;
						}
						byte[] lengTestByte = new byte[2];
						System.arraycopy(dataTemp, 10, lengTestByte, 0, 2);
						
						//故障码数量和故障码
						byte[] numCombeByte = new byte[1];
						System.arraycopy(dataTemp, 12, numCombeByte, 0, 1);
						int numCombe = Tools.toInt(numCombeByte);
						// n * 8 + 3 covers the faults and the three bytes after them: the stream
						// length and the count.
						if(!fitsFrame(dataTemp, 13, numCombe * 8 + 3)){
							return;
						}
						byte[] dataTestNote = new byte[numCombe * 8];
						System.arraycopy(dataTemp, 13, dataTestNote, 0, dataTestNote.length);
						
						//数据流数目和数据流
						byte[] datasbyteleng = new byte[2];
						System.arraycopy(dataTemp, (numCombe * 8) + 13, datasbyteleng, 0, 2);//数据流长度
						byte[] numDatasByte = new byte[1];
						System.arraycopy(dataTemp, (numCombe * 8) + 15, numDatasByte, 0, 1);
						int numDatas = Tools.toInt(numDatasByte);
						if(!fitsFrame(dataTemp, (numCombe * 8) + 16, numDatas * 5)){
							return;
						}
						byte[] datasBytes = new byte[numDatas * 5];
						System.arraycopy(dataTemp, (numCombe * 8) + 16, datasBytes, 0, datasBytes.length);
						
						//故障码和数据流
						byte[] faultsID = new byte[4];
						byte[] faultsState = new byte[4];	
						byte[] datasID = new byte[1];
						byte[] datasState = new byte[4];
						JSONObject json=new JSONObject();
						JSONArray jsondaults = new JSONArray();
						JSONArray jsondatas = new JSONArray();
						// Each 5-byte item (a 1-byte ID, then 4 state bytes) becomes one or more
						// JSON entries with an 8-hex-digit id and a text value. IDs not listed add
						// nothing.
						for(int j = 0;j < numDatas;j++){							
							System.arraycopy(datasBytes, j * 5, datasID, 0, 1);
							System.arraycopy(datasBytes, (j * 5)+1, datasState, 0, 4);
							 try {
								 switch (Tools.toInt(datasID)) {
								case 0x01:
									JSONObject datasJson110 = new JSONObject();
									// Item 0x01: byte 0 packs a count in its low seven bits (id
									// 110) and a flag in bit 7 (id 111), so 0x83 gives "3" and
									// "ON". The bits of bytes 1 to 3 follow as YES/NO entries.
									datasJson110.put("value", String.valueOf(datasState[0] & 0x7F));
									datasJson110.put("id", "00000110");
									jsondatas.put(datasJson110);
									
									JSONObject datasJson111 = new JSONObject();
									if ((datasState[0] & 0x80) > 0) {
										datasJson111.put("value", "ON");
									} else {
										datasJson111.put("value", "OFF");
									}									
									datasJson111.put("id", "00000111");
									jsondatas.put(datasJson111);
									
									JSONObject datasJson120 = new JSONObject();
									if ((datasState[1] & 0x01) == 0x01) {
										datasJson120.put("value", "YES");
									} else {
										datasJson120.put("value", "NO");
									}									
									datasJson120.put("id", "00000120");
									jsondatas.put(datasJson120);
									
									JSONObject datasJson121 = new JSONObject();
									if ((datasState[1] & 0x02) == 0x02) {
										datasJson121.put("value", "YES");
									} else {
										datasJson121.put("value", "NO");
									}									
									datasJson121.put("id", "00000121");
									jsondatas.put(datasJson121);
									
									JSONObject datasJson122 = new JSONObject();
									if ((datasState[1] & 0x04) == 0x04) {
										datasJson122.put("value", "YES");
									} else {
										datasJson122.put("value", "NO");
									}									
									datasJson122.put("id", "00000122");
									jsondatas.put(datasJson122);
									
									JSONObject datasJson123 = new JSONObject();
									if ((datasState[1] & 0x08) == 0x08) {
										datasJson123.put("value", "YES");
									} else {
										datasJson123.put("value", "NO");
									}								
									datasJson123.put("id", "00000123");
									jsondatas.put(datasJson123);
									
									// For bits 4 to 6 of byte 1 the sense is inverted: a set bit
									// gives NO.
									JSONObject datasJson124 = new JSONObject();
									if ((datasState[1] & 0x10) == 0x10) {
										datasJson124.put("value", "NO");
									} else {
										datasJson124.put("value", "YES");
									}									
									datasJson124.put("id", "00000124");
									jsondatas.put(datasJson124);
									
									JSONObject datasJson125 = new JSONObject();
									if ((datasState[1] & 0x20) == 0x20) {
										datasJson125.put("value", "NO");
									} else {
										datasJson125.put("value", "YES");
									}									
									datasJson125.put("id", "00000125");
									jsondatas.put(datasJson125);
									
									JSONObject datasJson126 = new JSONObject();
									if ((datasState[1] & 0x40) == 0x40) {
										datasJson126.put("value", "NO");
									} else {
										datasJson126.put("value", "YES");
									}									
									datasJson126.put("id", "00000126");
									jsondatas.put(datasJson126);
									
									JSONObject datasJson130 = new JSONObject();
									if ((datasState[2] & 0x01) == 0x01) {
										datasJson130.put("value", "YES");
									} else {
										datasJson130.put("value", "NO");
									}									
									datasJson130.put("id", "00000130");
									jsondatas.put(datasJson130);
									
									JSONObject datasJson131 = new JSONObject();
									if ((datasState[2] & 0x02) == 0x02) {
										datasJson131.put("value", "YES");
									} else {
										datasJson131.put("value", "NO");
									}									
									datasJson131.put("id", "00000131");
									jsondatas.put(datasJson131);
									
									JSONObject datasJson132 = new JSONObject();
									if ((datasState[2] & 0x04) == 0x04) {
										datasJson132.put("value", "YES");
									} else {
										datasJson132.put("value", "NO");
									}									
									datasJson132.put("id", "00000132");
									jsondatas.put(datasJson132);
									
									JSONObject datasJson133 = new JSONObject();
									if ((datasState[2] & 0x08) == 0x08) {
										datasJson133.put("value", "YES");
									} else {
										datasJson133.put("value", "NO");
									}									
									datasJson133.put("id", "00000133");
									jsondatas.put(datasJson133);
									
									JSONObject datasJson134 = new JSONObject();
									if ((datasState[2] & 0x10) == 0x10) {
										datasJson134.put("value", "YES");
									} else {
										datasJson134.put("value", "NO");
									}									
									datasJson134.put("id", "00000134");
									jsondatas.put(datasJson134);
									
									JSONObject datasJson135 = new JSONObject();
									if ((datasState[2] & 0x20) == 0x20) {
										datasJson135.put("value", "YES");
									} else {
										datasJson135.put("value", "NO");
									}									
									datasJson135.put("id", "00000135");
									jsondatas.put(datasJson135);
									
									JSONObject datasJson136 = new JSONObject();
									if ((datasState[2] & 0x40) == 0x40) {
										datasJson136.put("value", "YES");
									} else {
										datasJson136.put("value", "NO");
									}									
									datasJson136.put("id", "00000136");
									jsondatas.put(datasJson136);
									
									JSONObject datasJson137 = new JSONObject();
									if ((datasState[2] & 0x80) == 0x80) {
										datasJson137.put("value", "YES");
									} else {
										datasJson137.put("value", "NO");
									}									
									datasJson137.put("id", "00000137");
									jsondatas.put(datasJson137);
									
									// All of byte 3 uses the inverted sense: a set bit gives NO.
									JSONObject datasJson140 = new JSONObject();
									if ((datasState[3] & 0x01) == 0x01) {
										datasJson140.put("value", "NO");
									} else {
										datasJson140.put("value", "YES");
									}									
									datasJson140.put("id", "00000140");
									jsondatas.put(datasJson140);
									
									JSONObject datasJson141 = new JSONObject();
									if ((datasState[3] & 0x02) == 0x02) {
										datasJson141.put("value", "NO");
									} else {
										datasJson141.put("value", "YES");
									}									
									datasJson141.put("id", "00000141");
									jsondatas.put(datasJson141);
									
									JSONObject datasJson142 = new JSONObject();
									if ((datasState[3] & 0x04) == 0x04) {
										datasJson142.put("value", "NO");
									} else {
										datasJson142.put("value", "YES");
									}									
									datasJson142.put("id", "00000142");
									jsondatas.put(datasJson142);
									
									JSONObject datasJson143 = new JSONObject();
									if ((datasState[3] & 0x08) == 0x08) {
										datasJson143.put("value", "NO");
									} else {
										datasJson143.put("value", "YES");
									}									
									datasJson143.put("id", "00000143");
									jsondatas.put(datasJson143);
									
									JSONObject datasJson144 = new JSONObject();
									if ((datasState[3] & 0x10) == 0x10) {
										datasJson144.put("value", "NO");
									} else {
										datasJson144.put("value", "YES");
									}									
									datasJson144.put("id", "00000144");
									jsondatas.put(datasJson144);
									
									JSONObject datasJson145 = new JSONObject();
									if ((datasState[3] & 0x20) == 0x20) {
										datasJson145.put("value", "NO");
									} else {
										datasJson145.put("value", "YES");
									}									
									datasJson145.put("id", "00000145");
									jsondatas.put(datasJson145);
									
									JSONObject datasJson146 = new JSONObject();
									if ((datasState[3] & 0x40) == 0x40) {
										datasJson146.put("value", "NO");
									} else {
										datasJson146.put("value", "YES");
									}									
									datasJson146.put("id", "00000146");
									jsondatas.put(datasJson146);
									
									JSONObject datasJson147 = new JSONObject();
									if ((datasState[3] & 0x80) == 0x80) {
										datasJson147.put("value", "NO");
									} else {
										datasJson147.put("value", "YES");
									}									
									datasJson147.put("id", "00000147");
									jsondatas.put(datasJson147);
									break;
								case 0x02:
									JSONObject datasJson200 = new JSONObject();
									// Item 0x02 builds a code from byte 0's range: "P" below 64,
									// "C" with byte 0 - 64 below 128, "B" with (byte 0 - 128) *
									// 100 below 192, otherwise "U" with (byte 0 - 192) * 100. Each
									// is followed by byte 1 as hex text; byte 0 = 1 with hex "33"
									// gives "P133".
									if(Tools.byteToInt(datasState[0]) <64){
										datasJson200.put("value", "P"+String.valueOf(Tools.byteToInt(datasState[0])+Tools.byteToHexString(datasState[1])));
									}else if(Tools.byteToInt(datasState[0]) <128){
										datasJson200.put("value", "C"+String.valueOf((Tools.byteToInt(datasState[0])-64)+Tools.byteToHexString(datasState[1])));
									}else if(Tools.byteToInt(datasState[0]) <192){
										datasJson200.put("value", "B"+String.valueOf(((Tools.byteToInt(datasState[0])-128)*100)+Tools.byteToHexString(datasState[1])));
									}else{
										datasJson200.put("value", "U"+String.valueOf(((Tools.byteToInt(datasState[0])-192)*100)+Tools.byteToHexString(datasState[1])));
									}									
									datasJson200.put("id", "00000200");
									jsondatas.put(datasJson200);
									break;
								case 0x03:									
									JSONObject datasJson300 = new JSONObject();
									// Item 0x03: two status bytes, each mapped to OL, CL,
									// OL-Drive, OL-Fault or CL-Fault for 0 to 4, and "--"
									// otherwise.
									switch (Tools.byteToInt(datasState[0])) {
									case 0x00:
										datasJson300.put("value", "OL");
										break;
									case 0x01:
										datasJson300.put("value", "CL");
										break;
									case 0x02:
										datasJson300.put("value", "OL-Drive");
										break;
									case 0x03:
										datasJson300.put("value", "OL-Fault");
										break;	
									case 0x04:
										datasJson300.put("value", "CL-Fault");
										break;										
									default:
										datasJson300.put("value", "--");
										break;
									}									
									datasJson300.put("id", "00000300");
									jsondatas.put(datasJson300);									
									
									JSONObject datasJson310 = new JSONObject();
									switch (datasState[1]) {
									case 0x00:
										datasJson310.put("value", "OL");
										break;
									case 0x01:
										datasJson310.put("value", "CL");
										break;
									case 0x02:
										datasJson310.put("value", "OL-Drive");
										break;
									case 0x03:
										datasJson310.put("value", "OL-Fault");
										break;	
									case 0x04:
										datasJson310.put("value", "CL-Fault");
										break;										
									default:
										datasJson310.put("value", "--");
										break;
									}									
									datasJson310.put("id", "00000310");
									jsondatas.put(datasJson310);									
									break;
								case 0x04:
									JSONObject datasJson400 = new JSONObject();
									// Byte 0 as a percentage of 255, rounded to two decimals: 128
									// gives about 50.2.
									datasJson400.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0])) * 100.0 / 255.0),2)));
									datasJson400.put("id", "00000400");
									jsondatas.put(datasJson400);									
									break;
								case 0x05:
									JSONObject datasJson500 = new JSONObject();
									// Byte minus 40: 130 gives 90.
									datasJson500.put("value", String.valueOf(Tools.byteToInt(datasState[0])-40));
									datasJson500.put("id", "00000500");
									jsondatas.put(datasJson500);									
									break;
								case 0x06:
									JSONObject datasJson600 = new JSONObject();
									// Byte scaled around 128: 128 gives 0, 0 gives -100, and 255
									// gives about 99.22.
									datasJson600.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson600.put("id", "00000600");
									jsondatas.put(datasJson600);									
									break;
								case 0x07:
									JSONObject datasJson700 = new JSONObject();
									datasJson700.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson700.put("id", "00000700");
									jsondatas.put(datasJson700);
									break;
								case 0x08:
									JSONObject datasJson800 = new JSONObject();
									datasJson800.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson800.put("id", "00000800");
									jsondatas.put(datasJson800);
									break;
								case 0x09:
									JSONObject datasJson900 = new JSONObject();
									datasJson900.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson900.put("id", "00000900");
									jsondatas.put(datasJson900);
									break;
								case 0x0a:
									JSONObject datasJsona00 = new JSONObject();
									// Byte times 3.
									datasJsona00.put("value", String.valueOf(Tools.byteToInt(datasState[0]) * 3));
									datasJsona00.put("id", "00000a00");
									jsondatas.put(datasJsona00);
									break;
								case 0x0b:
									JSONObject datasJsonb00 = new JSONObject();
									datasJsonb00.put("value", String.valueOf(Tools.byteToInt(datasState[0])));
									datasJsonb00.put("id", "00000b00");
									jsondatas.put(datasJsonb00);
									break;
								case 0x0c:
									JSONObject datasJsonc00 = new JSONObject();
									// Bytes 0 and 1 as a big-endian 16-bit number, times 0.25:
									// 0x0B 0xB8 = 3000 gives 750.0.
									datasJsonc00.put("value", String.valueOf((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.25));
									datasJsonc00.put("id", "00000c00");
									jsondatas.put(datasJsonc00);
									break;
								case 0x0d:
									JSONObject datasJsond00 = new JSONObject();
									datasJsond00.put("value", String.valueOf((Tools.byteToInt(datasState[0]))));
									datasJsond00.put("id", "00000d00");
									jsondatas.put(datasJsond00);
									break;
								case 0x0e:
									JSONObject datasJsone00 = new JSONObject();
									// Half the byte, minus 64: 128 gives 0.0.
									datasJsone00.put("value", String.valueOf((Tools.byteToInt(datasState[0]) *0.5 - 64.0)));
									datasJsone00.put("id", "00000e00");
									jsondatas.put(datasJsone00);
									break;
								case 0x0f:
									JSONObject datasJsonf00 = new JSONObject();
									datasJsonf00.put("value", String.valueOf(Tools.byteToInt(datasState[0]) - 40));
									datasJsonf00.put("id", "00000f00");
									jsondatas.put(datasJsonf00);
									break;
									
								case 0x10:
									JSONObject datasJson1000 = new JSONObject();
									// 16-bit value times 0.01.
									datasJson1000.put("value", String.valueOf((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.01));
									datasJson1000.put("id", "00001000");
									jsondatas.put(datasJson1000);
									break;
								case 0x11:
									JSONObject datasJson1100 = new JSONObject();
									datasJson1100.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson1100.put("id", "00001100");
									jsondatas.put(datasJson1100);
									break;
								case 0x12:
									JSONObject datasJson1200 = new JSONObject();
									// Item 0x12 maps the one-hot values 1, 2, 4 and 8 of byte 0 to
									// labels; any other value gives "-".
									switch (datasState[0]) {
									case 0x01:
										datasJson1200.put("value", "UPS");
										break;
									case 0x02:
										datasJson1200.put("value", "DNS");
										break;
									case 0x04:
										datasJson1200.put("value", "OFF");
										break;
									case 0x08:
										datasJson1200.put("value", "DIAG");
										break;
									default:
										datasJson1200.put("value", "-");
										break;
									}
									datasJson1200.put("id", "00001200");
									jsondatas.put(datasJson1200);
									
									break;
								case 0x13:
									JSONObject datasJson1300 = new JSONObject();
									// Items 0x13, 0x1d, 0x51 and 0x5f always report the
									// placeholder "--".
									datasJson1300.put("value", "--");
									datasJson1300.put("id", "00001300");
									jsondatas.put(datasJson1300);
									break;
								case 0x14:
									JSONObject datasJson1400 = new JSONObject();
									// Items 0x14 to 0x1b each give two entries: byte 0 times 0.005
									// (200 gives about 1.0), and byte 1 on the same scale around
									// 128 as item 0x06.
									datasJson1400.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1400.put("id", "00001400");
									jsondatas.put(datasJson1400);
									
									JSONObject datasJson1410 = new JSONObject();
									datasJson1410.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1410.put("id", "00001410");
									jsondatas.put(datasJson1410);
									
									break;
								case 0x15:
									JSONObject datasJson1500 = new JSONObject();
									datasJson1500.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1500.put("id", "00001500");
									jsondatas.put(datasJson1500);
									
									JSONObject datasJson1510 = new JSONObject();
									datasJson1510.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1510.put("id", "00001510");
									jsondatas.put(datasJson1510);
									break;
								case 0x16:
									JSONObject datasJson1600 = new JSONObject();
									datasJson1600.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1600.put("id", "00001600");
									jsondatas.put(datasJson1600);
									
									JSONObject datasJson1610 = new JSONObject();
									datasJson1610.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1610.put("id", "00001610");
									jsondatas.put(datasJson1610);
									break;
								case 0x17:
									JSONObject datasJson1700 = new JSONObject();
									datasJson1700.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1700.put("id", "00001700");
									jsondatas.put(datasJson1700);
									
									JSONObject datasJson1710 = new JSONObject();
									datasJson1710.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1710.put("id", "00001710");
									jsondatas.put(datasJson1710);
									break;
								case 0x18:
									JSONObject datasJson1800 = new JSONObject();
									datasJson1800.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1800.put("id", "00001800");
									jsondatas.put(datasJson1800);
									
									JSONObject datasJson1810 = new JSONObject();
									datasJson1810.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1810.put("id", "00001810");
									jsondatas.put(datasJson1810);
									break;
								case 0x19:
									JSONObject datasJson1900 = new JSONObject();
									datasJson1900.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1900.put("id", "00001900");
									jsondatas.put(datasJson1900);
									
									JSONObject datasJson1910 = new JSONObject();
									datasJson1910.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1910.put("id", "00001910");
									jsondatas.put(datasJson1910);
									break;
								case 0x1a:
									JSONObject datasJson1a00 = new JSONObject();
									datasJson1a00.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1a00.put("id", "00001a00");
									jsondatas.put(datasJson1a00);
									
									JSONObject datasJson1a10 = new JSONObject();
									datasJson1a10.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1a10.put("id", "00001a10");
									jsondatas.put(datasJson1a10);
									break;
								case 0x1b:
									JSONObject datasJson1b00 = new JSONObject();
									datasJson1b00.put("value", String.valueOf((Tools.byteToInt(datasState[0])*0.005)));
									datasJson1b00.put("id", "00001b00");
									jsondatas.put(datasJson1b00);
									
									JSONObject datasJson1b10 = new JSONObject();
									datasJson1b10.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[1]) * 100.0 / 128.0 - 100),2)));
									datasJson1b10.put("id", "00001b10");
									jsondatas.put(datasJson1b10);
									break;
								case 0x1c:
									JSONObject datasJson1c00 = new JSONObject();
									// Item 0x1c maps byte 0 to the name of an OBD standard;
									// unlisted codes give "--".
									switch (datasState[0]) {
									case 0x01:
										datasJson1c00.put("value", "OBD II");
										break;
									case 0x02:
										datasJson1c00.put("value", "OBD");
										break;
									case 0x03:
										datasJson1c00.put("value", "OBD and OBD II");
										break;
									case 0x04:
										datasJson1c00.put("value", "OBD I");
										break;
									case 0x05:
										datasJson1c00.put("value", "NO OBD");
										break;
									case 0x06:
										datasJson1c00.put("value", "EOBD");
										break;
									case 0x07:
										datasJson1c00.put("value", "EOBD and OBD II");
										break;
									case 0x08:
										datasJson1c00.put("value", "EOBD and OBD");
										break;
									case 0x09:
										datasJson1c00.put("value", "EOBD,OBD and OBD II");
										break;
									case 0x0A:
										datasJson1c00.put("value", "JOBD");
										break;
									case 0x0B:
										datasJson1c00.put("value", "JOBD and OBD II");
										break;
									case 0x0C:
										datasJson1c00.put("value", "JOBD and EOBD");
										break;
									case 0x0D:
										datasJson1c00.put("value", "JOBD,EOBD and OBD II");
										break;
									case 0x11:
										datasJson1c00.put("value", "EMD");
										break;
									case 0x12:
										datasJson1c00.put("value", "EMD+");
										break;
									case 0x13:
										datasJson1c00.put("value", "HD OBD-C");
										break;
									case 0x14:
										datasJson1c00.put("value", "HD OBD");
										break;
									case 0x15:
										datasJson1c00.put("value", "WWH-OBD");
										break;
									case 0x17:
										datasJson1c00.put("value", "HD EOBD-I");
										break;
									case 0x18:
										datasJson1c00.put("value", "HD EOBD-1 N");
										break;
									case 0x19:
										datasJson1c00.put("value", "HD EOBD-II");
										break;
									case 0x1A:
										datasJson1c00.put("value", "HD EOBD-II N");
										break;
									case 0x1C:
										datasJson1c00.put("value", "OBDBr-1");
										break;
									case 0x1D:
										datasJson1c00.put("value", "OBDBr-2");
										break;																
									default:
										datasJson1c00.put("value", "--");
										break;
									}
									datasJson1c00.put("id", "00001c00");
									jsondatas.put(datasJson1c00);
									break;
								case 0x1d:
									JSONObject datasJson1d00 = new JSONObject();
									datasJson1d00.put("value", "--");
									datasJson1d00.put("id", "00001d00");
									jsondatas.put(datasJson1d00);
									break;
								case 0x1e:
									JSONObject datasJson1e00 = new JSONObject();
									// Only bit 0 of byte 0 is used.
									if ((datasState[0]&0x01) == 0x01) {
										datasJson1e00.put("value", "ON");
									} else {
										datasJson1e00.put("value", "OFF");
									}									
									datasJson1e00.put("id", "00001e00");
									jsondatas.put(datasJson1e00);
									break;
								case 0x1f:
									JSONObject datasJson1f00 = new JSONObject();
									// Raw 16-bit value from bytes 0 and 1.
									datasJson1f00.put("value", String.valueOf(Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])));
									datasJson1f00.put("id", "00001f00");
									jsondatas.put(datasJson1f00);
									break;
								case 0x21:
									JSONObject datasJson2100 = new JSONObject();
									datasJson2100.put("value", String.valueOf(Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])));
									datasJson2100.put("id", "00002100");
									jsondatas.put(datasJson2100);
									break;
								case 0x22:
									JSONObject datasJson2200 = new JSONObject();
									// 16-bit value times 0.079, rounded to two decimals.
									datasJson2200.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.079)),2)));
									datasJson2200.put("id", "00002200");
									jsondatas.put(datasJson2200);
									break;
								case 0x23:
									JSONObject datasJson2300 = new JSONObject();
									// 16-bit value times 10.
									datasJson2300.put("value", String.valueOf((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 10   ));
									datasJson2300.put("id", "00002300");
									jsondatas.put(datasJson2300);
									break;
								case 0x24:
									JSONObject datasJson2400 = new JSONObject();
									// Items 0x24 to 0x2b each give two entries: bytes 0-1 scaled
									// by 2/65535 and bytes 2-3 scaled by 8/65535. 0x80 0x00
									// (32768) gives about 1.0 in the first pair and about 4.0 in
									// the second.
									datasJson2400.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2400.put("id", "00002400");
									jsondatas.put(datasJson2400);
									
									JSONObject datasJson2420 = new JSONObject();
									datasJson2420.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2420.put("id", "00002420");
									jsondatas.put(datasJson2420);
									break;
								case 0x25:
									JSONObject datasJson2500 = new JSONObject();
									datasJson2500.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2500.put("id", "00002500");
									jsondatas.put(datasJson2500);
									
									JSONObject datasJson2520 = new JSONObject();
									datasJson2520.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2520.put("id", "00002520");
									jsondatas.put(datasJson2520);
									break;
								case 0x26:
									JSONObject datasJson2600 = new JSONObject();
									datasJson2600.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2600.put("id", "00002600");
									jsondatas.put(datasJson2600);
									
									JSONObject datasJson2620 = new JSONObject();
									datasJson2620.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2620.put("id", "00002620");
									jsondatas.put(datasJson2620);
									break;
								case 0x27:
									JSONObject datasJson2700 = new JSONObject();
									datasJson2700.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2700.put("id", "00002700");
									jsondatas.put(datasJson2700);
									
									JSONObject datasJson2720 = new JSONObject();
									datasJson2720.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2720.put("id", "00002720");
									jsondatas.put(datasJson2720);
									break;
								case 0x28:
									JSONObject datasJson2800 = new JSONObject();
									datasJson2800.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2800.put("id", "00002800");
									jsondatas.put(datasJson2800);
									
									JSONObject datasJson2820 = new JSONObject();
									datasJson2820.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2820.put("id", "00002820");
									jsondatas.put(datasJson2820);
									break;
								case 0x29:
									JSONObject datasJson2900 = new JSONObject();
									datasJson2900.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2900.put("id", "00002900");
									jsondatas.put(datasJson2900);
									
									JSONObject datasJson2920 = new JSONObject();
									datasJson2920.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2920.put("id", "00002920");
									jsondatas.put(datasJson2920);
									break;
								case 0x2a:
									JSONObject datasJson2a00 = new JSONObject();
									datasJson2a00.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2a00.put("id", "00002a00");
									jsondatas.put(datasJson2a00);
									
									JSONObject datasJson2a20 = new JSONObject();
									datasJson2a20.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2a20.put("id", "00002a20");
									jsondatas.put(datasJson2a20);
									break;
								case 0x2b:
									JSONObject datasJson2b00 = new JSONObject();
									datasJson2b00.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson2b00.put("id", "00002b00");
									jsondatas.put(datasJson2b00);
									
									JSONObject datasJson2b20 = new JSONObject();
									datasJson2b20.put("value", String.valueOf(Tools.round(Double.valueOf((((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) * 8.0)/65535)),2)));
									datasJson2b20.put("id", "00002b20");
									jsondatas.put(datasJson2b20);
									break;
								case 0x2c:
									JSONObject datasJson2c00 = new JSONObject();
									datasJson2c00.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) * 100.0 / 255.0),2)));
									datasJson2c00.put("id", "00002c00");
									jsondatas.put(datasJson2c00);
									break;
								case 0x2d:
									JSONObject datasJson2d00 = new JSONObject();									
									datasJson2d00.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) * 100.0 / 128.0 - 100),2)));
									datasJson2d00.put("id", "00002d00");
									jsondatas.put(datasJson2d00);
									break;
								case 0x2e:
									JSONObject datasJson2e00 = new JSONObject();
									datasJson2e00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255),2)));
									datasJson2e00.put("id", "00002e00");
									jsondatas.put(datasJson2e00);
									break;
								case 0x2f:
									JSONObject datasJson2f00 = new JSONObject();
									datasJson2f00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255 ),2)));
									datasJson2f00.put("id", "00002f00");
									jsondatas.put(datasJson2f00);
									break;
								case 0x30:
									JSONObject datasJson3000 = new JSONObject();
									datasJson3000.put("value", String.valueOf((Tools.byteToInt(datasState[0]))));
									datasJson3000.put("id", "00003000");
									jsondatas.put(datasJson3000);
									break;
								case 0x31:
									JSONObject datasJson3100 = new JSONObject();
									datasJson3100.put("value", String.valueOf(((Tools.byteToInt(datasState[0])) * 256 + Tools.byteToInt(datasState[1])) ));
									datasJson3100.put("id", "00003100");
									jsondatas.put(datasJson3100);
									break;
								case 0x32:
									JSONObject datasJson3200 = new JSONObject();
									 if(Tools.byteToInt(datasState[0]) < 128){
										 // Item 0x32 treats bytes 0-1 as signed 16-bit,
										 // subtracting 65536 when byte 0 is 128 or more, times
										 // 0.25: 0xFF 0xFC gives -4 * 0.25 = -1.0.
										 datasJson3200.put("value", String.valueOf(((Tools.byteToInt(datasState[0])) * 256 + Tools.byteToInt(datasState[1]))*0.25));
									 }else{
										 datasJson3200.put("value", String.valueOf(((Tools.byteToInt(datasState[0])) * 256 + Tools.byteToInt(datasState[1])-65536)*0.25));
									 }
									datasJson3200.put("id", "00003200");
									jsondatas.put(datasJson3200);
									break;
								case 0x33:
									JSONObject datasJson3300 = new JSONObject();
									datasJson3300.put("value", String.valueOf((Tools.byteToInt(datasState[0]))));
									datasJson3300.put("id", "00003300");
									jsondatas.put(datasJson3300);
									break;
								case 0x34:
									JSONObject datasJson3400 = new JSONObject();
									// Items 0x34 to 0x3b: the first pair is scaled by 2/65535; the
									// second is offset by 32768 and divided by 256 (0.00390625),
									// so 0x81 0x00 gives 256 / 256 = 1.0.
									datasJson3400.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3400.put("id", "00003400");
									jsondatas.put(datasJson3400);
									
									JSONObject datasJson3420 = new JSONObject();
									datasJson3420.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3420.put("id", "00003420");
									jsondatas.put(datasJson3420);
									break;
								case 0x35:
									JSONObject datasJson3500 = new JSONObject();
									datasJson3500.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3500.put("id", "00003500");
									jsondatas.put(datasJson3500);
									
									JSONObject datasJson3520 = new JSONObject();
									datasJson3520.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3520.put("id", "00003520");
									jsondatas.put(datasJson3520);
									break;
								case 0x36:
									JSONObject datasJson3600 = new JSONObject();
									datasJson3600.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3600.put("id", "00003600");
									jsondatas.put(datasJson3600);
									
									JSONObject datasJson3620 = new JSONObject();
									datasJson3620.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3620.put("id", "00003620");
									jsondatas.put(datasJson3620);
									break;
								case 0x37:
									JSONObject datasJson3700 = new JSONObject();
									datasJson3700.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3700.put("id", "00003700");
									jsondatas.put(datasJson3700);
									
									JSONObject datasJson3720 = new JSONObject();
									datasJson3720.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3720.put("id", "00003720");
									jsondatas.put(datasJson3720);
									break;
								case 0x38:
									JSONObject datasJson3800 = new JSONObject();
									datasJson3800.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3800.put("id", "00003800");
									jsondatas.put(datasJson3800);
									
									JSONObject datasJson3820 = new JSONObject();
									datasJson3820.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3820.put("id", "00003820");
									jsondatas.put(datasJson3820);
									break;
								case 0x39:
									JSONObject datasJson3900 = new JSONObject();
									datasJson3900.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3900.put("id", "00003900");
									jsondatas.put(datasJson3900);
									
									JSONObject datasJson3920 = new JSONObject();
									datasJson3920.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3920.put("id", "00003920");
									jsondatas.put(datasJson3920);
									break;
								case 0x3a:
									JSONObject datasJson3a00 = new JSONObject();
									datasJson3a00.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3a00.put("id", "00003a00");
									jsondatas.put(datasJson3a00);
									
									JSONObject datasJson3a20 = new JSONObject();
									datasJson3a20.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3a20.put("id", "00003a20");
									jsondatas.put(datasJson3a20);
									break;
								case 0x3b:
									JSONObject datasJson3b00 = new JSONObject();
									datasJson3b00.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 2.0/65535)),2)));
									datasJson3b00.put("id", "00003b00");
									jsondatas.put(datasJson3b00);
									
									JSONObject datasJson3b20 = new JSONObject();
									datasJson3b20.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[2]) * 256 + Tools.byteToInt(datasState[3])) - 32768) * 0.00390625),2)));
									datasJson3b20.put("id", "00003b20");
									jsondatas.put(datasJson3b20);
									break;
								case 0x3c:
									JSONObject datasJson3c00 = new JSONObject();
									// 16-bit value times 0.1, minus 40: 0x01 0x90 (400) gives
									// about 0.
									datasJson3c00.put("value", String.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.1) - 40));
									datasJson3c00.put("id", "00003c00");
									jsondatas.put(datasJson3c00);
									break;
								case 0x3d:
									JSONObject datasJson3d00 = new JSONObject();
									datasJson3d00.put("value", String.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.1) - 40));
									datasJson3d00.put("id", "00003d00");
									jsondatas.put(datasJson3d00);
									break;
								case 0x3e:
									JSONObject datasJson3e00 = new JSONObject();
									datasJson3e00.put("value", String.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.1) - 40));
									datasJson3e00.put("id", "00003e00");
									jsondatas.put(datasJson3e00);
									break;
								case 0x3f:
									JSONObject datasJson3f00 = new JSONObject();
									datasJson3f00.put("value", String.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.1) - 40));
									datasJson3f00.put("id", "00003f00");
									jsondatas.put(datasJson3f00);
									break;
								case 0x42:
									JSONObject datasJson4200 = new JSONObject();
									// 16-bit value times 0.001.
									datasJson4200.put("value", String.valueOf((((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 0.001)) ));
									datasJson4200.put("id", "00004200");
									jsondatas.put(datasJson4200);
									break;
								case 0x43:
									JSONObject datasJson4300 = new JSONObject();
									// 16-bit value as a percentage of 255, so results can exceed
									// 100.
									datasJson4300.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1])) * 100.0/255)),2)));
									datasJson4300.put("id", "00004300");
									jsondatas.put(datasJson4300);
									break;
								case 0x44:
									JSONObject datasJson4400 = new JSONObject();
									// 16-bit value scaled by 2/65535.
									datasJson4400.put("value", String.valueOf(Tools.round(Double.valueOf(((Tools.byteToInt(datasState[0]) * 256 + Tools.byteToInt(datasState[1]))     * 2.0/65535)),2)));
									datasJson4400.put("id", "00004400");
									jsondatas.put(datasJson4400);
									break;
								case 0x45:
									JSONObject datasJson4500 = new JSONObject();
									datasJson4500.put("value", String.valueOf((Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0 /255),2))));
									datasJson4500.put("id", "00004500");
									jsondatas.put(datasJson4500);
									break;
								case 0x46:
									JSONObject datasJson4600 = new JSONObject();
									datasJson4600.put("value", String.valueOf((Tools.byteToInt(datasState[0])) - 40));
									datasJson4600.put("id", "00004600");
									jsondatas.put(datasJson4600);
									break;
								case 0x47:
									JSONObject datasJson4700 = new JSONObject();
									datasJson4700.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255),2)));
									datasJson4700.put("id", "00004700");
									jsondatas.put(datasJson4700);
									break;
								case 0x48:
									JSONObject datasJson4800 = new JSONObject();
									datasJson4800.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0])) *100.0/255.0),2)));
									datasJson4800.put("id", "00004800");
									jsondatas.put(datasJson4800);
									break;
								case 0x49:
									JSONObject datasJson4900 = new JSONObject();
									datasJson4900.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson4900.put("id", "00004900");
									jsondatas.put(datasJson4900);
									break;
								case 0x4a:
									JSONObject datasJson4a00 = new JSONObject();
									datasJson4a00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson4a00.put("id", "00004a00");
									jsondatas.put(datasJson4a00);
									break;
								case 0x4b:
									JSONObject datasJson4b00 = new JSONObject();
									datasJson4b00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson4b00.put("id", "00004b00");
									jsondatas.put(datasJson4b00);
									break;
								case 0x4c:
									JSONObject datasJson4c00 = new JSONObject();
									datasJson4c00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson4c00.put("id", "00004c00");
									jsondatas.put(datasJson4c00);
									break;
								case 0x4d:
									JSONObject datasJson4d00 = new JSONObject();
									datasJson4d00.put("value", String.valueOf((Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1]))));
									datasJson4d00.put("id", "00004d00");
									jsondatas.put(datasJson4d00);
									break;
								case 0x4e:
									JSONObject datasJson4e00 = new JSONObject();
									datasJson4e00.put("value", String.valueOf((Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1]))));
									datasJson4e00.put("id", "00004e00");
									jsondatas.put(datasJson4e00);
									break;
								case 0x4f:
									// Items 0x4f and 0x50 are only logged and add no JSON entry.
									GoloLog.e("0x4f:"+Tools.bytesToHexString(datasState));
									break;
								case 0x50:
									GoloLog.e("0x50:"+Tools.bytesToHexString(datasState));
									break;
									
								case 0x51:
									JSONObject datasJson5100 = new JSONObject();
									datasJson5100.put("value", "--");
									datasJson5100.put("id", "00005100");
									jsondatas.put(datasJson5100);
									break;
								case 0x52:
									JSONObject datasJson5200 = new JSONObject();
									datasJson5200.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson5200.put("id", "00005200");
									jsondatas.put(datasJson5200);
									break;
								case 0x53:
									JSONObject datasJson5300 = new JSONObject();
									// 16-bit value divided by 200.
									datasJson5300.put("value", String.valueOf((Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1]))/200.0));
									datasJson5300.put("id", "00005300");
									jsondatas.put(datasJson5300);
									break;
								case 0x54:
									JSONObject datasJson5400 = new JSONObject();
									// Signed 16-bit, as for item 0x32, but without scaling.
									if(Tools.byteToInt(datasState[0]) < 128){
										datasJson5400.put("value", String.valueOf(Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1])));
									}else{
										datasJson5400.put("value", String.valueOf(Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1])-65536));
									}
									datasJson5400.put("id", "00005400");
									jsondatas.put(datasJson5400);
									break;
								case 0x55:
									JSONObject datasJson5500 = new JSONObject();
									datasJson5500.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson5500.put("id", "00005500");
									jsondatas.put(datasJson5500);
									break;
								case 0x56:
									JSONObject datasJson5600 = new JSONObject();
									datasJson5600.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson5600.put("id", "00005600");
									jsondatas.put(datasJson5600);
									break;
								case 0x57:
									JSONObject datasJson5700 = new JSONObject();
									datasJson5700.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson5700.put("id", "00005700");
									jsondatas.put(datasJson5700);
									break;
								case 0x58:
									JSONObject datasJson5800 = new JSONObject();
									datasJson5800.put("value", String.valueOf(Tools.round(Double.valueOf(Tools.byteToInt(datasState[0]) *100.0/128.0 - 100),2)));
									datasJson5800.put("id", "00005800");
									jsondatas.put(datasJson5800);
									break;
								case 0x59:
									JSONObject datasJson5900 = new JSONObject();
									datasJson5900.put("value", String.valueOf((Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1])) * 10));
									datasJson5900.put("id", "00005900");
									jsondatas.put(datasJson5900);
									break;
								case 0x5a:
									JSONObject datasJson5a00 = new JSONObject();
									datasJson5a00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson5a00.put("id", "00005a00");
									jsondatas.put(datasJson5a00);
									break;
								case 0x5b:
									JSONObject datasJson5b00 = new JSONObject();
									datasJson5b00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0]))*100.0/255.0),2)));
									datasJson5b00.put("id", "00005b00");
									jsondatas.put(datasJson5b00);
									break;
								case 0x5c:
									JSONObject datasJson5c00 = new JSONObject();
									datasJson5c00.put("value", String.valueOf((Tools.byteToInt(datasState[0])) - 40 ));
									datasJson5c00.put("id", "00005c00");
									jsondatas.put(datasJson5c00);
									break;
								case 0x5d:
									JSONObject datasJson5d00 = new JSONObject();
									// 16-bit value divided by 128.
									datasJson5d00.put("value", String.valueOf(Tools.round(Double.valueOf((Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1]))/128.0),2)));
									datasJson5d00.put("id", "00005d00");
									jsondatas.put(datasJson5d00);
									break;
								case 0x5e:
									JSONObject datasJson5e00 = new JSONObject();
									// 16-bit value times 0.05.
									datasJson5e00.put("value", String.valueOf((Tools.byteToInt(datasState[0])*256 + Tools.byteToInt(datasState[1])) * 0.05));
									datasJson5e00.put("id", "00005e00");
									jsondatas.put(datasJson5e00);
									break;
								case 0x5f:
									JSONObject datasJson5f00 = new JSONObject();
									datasJson5f00.put("value", "--");
									datasJson5f00.put("id", "00005f00");
									jsondatas.put(datasJson5f00);
									break;
								default:
									break;
								}
								// The same array is put under "datas" after each item, so the
								// final object holds every entry. A JSONException skips only the
								// rest of the current item.
								json.put("datas", jsondatas);
							 } catch (JSONException e) {
								e.printStackTrace();
							 }						
						}
						// Each fault becomes an entry whose status is the 4 state bytes read as a
						// big-endian 32-bit decimal and whose id is the 4 ID bytes as hex.
						for(int k= 0;k < numCombe;k++){
							JSONObject faultsSjon=new JSONObject();
							System.arraycopy(dataTestNote, (k * 8), faultsID, 0, 4);
							System.arraycopy(dataTestNote, (k * 8)+4, faultsState, 0, 4);
							try {
								faultsSjon.put("status", String.valueOf(Tools.readbigu32(faultsState, 0)));
								faultsSjon.put("id", Tools.bytesToHexString(faultsID));
								jsondaults.put(faultsSjon);
								json.put("faults", jsondaults);
							} catch (JSONException e) {
								e.printStackTrace();
							}							
						}	
						

						// The serial number comes from the SERIAL_NUM preferences, not from
						// Common.serialNUM. If it is missing, the request text contains
						// "serial_no=null".
						SharedPreferences conferPreferencesReady = MainService.mContext.getSharedPreferences("SERIAL_NUM", Context.MODE_PRIVATE);
						final String serialNUM = conferPreferencesReady.getString("serialNUM_logical", null);
						
						final String param="serial_no="+serialNUM+"&faults="+jsondaults.toString()+"&datas="+jsondatas.toString();
						
						// The upload runs on a new thread, so network I/O does not block the
						// serial receive path. On any result other than 1, the parameters are
						// saved under jsonstring, replacing any earlier report stored there.
						Thread t = new Thread(new Runnable() {
							
							@Override
							public void run() {
								final int code = Tools.sendPostTest(param);
								if(code==1){
									GoloLog.e("提交自体检报告到服务器成功");
								}else{
									GoloLog.e("保存自体检报告");
									SharedPreferences jsonPreferences = context.getSharedPreferences("json", Context.MODE_PRIVATE);
									jsonPreferences.edit().putString("jsonstring", param).commit();
								}
							}
						});
						t.start();
					}else if(dataTemp[9] == 0x03){
						//快速体检
						GoloLog.w("dpu->apk【快速体检结果】："+Tools.bytesToHexString(dataTemp));
						GoloLog.w("apk->dpu【体检结果应答】："+Tools.bytesToHexString(data10));
						// A quick-check result (byte 9 = 3) is forwarded only while a quick check
						// is pending and the Wi-Fi server exists. Clearing the flag afterwards
						// lets only the first result through.
						if(Common.firVoluntarilyTestFlag){
							if(MainService.wifiServer != null){
								// L - 8 is the payload from byte 10, without its last four bytes.
								int length = Tools.readbigu16(dataTemp, 4) - 4 - 4;
								if(!fitsFrame(dataTemp, 10, length)){
									return;
								}
								// Repacked for the client in the device's frame shape: header 55
								// AA F8 F0, length + 4 (counter, 6F, 0B, 1), the original counter,
								// then the result, for length + 11 bytes in total.
								byte[] data11reslut = new byte[length + 11];
								data11reslut[0] = (byte) 0x55;
								data11reslut[1] = (byte) 0xAA;
								data11reslut[2] = (byte) 0xF8;
								data11reslut[3] = (byte)0xF0;					
								Tools.u16endian(data11reslut, 4, length + 4);
								data11reslut[6] = (byte)dataTemp[6];
								data11reslut[7] = (byte)0x6f;
								data11reslut[8] = (byte)0x0b;
								data11reslut[9] = 1;
								Tools.memcpy(data11reslut, 10, dataTemp, 10, length);
								// Seeded with 0xF8, which equals byte 2 here, so this is the same
								// XOR-from-byte-2 rule under the device-side header.
								int checkResult = 0xF8;
								for(int i = 3; i< data11reslut.length-1; i++){
									checkResult = (int)data11reslut[i]^checkResult;
								}
								data11reslut[data11reslut.length - 1] = (byte) checkResult;
								MainService.wifiServer.send_wifiserver(data11reslut, Common.firVoluntarilyTestFD);
								Common.firVoluntarilyTestFlag = false;
								GoloLog.w("apk->app【体检结果应答】："+Tools.bytesToHexString(data11reslut));
							}
						}
					}
					return;
				case 0x1c:
					//历史数据流
					GoloLog.i("dpu->apk【历史数据流】：");
					// History data: the answer uses the local countNUM, masked to 0..127, instead
					// of the received counter, along with code 2F 4C.
					Common.countNUM++;
					//应答
					byte[] data1c = new byte[10];
					data1c[0] = (byte) 0x55;
					data1c[1] = (byte) 0xAA;
					data1c[2] = (byte) 0xF0;
					data1c[3] = (byte)0xF8;					
					data1c[4] = (byte)0x00;
					data1c[5] = (byte)0x03;
					data1c[6] = (byte)(Common.countNUM & 0x7F);
					data1c[7] = (byte)0x2F;
					data1c[8] = (byte)0x4C;
					int check1c = 0xF0;
					for(int i = 3; i< data1c.length-1; i++){
					    check1c = (int)data1c[i]^check1c;
					}
					data1c[data1c.length - 1] = (byte) check1c;
					GoloLog.w("apk->dpu【历史数据流应答】："+Tools.bytesToHexString(data1c));
					Tools.sendDateUart(data1c);
					return;
				case 0x41:
					//应答
					GoloLog.e("dpu->apk【应答】");
					// Command 0x41 breaks out of the switch, like 0x01, into the supported-list
					// handling below.
					break;
				case 0x43:{
					SharedPreferences dpuPreferences = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);
					// Status 1 confirms a config download and cancels the pending reconfiguration.
					// Status 3 carries the device's car type ID, the same 03 03 bytes getCarId
					// sends.
					if(dataTemp[9] == 1){
						GoloLog.e("dpu->apk【下发配置成功】"+Tools.bytesToHexString(dataTemp));
						dpuPreferences.edit().putString("vehicleReconfig", null).commit();
						if(MainService.mHandler.hasMessages(MainHandler.VEHICLE_PROTOCOL_RE)){
							MainService.mHandler.removeMessages(MainHandler.VEHICLE_PROTOCOL_RE);
						}
					}
					if(dataTemp[9] == 3){
						// Both IDs are little-endian 32-bit; the server's starts at byte 1 of
						// Common.serviceCarId. On a mismatch, the server ID is saved as hex under
						// vehicleReconfig and a resend is triggered.
						int carId = (int) Tools.readlittleu32(dataTemp, 10);
						int serviceCarId = (int) Tools.readlittleu32(Common.serviceCarId, 1);
						GoloLog.e("dpu->apk【获取的车型ID为：】"+carId+"  服务器下发车型ID为："+serviceCarId);
						if(carId != serviceCarId){
							dpuPreferences.edit().putString("vehicleReconfig", Tools.bytesToHexString(Common.serviceCarId)).commit();
							MainService.mHandler.sendEmptyMessage(MainHandler.VEHICLE_PROTOCOL_RE);
							GoloLog.e("dpu车型ID与 服务器下发车型ID不一致，重新下发配置");
							return;
						}
					}
					return;
				}
				case 0x46:
					GoloLog.e("OBD数据流读取："+Tools.bytesToHexString(dataTemp));
					return;
				case 0x47:
					GoloLog.i("dpu->apk【链路保持】"+Tools.bytesToHexString(dataTemp));
					return;
				case 0x48:
					GoloLog.i("dpu->apk【 gps行程包应答:】"+Tools.bytesToHexString(dataTemp));
					return;
				case 0x50:
					//ACC信号的dpu应答
					GoloLog.i("dpu->apk【acc状态dpu应答】："+Tools.bytesToHexString(dataTemp));
					return;
				case 0x52:
					GoloLog.i("dpu->apk【开启/关闭ODB及诊断通信】："+Tools.bytesToHexString(dataTemp));
					// Command 52, the command byte that obdSwitch and open_obd send, clears
					// diag_obd_flag and cancels any pending OBD_DIAG message.
					MainService.mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE).edit().putBoolean("diag_obd_flag", false).commit();
					if(MainService.mHandler.hasMessages(MainHandler.OBD_DIAG)){
						MainService.mHandler.removeMessages(MainHandler.OBD_DIAG);
					}
					return;
				case 0x54:
					GoloLog.i("dpu->apk【车辆协议下发】："+Tools.bytesToHexString(dataTemp));
					// Command 54 pairs with vehicleProtocol: the stored protocol data and its
					// pending message are cleared.
					context.getSharedPreferences("DPU", Context.MODE_PRIVATE).edit().putString("vehicle", null).commit();
					if(MainService.mHandler.hasMessages(MainHandler.VEHICLE_PROTOCOL)){
						MainService.mHandler.removeMessages(MainHandler.VEHICLE_PROTOCOL);
					}
					return;
				case 0x56:
					// Command 56 pairs with closeJV700: the LED thread's closeDPU is called and
					// the device is marked asleep.
					MainService.ledThread.closeDPU();
					Common.DPU_SLEEP_FLAG = true;
					return;
				case 0x5b:
					// Command 5B pairs with the 2F 1B check commands. Status 1 marks the full
					// check as accepted. Status 2, the parameter sendFirVoluntarilyTest uses,
					// cancels pending quick-check messages and resets their count.
					if(dataTemp[9] == 1){
						GoloLog.e("dpu->apk【自助体检应答】："+Tools.bytesToHexString(dataTemp));
						Common.sendtest = true;
						return;
					}
					if(dataTemp[9] == 2){
						GoloLog.e("dpu->apk【快速体检应答】："+Tools.bytesToHexString(dataTemp));
						MainService.mHandler.removeMessages(MainHandler.SENDFIR_TEST);
						Common.firVoluntarilyTestCount = 0;
					}
					return;
				default:
					// Unknown commands are logged and not answered.
					GoloLog.e("dpu->apk【异常数据】："+Tools.bytesToHexString(dataTemp));
					return;
			}
			//支持的数据流列表
			GoloLog.e("dpu->apk【支持的数据流列表】："+Tools.bytesToHexString(dataTemp));
			SharedPreferences dpuPreferences = context.getSharedPreferences("DPU", Context.MODE_PRIVATE);
			// Reached only for commands 0x01 and 0x41. OBDFlag is cleared first and set again only
			// if ID 779 is in the list, so a list without 779 turns the flag off.
			dpuPreferences.edit().putBoolean("OBDFlag", false).commit();
			Common.OBDFlag = false;
			int dataLen =0;
			dataLen = Tools.readbigu16(dataTemp, 4) - 3;
			// The count sits at bytes 9-10. The IDs are read from a copy that starts at byte 10,
			// with entry i's 16-bit ID at copy offset 3i + 2, which is frame offset 12 + 3i.
			if(!fitsFrame(dataTemp, 9, 2) || !fitsFrame(dataTemp, 10, dataLen - 4)){
				return;
			}
			byte[] dataNote = new byte[dataLen  -4];
			byte[] numByte = new byte[2];
			System.arraycopy(dataTemp, 9, numByte, 0, 2);
			// The count is capped so the last read stays inside the copy: a 10-byte copy allows
			// (10 - 1) / 3 = 3 entries, the last read at offsets 8-9.
			int num = Math.min(Tools.readbigu16(numByte, 0), (dataNote.length - 1) / 3);
			GoloLog.i(new StringBuilder().append("【支持数据流ID数量】：").append(num).toString());
			System.arraycopy(dataTemp, 10, dataNote, 0, dataLen - 4);
			StringBuffer sbBuffer = new StringBuffer();
			for(int i = 0; i< num; i++){
				int id = Tools.readbigu16(dataNote, (i * 3) + 2);
				if(id == 779){
					dpuPreferences.edit().putBoolean("OBDFlag", true).commit();
					Common.OBDFlag = true;
				}
				if(i == num-1){
					sbBuffer.append(id);
				}else{
					sbBuffer.append(id + ",");
				}
			}
			GoloLog.i("【数据流支持列表ID集合】："+sbBuffer.toString());
			String itemData = sbBuffer.toString();
			// Pushed to the server as 05 61, a 16-bit length and the comma-separated IDs, such as
			// "768,779".
			byte[] data = new byte[Tools.dpustrlen(itemData) + 2 + 2];
			data[0] = 5;
			data[1] = 0x61;
			Tools.u16endian(data, 2, Tools.dpustrlen(itemData));
			Tools.memcpy(data, 4, itemData.getBytes(), itemData.length());
			Tools.sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG,data,false);
			//应答
			byte[] data1b = new byte[10];
			data1b[0] = (byte) 0x55;
			data1b[1] = (byte) 0xAA;
			data1b[2] = (byte) 0xF0;
			data1b[3] = (byte)0xF8;					
			data1b[4] = (byte)0x00;
			data1b[5] = (byte)0x03;
			data1b[6] = (byte)counter;
			data1b[7] = (byte)0x2F;
			data1b[8] = (byte)0x41;
			int check1b = 0xF0;
			for(int i = 3; i< data1b.length-1; i++){
			    check1b = (int)data1b[i]^check1b;
			}
			data1b[data1b.length - 1] = (byte) check1b;
			Tools.sendDateUart(data1b);
			GoloLog.w("apk->dpu【支持的数据流列表】："+Tools.bytesToHexString(data1b));
		}
	}

	// True when the slice from offset for len bytes lies inside frame and neither value is
	// negative. It is checked before each copy whose size comes from the length field. For a
	// 26-byte frame, offset 9 with len 12 passes (21 <= 26) and len 20 fails (29 > 26).
	private static boolean fitsFrame(byte[] frame, int offset, int len)
	{
		return offset >= 0 && len >= 0 && offset + len <= frame.length;
	}


	// Reads the 4-byte big-endian value of data-stream item k (bytes 6k + 4 to 6k + 7, after the
	// 2-byte count and the item's ID) and divides by 100 with integer division. 3099 gives 30, and
	// negative values round toward zero.
	public int getCarDataFromDataStream(byte[] data,int k)
    {
		int car_data=0;
		car_data=(((int)(data[6*k+4+0]&0xFF) << 24)|((int)(data[6*k+4+1]&0xFF) << 16)|((int)(data[6*k+4+2]&0xFF) << 8)|(data[6*k+4+3]&0xFF));
		car_data=car_data/100;
		return car_data;
    }

	// 校验码：以0xF0为初值，从第4个字节起逐字节异或，直到校验位之前
	public void sendStartGpsTrip(long starttime){
		// GPS trip start frame: 2F 08, type 01 and a 4-byte start time written by u32endian, with
		// length 8. Each call advances countNUM, whose low seven bits become the counter.
		Common.countNUM++;
		byte [] data= new byte[15];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		
		data[4]=(byte)((8>>8)&0xff);
		data[5]=(byte)((8)&0xff);
		data[6]=(byte)(Common.countNUM&0x7f);
		data[7]=0x2F;
		data[8]=0x08;
		data[9]=0x01;//开始时间参数类型
		Tools.u32endian(data, 10, starttime);
		byte check =(byte)0xF0;
		for(int i=3;i< data.length-1;i++){
			check = (byte) (data[i] ^ check);
		}
		data[14]=check;
		GoloLog.w("apk->dpu"+"【下发GPS行程开始包】："+Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	// Same frame as sendStartGpsTrip, with type 02 for the end time. A 6F 48 frame that comes back
	// is only logged.
	public void sendEndGpsTrip(long endtime){
		Common.countNUM++;
		byte [] data= new byte[15];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		
		data[4]=(byte)((8>>8)&0xff);
		data[5]=(byte)((8)&0xff);
		data[6]=(byte)(Common.countNUM&0x7f);
		data[7]=0x2F;
		data[8]=0x08;
		data[9]=0x02;//结束时间参数类型
		Tools.u32endian(data, 10, endtime);
		byte check =(byte)0xF0;
		for(int i=3;i< data.length-1;i++){
			check = (byte) (data[i] ^ check);
		}
		data[14]=check;
		GoloLog.w("apk->dpu"+"【下发GPS行程结束包】："+Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	//下发APK电压、GPS速度和累计里程
	public void sendApkVoltageAndGpsSpeed() {
		int apk_voltage = 0;
		//GPS速度乘以100
		int gps_speedValues = Common.gpsSpeed*100;        
		//累计里程，要把小数乘以100
		int gps_accumulated_mileage =  (int) (MainService.accumulatedMileage
				.getLocationDistance()*100.0);
		
		// Sends 6-byte items, each a 16-bit ID and a 4-byte value. Example: GPS speed 60 becomes
		// 6000, and a distance of 12.345 becomes 1234 because the cast truncates.
		Common.countNUM++;
		byte [] data= new byte[28];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		
		data[4]=(byte)((21>>8)&0xff);
		data[5]=(byte)((21)&0xff);
		data[6]=(byte)(Common.countNUM&0x7f);
		data[7]=0x2F;
		data[8]=0x1D;
		data[9]=0x01;//电压，速度，累计里程
		// Bytes 9-10 read as 0x01F0 (496, the battery-voltage ID in the data stream) form the
		// first item's ID, and its value is always 0 here.
		data[10]=(byte) 0xf0;//电压
		Tools.u32endian(data, 11, apk_voltage);
		// With a non-zero speed, item 0x031B (795, the second speed ID) precedes item 0x0527. With
		// zero speed, the mileage item moves up to 15..20 and bytes 21..26 stay zero, while the
		// frame keeps its 28-byte size and length 21.
		if(gps_speedValues!=0){
			data[15]=0x03;//速度
			data[16]=0x1B;
			Tools.u32endian(data, 17, gps_speedValues);
			data[21]=0x05;//累计里程
			data[22]=0x27;
			Tools.u32endian(data, 23, gps_accumulated_mileage);
		}else{
			data[15]=0x05;//累计里程
			data[16]=0x27;
			Tools.u32endian(data, 17, gps_accumulated_mileage);
		}
		byte check =(byte)0xF0;
		for(int i=3;i< data.length-1;i++){
			check = (byte) (data[i] ^ check);
		}
		data[data.length-1]=check;
		GoloLog.w("apk->dpu"+"【下发APK电压、GPS速度和 累积里程】："+Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
		
	}
	
	// Answer to a backup fetch for an empty slot: 2F 49 02, then 00 where a slot ID would go,
	// using the device's counter.
	private void noBackupData(byte count_num) {
		// 需要回复无备份数据帧
		byte[] data_res = new byte[12];
		data_res[0] = 0x55;
		data_res[1] = (byte) 0xAA;
		data_res[2] = (byte) 0xF0;
		data_res[3] = (byte) 0xF8;
		data_res[4] = (byte) ((5 >> 8) & 0xff);
		data_res[5] = (byte) ((5) & 0xff);
		data_res[6] = count_num;
		data_res[7] = 0x2F;
		data_res[8] = 0x49;
		data_res[9] = 0x02;
		data_res[10] = 0x00;
		byte check = (byte) 0xF0;
		for (int i = 3; i < data_res.length - 1; i++) {
			check = (byte) (data_res[i] ^ check);
		}
		data_res[11] = check;
		Tools.sendDateUart(data_res);
		GoloLog.w("apk->dpu" + "【无备份数据】：" + Tools.bytesToHexString(data_res));
	}
	
	/**
	 * 读取接头序列号
	 */
	public void getSerialNumber() {
		// Request 21 03. The 61 03 case parses the reply into Common.DKEY and serialNUM.
		Common.countNUM++;
		byte[] data = new byte[10];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((3 >> 8) & 0xff);
		data[5] = (byte) ((3) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x03;// 读取接头序列号
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[9] = check;
		GoloLog.w("apk->dpu" + "【读取接头序列号】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 获取Download版本
	 */
	public void getDownloadVersion() {
		// 获取Download版本
		Common.countNUM++;
		// Request 21 05. The 61 05 case fills bootVersion and downloadVersion.
		byte[] data = new byte[10];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((3 >> 8) & 0xff);
		data[5] = (byte) ((3) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x05; 
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[9] = check;
		GoloLog.w("apk->dpu" + "【获取Download版本】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 读取模式
	 */
	public void readMode() {
		// Request 21 09 with parameter 0 to read the mode. The 61 09 case decides what happens
		// next.
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x09; // 读取模式
		data[9] = 0x00;
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【读取模式】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 切换boot模式
	 */
	public void setBootMode() {
		
		// Persists isSetBoot before sending 21 09 01, the same bytes intoSmartBox sends.
		SPUtils.put("DPU", context, "isSetBoot",true);
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x09; // 模式设置
		data[9] = 0x01; // 切换boot模式
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【切换boot模式】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 设置正常模式
	 */
	public void setMode() {
		// Requests mode 7 with 21 09 07. The mode handler calls this until the device reports 7 or
		// 0.
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x09; // 模式设置
		data[9] = 0x07; // 正常模式
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【设置正常模式】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 向DPU发送配置信息
	 * 
	 * @param dat
	 *            配置数据（取前5字节）
	 */
	public void setConfig(byte[] dat) {
		// Sends 2F 03 with the first five bytes of dat. A dat shorter than five bytes makes
		// arraycopy throw. The 6F 43 handler treats status 1 as a successful config.
		Common.countNUM++;
		byte[] data = new byte[15];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((8 >> 8) & 0xff);
		data[5] = (byte) ((8) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x2F;
		data[8] = 0x03; // 配置信息发送
		System.arraycopy(dat, 0, data, 9, 5);
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[14] = check;
		GoloLog.w("apk->dpu" + "【向DPU发送配置信息】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 升级准备
	 * 
	 * @param binname
	 *            名称
	 * @param version
	 *            版本
	 * @param filesize
	 *            大小
	 */
	public void upgrate(String binname, String version, long filesize) {
		// Upgrade announcement 24 01: three length-prefixed strings (file name, version, "EN"),
		// then 00 01, the 4-byte file size, 01 and 00 00. index tracks the write position and ends
		// at the checksum slot.
		Common.countNUM++;
		byte[] data = new byte[10 + 2 + Tools.dpustrlen(binname) + 2
				+ Tools.dpustrlen(version) + 2 + Tools.dpustrlen("EN") + 2 + 9];
		int dlen = 0, index;
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4,
				3 + 2 + Tools.dpustrlen(binname) + 2
						+ Tools.dpustrlen(version) + 2 + Tools
							.dpustrlen("EN") + 2 + 9);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 1;
		index = 9;
		dlen = Tools.dpustrlen(binname);
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, binname.getBytes(), dlen);
		index += dlen;
		dlen = Tools.dpustrlen(version);
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, version.getBytes(), dlen);
		index += dlen;
		dlen = Tools.dpustrlen("EN");
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, "EN".getBytes(), dlen);
		index += dlen;
		data[index] = 0;
		data[index + 1] = 1;
		index += 2;
		Tools.u32endian(data, index, filesize);
		index += 4;
		data[index] = 1;
		index++;
		data[index] = 0;
		data[index + 1] = 0;
		index += 2;

		byte check = (byte) 0xF0;
		for (int i = 3; i < index; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[index] = check;
		GoloLog.w("apk->dpu" + "【升级准备】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 发送升级文件名
	 * 
	 * @param binname
	 *            文件名称
	 * @param filesize
	 *            大小
	 */
	public void sendDownloadName(String binname, long filesize) {
		// Sends 24 02 with the length-prefixed file name and the 4-byte size. A status-0 'd' 02
		// frame sets updataFlag2.
		Common.countNUM++;
		byte[] data = new byte[10 + 2 + Tools.dpustrlen(binname) + 4];
		int dlen = 0, index;
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4,
				3 + 2 + Tools.dpustrlen(binname) + 4);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 0x02;
		index = 9;
		dlen = Tools.dpustrlen(binname);
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, binname.getBytes(), dlen);
		index += dlen;
		Tools.u32endian(data, index, filesize);
		index += 4;

		byte check = (byte) 0xF0;
		for (int i = 3; i < index; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[index] = check;
		GoloLog.w("apk->dpu" + "【发送升级文件名】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	
	/**
	 * 发送下载内容
	 * 
	 * @param start
	 *            起始位置
	 * @param length
	 *            长度
	 * @param content
	 *            文件内容
	 */
	public void sendDownloadContent(long start, int length,
			byte[] content) {
		// Sends one content block, 24 03: a 4-byte start offset, a 16-bit length, then the bytes.
		// The length argument is written as given, while content.length sizes the frame and the
		// length field.
		Common.countNUM++;
		byte[] data = new byte[10 + 2 + 4 + content.length];
		int index;
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4,
				3 + 6 + content.length);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 0x03; // 数据内容
		index = 9;
		Tools.u32endian(data, index, start);
		index += 4;
		Tools.u16endian(data, index, length);
		index += 2;

		// 打印的取前面16位数           
        byte[] datatemp =new byte[16];
        // Only the first 16 bytes are logged (header, start and length), not the content.
        System.arraycopy(data, 0, datatemp, 0, 16);	
		GoloLog.w("apk->dpu" + "【发送升级文件内容（头部）】" + Tools.bytesToHexString(datatemp));
		
		System.arraycopy(content, 0, data, index, content.length);

		byte check = (byte) 0xF0;
		for (int i = 3; i < index + content.length; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[index + content.length] = check;
		Tools.sendDateUart(data);
	}
	
	/**
	 * 发送MD5
	 * 
	 * @param md5
	 *            校验md5值
	 */
	public void sendDownloadMD5(byte[] md5) {
		// Sends 24 04 with the MD5 bytes as given; the length is 3 + md5.length.
		Common.countNUM++;
		byte[] data = new byte[10 + md5.length];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4, 3 + md5.length);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 0x04; // MD5校验
		System.arraycopy(md5, 0, data, 9, md5.length);
		byte check = (byte) 0xF0;
		for (int i = 3; i < md5.length + 9; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[md5.length + 9] = check;
		GoloLog.w("apk->dpu" + "【发送MD5校验】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	
	/**
	 * 开始升级
	 */
	public void startUpdate() {
		// Sends 24 07. A status-0 'd' 07 frame sets updataFlag5.
		Common.countNUM++;
		byte[] data = new byte[10];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((3 >> 8) & 0xff);
		data[5] = (byte) ((3) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 7;
		byte check = (byte) 0xF0;
		for (int i = 3; i < 9; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[9] = check;
		GoloLog.w("apk->dpu" + "【开始升级】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 清除Flash
	 */
	public void cleanFlash() {
		// Sends 21 0A with parameter 0x80. Only a 61 0A frame with status 0 signals updataLock7.
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x0A;
		data[9] = (byte) 0x80; // 清除Flash
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【清除Flash】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	


    // Sends 21 10 with a length-prefixed parameter: 00 07, six ASCII '0' characters and a 0 byte.
    public void fixPassword() {/* 修复密码,默认000000 */
        Common.countNUM++;

        byte[] data = new byte[19];

        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;

        data[4] = (byte) 0x00;
        data[5] = (byte) 0x0C;
        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = (byte) 0x21;
        data[8] = (byte) 0x10;

        data[9] = (byte) 0x00;
        data[10] = (byte) 0x07;

        data[11] = (byte) '0';
        data[12] = (byte) '0';
        data[13] = (byte) '0';
        data[14] = (byte) '0';
        data[15] = (byte) '0';
        data[16] = (byte) '0';

        data[17] = (byte) 0x00;

        byte check_code;
        check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[18] = check_code;

        GoloLog.w("apk->dpu【密码验证】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    // Same parameter bytes as the 21 10 frame above, but command 21 0F. The 61 0F case signals
    // updataLock1.
    public void password() {/* 恢复默认密码 */
        Common.countNUM++;

        byte[] data = new byte[19];

        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;

        data[4] = (byte) 0x00;
        data[5] = (byte) 0x0C;
        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = (byte) 0x21;
        data[8] = (byte) 0x0F;

        data[9] = (byte) 0x00;
        data[10] = (byte) 0x07;

        data[11] = (byte) '0';
        data[12] = (byte) '0';
        data[13] = (byte) '0';
        data[14] = (byte) '0';
        data[15] = (byte) '0';
        data[16] = (byte) '0';

        data[17] = (byte) 0x00;

        byte check_code;
        check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[18] = check_code;

        GoloLog.w("apk->dpu【恢复原始密码】=" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    // Sends 2F 0F with the version string's bytes, prefixed by a 16-bit length. Only the low byte
    // of the frame length is set (5 + length), so this holds for versions up to 250 bytes.
    public void sendAPKVersion() {/* 下发APK版本信息 */
        int length = Common.apkVersion.getBytes().length;

        byte[] version_Data = new byte[length];

        System.arraycopy(Common.apkVersion.getBytes(), 0, version_Data, 0,
                length);

        Common.countNUM++;

        byte[] data = new byte[12 + length];

        data[0] = 0x55;

        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) (5 + length);

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x0F;

        data[9] = (byte) ((0xff00 & (length)) >> 8);
        data[10] = (byte) (0x00ff & (length));

        System.arraycopy(version_Data, 0, data, 11, length);

        byte check_code;
        check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;

        GoloLog.w("apk->dpu【下发版本信息】：" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);

    }

    // Sends 2F 10. Byte 9 is 01 to enable and 02 to disable; byte 10 is the target, 2 or 4, and
    // any other coreName leaves it 0.
    public void sendAPKACCInfoToDPU(boolean control, int coreName) {/* 控制传感器及ACC的开关 */
        Common.countNUM++;

        byte[] data = new byte[12];

        data[0] = 0x55;

        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) (0x05);
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x10;

        if (control)
            data[9] = (byte) 0x01;
        else
            data[9] = (byte) 0x02;

        switch (coreName) {
            case 2:
                GoloLog.w("<下发GENSOR信息>");
                data[10] = 2;
                break;
            case 4:
                GoloLog.w("<下发ACC信息>");
                data[10] = 4;
                break;

            default:
                break;
        }

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;


        Tools.sendDateUart(data);
    }

    // Sends 2F 12 with 00 02, then 01 to open or 00 to close. The 6F 52 handler cancels the
    // pending OBD_DIAG message.
    public void obdSwitch(boolean isOpen) {/* 开启/关闭ODB及诊断通信 */
        Common.countNUM++;

        byte[] data = new byte[13];

        data[0] = 0x55;

        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) (0x06);
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x12;

        data[9] = (byte) 0x00;
        data[10] = 0x02;
        if (isOpen)
            data[11] = (byte) 0x01;
        else
            data[11] = (byte) 0x00;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;

        GoloLog.w("apk->dpu【开启/关闭ODB及诊断通信】：" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);

    }

    // Sends 21 09 01. A 61 09 frame reporting mode 1 wakes the waiter on updataLock8 when its
    // conditions hold.
    public void intoSmartBox() {/* 切换到SMART_BOX */
        Common.countNUM++;

        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x21;
        data[8] = (byte) 0x09;
        data[9] = (byte) 0x01;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[10] = check_code;

        GoloLog.w("apk->dpu【进入SMARTBOX模式】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    // Sends 21 14 with parameter 0x40. The 61 14 case signals updataLock9.
    public void bootState() {/* 确认BOOT状态 */
        Common.countNUM++;

        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x21;
        data[8] = (byte) 0x14;
        data[9] = (byte) 0x40;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[10] = check_code;

        GoloLog.w("apk->dpu【确认BOOT状态】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    // Keep-alive from this side, 2F 07. A 6F 47 frame that comes back is only logged.
    public void linkKeep() {/* 链路保持 */
        Common.countNUM++;

        byte[] dataRes = new byte[10];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;
        dataRes[4] = (byte) 0x00;
        dataRes[5] = (byte) 0x03;

        dataRes[6] = (byte) (Common.countNUM&0x7f);

        dataRes[7] = (byte) 0x2F;
        dataRes[8] = (byte) 0x07;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {
            check_code = (byte) (dataRes[i] ^ check_code);
        }

        dataRes[dataRes.length - 1] = check_code;

        GoloLog.w("apk->dpu【链路保持】" + Tools.bytesToHexString(dataRes));

        Tools.sendDateUart(dataRes);
    }

    /**
     * 车辆协议数据下发
     */
    public void vehicleProtocol(byte[] content) {/* 车辆协议数据下发 */
        // Sends 2F 14 followed by content. The length field is content.length + 3, and the
        // checksum lands at 9 + content.length.
        Common.countNUM++;

        byte[] dataRes = new byte[10 + content.length];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;

        Tools.u16endian(dataRes, 4, content.length + 3);

        dataRes[6] = (byte) (Common.countNUM&0x7f);
        dataRes[7] = (byte) 0x2F;// 手机命令
        dataRes[8] = (byte) 0x14;// 车辆协议数据下发
        System.arraycopy(content, 0, dataRes, 9, content.length);

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {

            check_code = (byte) (dataRes[i] ^ check_code);
        }

        dataRes[content.length + 9] = check_code;

        Tools.sendDateUart(dataRes);

        GoloLog.w("apk->dpu【车辆协议下发】" + Tools.bytesToHexString(dataRes));

    }

    // Starts a full health check with 2F 1B and no parameter.
    public void sendVoluntarilyTest() {/* 发送命令自动体检 */
        Common.countNUM++;
        byte[] data = new byte[10];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x03;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x1B;
        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;
        GoloLog.i("apk->dpu【发送命令自动体检】" + Tools.bytesToHexString(data));
        Tools.sendDateUart(data);

    }

    // Starts a quick health check, 2F 1B 02. Its 6F 5B status-2 answer stops the quick-check
    // messages.
    public void sendFirVoluntarilyTest() {/* 发送快速体检指令 */
        Common.countNUM++;
        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x1B;
        data[9] = 2;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;
        GoloLog.i("apk->dpu【发送快速体检指令】" + Tools.bytesToHexString(data));
        Tools.sendDateUart(data);
    }

    // 下发OBD控制
    public void open_obd(boolean frag) {
        // Sends 2F 12 with two bytes, both 01 to open or both 00 to close. This differs from
        // obdSwitch, which sends 00 02 and one state byte.
        Common.countNUM++;
        byte[] data = new byte[12];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x05;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x12;
        if (frag) {
            data[9] = 0x01;
            data[10] = 0x01;
        } else {
            data[9] = 0x00;
            data[10] = 0x00;
        }


        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;
        if (frag) {
            GoloLog.i("apk->dpu【发送开启OBD命令】" + Tools.bytesToHexString(data));
        } else {
            GoloLog.i("apk->dpu【发送关闭OBD命令】" + Tools.bytesToHexString(data));
        }
        Tools.sendDateUart(data);
    }
    /* 关闭JV700 */
    public void closeJV700() {
        // Sends 2F 16 00 00. The 6F 56 handler then calls ledThread.closeDPU and sets
        // DPU_SLEEP_FLAG.
        Common.countNUM++;
        byte[] data = new byte[12];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x05;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x16;
        data[9] = 0x00;
        data[10] = 0x00;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;

        Tools.sendDateUart(data);
    }

    // Turns null into an empty string for log concatenation; other values pass through unchanged.
    String contentStr(String str) {
        return str == null ? "" : ("" + str);
    }

    /**
     * 获取支持的数据流列表
     */
    public void getSupDataStreamFromDPU() {
        // Requests the supported data-stream list with 2F 01 and a fixed counter of 1, without
        // advancing countNUM. 6F 01 and 6F 41 frames reach the list handling after the 6F switch.
        byte[] dataRes = new byte[10];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;
        dataRes[4] = (byte) 0x00;
        dataRes[5] = (byte) 0x03;

        dataRes[6] = 0x01;

        dataRes[7] = (byte) 0x2F;
        dataRes[8] = (byte) 0x01;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {
            check_code = (byte) (dataRes[i] ^ check_code);
        }

        dataRes[dataRes.length - 1] = check_code;
        Tools.sendDateUart(dataRes);
        GoloLog.w("apk->dpu【获取支持的数据流列表】：" + Tools.bytesToHexString(dataRes));
    }

    // Sends 2F 03 03 to read the device's car type ID; see the 6F 43 handler, status 3.
    public void getCarId() {/* 向DPU发送配置信息的请求 */
        Common.countNUM++;

        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x03;
        data[9] = (byte) 0x03;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;
        GoloLog.w("apk->dpu【向DPU发送配置信息】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    /**
     * 获取DPU时间
     */
    public static void getDPUTime() {
        // Requests device time with 21 02 and counter 0. It is static, so no instance is needed,
        // and the 61 02 answer is only logged.
        byte[] dataRes = new byte[10];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;
        dataRes[4] = (byte) 0x00;
        dataRes[5] = (byte) 0x03;
        dataRes[6] = (byte) 0x00;
        dataRes[7] = (byte) 0x21;// 设备命令
        dataRes[8] = (byte) 0x02;// 获取设备时间
        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {

            check_code = (byte) (dataRes[i] ^ check_code);
        }
        dataRes[dataRes.length - 1] = check_code;

        Tools.sendDateUart(dataRes);
    }

    /**
     * 设置DPU时间
     */
    public static void setDPUTime() {
        // Sets the device clock with 21 01: the year as years since 1970, then month, day, hour,
        // minute and second from MyDate, with 0 in byte 15. A year string of 1970 + n becomes n.
        try {
            byte date[] = new byte[17];
            date[0] = 0x55;
            date[1] = (byte) 0xAA;
            date[2] = (byte) 0xF0;
            date[3] = (byte) 0xF8;
            date[4] = (byte) 0x00;
            date[5] = (byte) 0x0A;
            date[6] = (byte) 0x01;
            date[7] = (byte) 0x21;
            date[8] = (byte) 0x01;
            // 年
            String year_1 = MyDate.getCurrentYear();
            int year_2 = Integer.parseInt(year_1);
            year_2 = year_2 - 1970;
            date[9] = (byte) year_2;
            // 月
            String month = MyDate.getCurrentMonth();
            date[10] = (byte) Integer.parseInt(month);
            // 日
            String day = MyDate.getCurrentDay();
            date[11] = (byte) Integer.parseInt(day);
            // 时
            String hour = MyDate.getCurrentHour();
            date[12] = (byte) Integer.parseInt(hour);
            // 分
            String minute = MyDate.getCurrentMinute();
            date[13] = (byte) Integer.parseInt(minute);
            // 秒
            String second = MyDate.getCurrentSecond();
            date[14] = (byte) Integer.parseInt(second);
            byte check_code = (byte) 0xF0;
            date[15] = 0x00;
            for (int i = 3; i < date.length - 1; i++) {
                check_code = (byte) (date[i] ^ check_code);
            }
            date[date.length - 1] = check_code;
            GoloLog.i("设置接头时间封装后的数据：" + Tools.bytesToHexString(date));

            Tools.sendDateUart(date);
        } catch (Exception e) {
            // A parse failure in the MyDate text is logged, and no frame is sent.
            GoloLog.i("设置1s时间出现异常：" + e);
        }

    }

}
