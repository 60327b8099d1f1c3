/*
 * Bridges a native socket server in the Base library to Java handling of framed
 * device-configuration requests. Native code is started and stopped through the native methods.
 * Incoming bytes reach the static receive_wifiserver together with a descriptor, and each reply
 * goes back on that descriptor through send_wifiserver. receive_wifiserver finds a frame header,
 * checks the length and an XOR checksum, and compares the embedded serial with Common.serialNUM.
 * It then dispatches on bytes 8 and 9 to read or write Wi-Fi and sleep settings in shared
 * preferences, post messages to MainService.mHandler, or start a firmware test. getInstance must
 * have run first, because it supplies both the static context and the instance that sends replies.
 */
package com.renvenix.golo.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

@SuppressLint("DefaultLocale")
public class WIFIServer {
	static {
		// Loading in the static initializer binds the native methods below before any instance
		// exists; if the library cannot be loaded, class initialization fails.
		System.loadLibrary("Base");
	}
	/**
	 * Used by the static receive_wifiserver. It stays null until the constructor runs, and the
	 * first line of receive_wifiserver dereferences it.
	 */
	private static Context context = null;
	private static final String ennames[] = new String[] { 
										"name",
							            "apn",
							            "apntypes", 
							            "proxy", 
							            "port", 
							            "username", 
							            "password", 
							            "server",
							            "mmsc", 
							            "mmsproxy", 
							            "mmsport", 
							            "mcc", 
							            "mnc",
							            "authtype",
							            "apnprotocol",
							            "apnroamprotocol",
							            "apnenable",
							            "bearer" };
	
	public native void start_wifiserver();
	public native void stop_wifiserver();
	/**
	 * Writes a finished reply frame to the connection identified by fd, which is the same value
	 * receive_wifiserver was given with the request.
	 */
	public native void send_wifiserver(byte[] data, int fd);
	private static WIFIServer insWifiServer = null;
	/**
	 * Lazily creates the single instance. Only the first caller's context is kept; later arguments
	 * are ignored.
	 */
	public static WIFIServer getInstance(Context context1) {
		if (insWifiServer == null) {
			insWifiServer = new WIFIServer(context1);
		}
		return insWifiServer;
	}

	/**
	 * Because the constructor runs once, the static context is never replaced after the first
	 * getInstance call.
	 */
	private WIFIServer(Context context1) {
		context = context1;
	}
	
	/**
	 * Handles one received chunk. It sends nothing when there is no header, the frame is short,
	 * the checksum is bad or the serial does not match. Exceptions during dispatch, such as a
	 * negative array size from a zero length field, are caught and printed, so a malformed frame
	 * is dropped silently.
	 */
	@SuppressLint("DefaultLocale")
	public static void receive_wifiserver(byte[] data, int fd) {
		// The sleep settings and the third-party Wi-Fi settings live in this preferences file,
		// while the Wi-Fi name and open password live in wifiConfig.
		SharedPreferences sleepConfigPreferences = context.getSharedPreferences("sleepConfig", Context.MODE_PRIVATE);
		String dataString = Tools.bytesToHexString(data);
		// Lowercasing makes the search independent of the letter case bytesToHexString emits. A
		// null result becomes an empty string, so the search yields -1.
		String lowerHex = dataString == null ? "" : dataString.toLowerCase();
		// Searching the hex text can match across a byte boundary, so the loop moves on until a
		// match starts at an even index. Example: bytes 05 5A AF 0F 8x give hex 055aaf0f8…, which
		// matches at index 1 and is rejected.
		int hexIndex = lowerHex.indexOf("55aaf0f8");
		while(hexIndex >= 0 && hexIndex % 2 != 0) {
			hexIndex = lowerHex.indexOf("55aaf0f8", hexIndex+1);
		}
		if(dataString != null && hexIndex >= 0) {
			// Two hex characters make one byte, so a match at hex index 6 is byte index 3.
			int index = hexIndex / 2;
			// At least ten bytes must remain so the length at index+4 and the command bytes at 8
			// and 9 can be read.
			if(data.length-index >= 10) {
				// Total frame size is the 16-bit value at offset 4 plus 7: the six bytes up to and
				// including the length field, plus the checksum byte. A value of 4 gives the
				// 11-byte frames used for most replies.
				int totalLen = Tools.readbigu16(data, index+4)+7;
				// A frame cut short in this chunk is dropped rather than buffered, and any bytes
				// after a complete frame are ignored.
				if(totalLen > data.length-index) {
					return;
				}
				byte[] buffer = new byte[totalLen];
				Tools.memcpy(buffer, 0, data, index, totalLen);
				// The checksum is 0xF0 XORed with every byte from offset 3 up to the one before
				// the last, and it must equal the last byte. Bytes 0 to 2 are not included.
				byte sum = (byte)0xF0;
				for(int i = 3; i < totalLen-1; i++) {
					sum ^= buffer[i];
				}
				//检验和成功
				if(sum == buffer[totalLen-1]) {
					try {
						// Command 0x0C carries a sub-command in byte 9. Every other command goes
						// to the else branch, where the serial starts at offset 9.
						if(buffer[8] == 0x0C) {
							if(buffer[9] == 0x00) {
								// Byte 10 holds the validity flag for this sub-command, so the
								// serial field starts at 11, one byte later than in the other 0x0C
								// sub-commands.
								int pos = 11;
								int dlen = 0;
								// Prefilling with '0' characters keeps any bytes readdpustr does
								// not write printable before the trim and comparison.
								byte[] serialNUM = new byte[12];
								Tools.memset(serialNUM, (byte)0x30, serialNUM.length);
								// The returned dlen moves pos past the serial field to the SSID
								// field.
								dlen = Tools.readdpustr(buffer, pos, totalLen, serialNUM, serialNUM.length);
								pos = pos+dlen;
								//取得TCP连接的用户信息
								if(Common.serialNUM != null &&
										Common.serialNUM.equals(new String(serialNUM).trim())) {
									//设置第三方WIFI，并连接
									GoloLog.d("<设置第三方WIFI>");
									// String fields carry a 16-bit length that counts a trailing
									// zero byte, so one is subtracted to size the buffer. A length
									// of 0 gives a negative array size, and the catch below
									// swallows the exception.
									int ssidlen = (Tools.readbigu16(buffer, pos)-1);
									byte[] ssid = new byte[ssidlen];
									Tools.memset(ssid, (byte)0x30, ssid.length);
									dlen = Tools.readdpustr(buffer, pos, totalLen, ssid, ssid.length);
									pos = pos+dlen;
									GoloLog.d("<连接WIFI名称>:"+new String(ssid));
									int passwdlen = (Tools.readbigu16(buffer, pos)-1);
									// A password field of length 1 holds only its terminator. That
									// case stores a null password, so a later query (sub-command
									// 0x02) leaves the password field out.
									if(passwdlen != 0) {
										byte[] passwd = new byte[passwdlen];
										Tools.memset(passwd, (byte)0x30, passwd.length);
										dlen = Tools.readdpustr(buffer, pos, totalLen, passwd, passwd.length);
										// Byte 10 equal to zero stores G3_WIFI_FLAG as false; any
										// other value stores true. The query sub-command reports
										// this back as 0 or 1.
										if(buffer[10] == 0x00){
											GoloLog.d("<临时有效>");
											sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", false).commit();
										}else {
											GoloLog.d("<长期有效>");
											sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", true).commit();
										}
										sleepConfigPreferences.edit().putString("G3_WIFI_SSID", new String(ssid)).commit();
										sleepConfigPreferences.edit().putString("G3_WIFI_PWD", new String(passwd)).commit();
										GoloLog.d("<连接WIFI密码>:******");
									}else {
										if(buffer[10] == 0x00){
											GoloLog.d("<临时有效>");
											sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", false).commit();
										}else {
											GoloLog.d("<长期有效>");
											sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", true).commit();
										}
										sleepConfigPreferences.edit().putString("G3_WIFI_SSID", new String(ssid)).commit();
										sleepConfigPreferences.edit().putString("G3_WIFI_PWD", null).commit();
										GoloLog.d("<连接WIFI密码>:");
									}
									// The message is posted only after all preference writes have
									// been committed.
									Message msg = Message.obtain();
									msg.what = 8;
									msg.obj = true;
									MainService.mHandler.sendMessage(msg);
									// This is the fixed 11-byte acknowledgement: header, length 4,
									// request byte 6 echoed, 0x6F, then the command and
									// sub-command.
									byte[] dataRes = new byte[11];
									dataRes[0] = (byte) 0x55;
									dataRes[1] = (byte) 0xAA;
									dataRes[2] = (byte) 0xF8;
									dataRes[3] = (byte) 0xF0;
									dataRes[4] = (byte) 0x00;
									dataRes[5] = (byte) 0x04;
									dataRes[6] = (byte) buffer[6];
									dataRes[7] = (byte) 0x6F;
									dataRes[8] = (byte) 0x0C;
									dataRes[9] = (byte) 0x00;
									// Reply checksums start from 0xF8 instead of 0xF0 and cover
									// bytes 3 to 9. With byte 6 equal to 0x12, the XOR runs 0x08,
									// 0x08, 0x0C, 0x1E, 0x71, 0x7D, 0x7D, so byte 10 is 0x7D.
									byte sum2 = (byte)0xF8;
									for (int i = 3; i < 10; i++) {
										sum2 ^= dataRes[i];
									}
									dataRes[10] = (byte) (sum2);
									// A reply is sent only when the singleton exists; otherwise
									// the request is still handled but gets no answer.
									if(insWifiServer != null) {
										insWifiServer.send_wifiserver(dataRes, fd);
									}
								}
							}else if(buffer[9] == 0x01) {
								// There is no flag byte in this sub-command, so the serial starts
								// at offset 10.
								int pos = 10;
								int dlen = 0;
								byte[] serialNUM = new byte[12];
								Tools.memset(serialNUM, (byte)0x30, serialNUM.length);
								dlen = Tools.readdpustr(buffer, pos, totalLen, serialNUM, serialNUM.length);
								//取得TCP连接的用户信息
								if(Common.serialNUM != null &&
										Common.serialNUM.equals(new String(serialNUM).trim())) {
									//取消第三方WIFI
									GoloLog.d("<取消第三方WIFI>");
									// The handler message is posted only when
									// Common.CURRENT_NETWORK_TYPE is 1. The acknowledgement is
									// sent either way.
									if(Common.CURRENT_NETWORK_TYPE == 1) {
										GoloLog.d("<准备切换3G>");
										Message msg = Message.obtain();
										msg.what = 8;
										msg.obj = false;
										MainService.mHandler.sendMessage(msg);
									}else {
										GoloLog.d("<不用切换3G>");
									}
									byte[] dataRes = new byte[11];
									dataRes[0] = (byte) 0x55;
									dataRes[1] = (byte) 0xAA;
									dataRes[2] = (byte) 0xF8;
									dataRes[3] = (byte) 0xF0;
									dataRes[4] = (byte) 0x00;
									dataRes[5] = (byte) 0x04;
									dataRes[6] = (byte) buffer[6];
									dataRes[7] = (byte) 0x6F;
									dataRes[8] = (byte) 0x0C;
									dataRes[9] = (byte) 0x01;
									byte sum2 = (byte)0xF8;
									for (int i = 3; i < 10; i++) {
										sum2 ^= dataRes[i];
									}
									dataRes[10] = (byte) (sum2);
									
									if(insWifiServer != null) {
										insWifiServer.send_wifiserver(dataRes, fd);
									}
								}
							}else if(buffer[9] == 0x02) {
								int pos = 10;
								int dlen = 0;
								byte[] serialNUM = new byte[12];
								Tools.memset(serialNUM, (byte)0x30, serialNUM.length);
								dlen = Tools.readdpustr(buffer, pos, totalLen, serialNUM, serialNUM.length);
								//取得TCP连接的用户信息
								if(Common.serialNUM != null &&
										Common.serialNUM.equals(new String(serialNUM).trim())) {
									//查询第三方WIFI信息，查询返回0长度，长度为11，查询返回有信息，长度不定，第11位为WIFI是否有效（1有效，0无效）
									GoloLog.d("<查询第三方WIFI>");
									byte flag = 0x00;
									if(sleepConfigPreferences.getBoolean("G3_WIFI_FLAG", false)){
										flag = 0x01;
									}
									String ssid = sleepConfigPreferences.getString("G3_WIFI_SSID", null);
									String password = sleepConfigPreferences.getString("G3_WIFI_PWD", null);
									byte[] dataRes = null;
									// The 11-byte default is the reply used when no SSID is
									// stored: header and command bytes, then the checksum at byte
									// 10.
									int length = 11;
									//WIFI密码和WIFI设置项都存在
									if(password != null && ssid != null) {
										// With both fields stored, the reply is 10 header bytes, a
										// marker, a flag, then each field as 2 length bytes, its
										// text and a zero, plus the checksum, for s+p+19 bytes.
										// Example: SSID home (4 bytes) and password abc123 (6
										// bytes) give 29 bytes and a length field of 22.
										length = ssid.getBytes().length+13+3+password.getBytes().length+3;
										dataRes = new byte[length];
									}
									//WIFI密码为空，WIFI设置项存在
									else if(password == null && ssid != null){
										// Without a password, the reply ends right after the
										// SSID's zero byte and the checksum, for s+16 bytes.
										length = 13+ssid.getBytes().length+3;
										dataRes = new byte[length];
									}
									//WIFI设置项不存在
									else {
										dataRes = new byte[length];
									}
									dataRes[0] = (byte) 0x55;
									dataRes[1] = (byte) 0xAA;
									dataRes[2] = (byte) 0xF8;
									dataRes[3] = (byte) 0xF0;
									// The length field is always the total size minus 7, which
									// matches how requests are measured.
									Tools.u16endian(dataRes, 4, length-7);
									dataRes[6] = (byte) buffer[6];
									dataRes[7] = (byte) 0x6F;
									dataRes[8] = (byte) 0x0C;
									dataRes[9] = (byte) 0x02;
									// Byte 10 set to 1 marks that details follow. In the 11-byte
									// form, byte 10 holds the checksum instead.
									if(length>11) {
										dataRes[10] = (byte) 0x01;
										dataRes[11] = (byte) flag;
										Tools.u16endian(dataRes, 12, ssid.getBytes().length+1);
										Tools.memcpy(dataRes, 14, ssid.getBytes(), 0, ssid.getBytes().length);
										// The terminator is written explicitly because this reply
										// array is not zero-filled.
										dataRes[14+ssid.getBytes().length] = 0;
										if(password != null) {
											Tools.u16endian(dataRes, 15+ssid.getBytes().length, password.getBytes().length+1);
											Tools.memcpy(dataRes, 17+ssid.getBytes().length, password.getBytes(), 0, password.getBytes().length);
											dataRes[17+ssid.getBytes().length+password.getBytes().length] = 0;
										}
									}
									byte sum2 = (byte)0xF8;
									// The checksum covers every byte from 3 to the last one,
									// whatever the reply length.
									for (int i = 3; i < length-1; i++) {
										sum2 ^= dataRes[i];
									}
									dataRes[length-1] = (byte) (sum2);
									if(insWifiServer != null) {
										insWifiServer.send_wifiserver(dataRes, fd);
									}
								}
							}else if(buffer[9] == 0x03) {
								int pos = 10;
								int dlen = 0;
								byte[] serialNUM = new byte[12];
								Tools.memset(serialNUM, (byte)0x30, serialNUM.length);
								dlen = Tools.readdpustr(buffer, pos, totalLen, serialNUM, serialNUM.length);
								pos = pos+dlen;
								//取得TCP连接的用户信息
								byte[] ssid = new byte[(Tools.readbigu16(buffer, pos)-1)];
								Tools.memset(ssid, (byte)0x30, ssid.length);
								dlen = Tools.readdpustr(buffer, pos, totalLen, ssid, ssid.length);
								pos = pos+dlen;
								String ssidString1 = new String(ssid);
								String ssidString = sleepConfigPreferences.getString("G3_WIFI_SSID", null);
								byte[] password = new byte[(Tools.readbigu16(buffer, pos)-1)];
								Tools.memset(password, (byte)0x30, password.length);
								dlen = Tools.readdpustr(buffer, pos, totalLen, password, password.length);
								// Deletion needs both a matching serial and an SSID equal to the
								// stored one. A different or absent stored SSID means nothing
								// changes and no reply is sent.
								if(Common.serialNUM != null &&
										Common.serialNUM.equals(new String(serialNUM).trim())&&
										ssidString1 != null && ssidString1.equals(ssidString)) {
									//删除第三方WIFI连接信息,判断删除的名称是否和已存的一致，一致则删除
									GoloLog.d("<删除第三方WIFI>");
									GoloLog.d("<删除WIFI名称>:"+ssidString1);
									GoloLog.d("<删除WIFI密码>:******");
									sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", false).commit();
									sleepConfigPreferences.edit().putString("G3_WIFI_SSID", null).commit();
									sleepConfigPreferences.edit().putString("G3_WIFI_PWD", null).commit();
									if(Common.CURRENT_NETWORK_TYPE == 1) {
										GoloLog.d("<准备切换3G>");
										Message msg = Message.obtain();
										msg.what = 8;
										msg.obj = false;
										MainService.mHandler.sendMessage(msg);
									}else {
										GoloLog.d("<不用切换3G>");
									}
									byte[] dataRes = new byte[11];
									dataRes[0] = (byte) 0x55;
									dataRes[1] = (byte) 0xAA;
									dataRes[2] = (byte) 0xF8;
									dataRes[3] = (byte) 0xF0;
									dataRes[4] = (byte) 0x00;
									dataRes[5] = (byte) 0x04;
									dataRes[6] = (byte) buffer[6];
									dataRes[7] = (byte) 0x6F;
									dataRes[8] = (byte) 0x0C;
									dataRes[9] = (byte) 0x03;
									byte sum2 = (byte)0xF8;
									for (int i = 3; i < 10; i++) {
										sum2 ^= dataRes[i];
									}
									dataRes[10] = (byte) (sum2);
									if(insWifiServer != null) {
										insWifiServer.send_wifiserver(dataRes, fd);
									}
								}
							}
						}else {
							// For these commands, dlen is used only by 0x05, which reads its
							// values just after the serial field.
							int pos = 9;
							byte[] serialNUM = new byte[12];
							Tools.memset(serialNUM, (byte)0x30, serialNUM.length);
							int dlen = Tools.readdpustr(buffer, pos, totalLen, serialNUM, serialNUM.length);
							if(Common.serialNUM != null &&
									Common.serialNUM.equals(new String(serialNUM).trim())) {
								// Commands not listed here fall to the default and get no reply.
								switch(buffer[8]){
									case 0x01:{
										//写WIFI开启密码
										SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
										// This runs only while passwdFlag is true, which is also
										// the default when it is unset. It empties the stored
										// password and sets the flag to false, so a repeat request
										// after that gets no reply.
										if(wifiConfigPreferences.getBoolean("passwdFlag", true)){
											wifiConfigPreferences.edit().putBoolean("passwdFlag", false).commit();
											wifiConfigPreferences.edit().putString("passwdNum","").commit();
											//发送成功
											byte[] dataRes = new byte[11];
											dataRes[0] = (byte) 0x55;
											dataRes[1] = (byte) 0xAA;
											dataRes[2] = (byte) 0xF8;
											dataRes[3] = (byte) 0xF0;
											dataRes[4] = (byte) 0x00;
											dataRes[5] = (byte) 0x04;
											dataRes[6] = (byte) buffer[6];
											dataRes[7] = (byte) 0x6F;
											dataRes[8] = (byte) 0x01;
											dataRes[9] = (byte) 0x00;
											byte sum2 = (byte)0xF8;
											for (int i = 3; i < 10; i++) {
												sum2 ^= dataRes[i];
											}
											dataRes[10] = (byte) (sum2);
											if(insWifiServer != null) {
												insWifiServer.send_wifiserver(dataRes, fd);
											}
											GoloLog.i("【置WIFI开放密码成功】");
										}
									}
									break;
									case 0x03:{
										//修改WIFI开启密码
										SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
										//修改成功
										int wifiPasswdlen = Tools.readbigu16(buffer, 24)-1;
										// The field is read at the fixed offset 24, not at pos
										// plus dlen, so the request's serial field must end
										// exactly there. The flag is set to true and the trimmed
										// text is stored.
										byte[] passwordOld = new byte[wifiPasswdlen];
										Tools.memset(passwordOld, (byte)0x30, passwordOld.length);
										Tools.readdpustr(buffer, 24, totalLen, passwordOld, passwordOld.length);
										wifiConfigPreferences.edit().putBoolean("passwdFlag", true).commit();
										wifiConfigPreferences.edit().putString("passwdNum", new String(passwordOld).trim()).commit();
										byte[] dataRes = new byte[11];
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										dataRes[4] = (byte) 0x00;
										dataRes[5] = (byte) 0x04;
										dataRes[6] = (byte) buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x03;
										dataRes[9] = (byte) 0x00;
										byte sum2 = (byte)0xF8;
										for (int i = 3; i < 10; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[10] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										GoloLog.i("【修改WIFI密码成功】");
									}
									break;
									case 0x04:{
										//读WIFI开启密码
										SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
										// When nothing is stored, a fixed default string is
										// returned.
										String wifiPasswd1 = wifiConfigPreferences.getString("passwdNum","1234567890");
										// The reply size is p+14: 10 header bytes, 2 length bytes,
										// p text bytes, a zero terminator and the checksum.
										// Example: a 10-byte password gives 24 bytes, a length
										// field of 17, a field length of 11 and the checksum at
										// byte 23.
										byte[] dataRes = new byte[wifiPasswd1.getBytes().length+11+1+2];
										// The zero fill supplies the terminator at 12+p, which the
										// copy below does not write.
										Tools.memset(dataRes, (byte)0, dataRes.length);
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										Tools.u16endian(dataRes, 4, 6+1+wifiPasswd1.getBytes().length);
										dataRes[6] = (byte)  buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x04;
										dataRes[9] = (byte) 0x00;
										int dlen1 = wifiPasswd1.getBytes().length+1;
										Tools.u16endian(dataRes, 10, dlen1);
										Tools.memcpy(dataRes, 12, wifiPasswd1.getBytes(), dlen1-1);
										byte sum2 = (byte)0xF8;
										// The checksum covers bytes 3 through 11+dlen1, so it
										// includes the terminator.
										for (int i = 3; i < 12+dlen1; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[12+dlen1] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										GoloLog.i("【读取WIFI密码成功】");
									}
									break;
									case 0x05: {
										//设置设备休眠时间
										int sleeptime = Tools.readlittleu16(buffer, pos+dlen);
										int sleepCount = buffer[pos+dlen+2]&0xff;
										GoloLog.i("【设置休眠时间】："+sleeptime);
										// Values up to 60 are accepted; larger ones get result
										// byte 0x01 and change nothing. Example: 10 minutes
										// becomes 600000 ms.
										if(sleeptime<=60) {
											if(sleepCount == 0) {
												sleepConfigPreferences.edit().putInt("sleeptime", sleeptime*60*1000).commit();
												GoloLog.i("【设置有效次数：永久有效】");
											}else {
												GoloLog.i("【设置有效次数：单次有效】");
											}
											Common.basetime = sleeptime*60*1000;
											// Common.currentGoloState is reset on every accepted
											// value, whether or not it was persisted.
											Common.currentGoloState = 0;
											byte[] dataRes = new byte[11];
											dataRes[0] = (byte) 0x55;
											dataRes[1] = (byte) 0xAA;
											dataRes[2] = (byte) 0xF8;
											dataRes[3] = (byte) 0xF0;
											dataRes[4] = (byte) 0x00;
											dataRes[5] = (byte) 0x04;
											dataRes[6] = (byte) buffer[6];
											dataRes[7] = (byte) 0x6F;
											dataRes[8] = (byte) 0x05;
											dataRes[9] = (byte) 0x00;
											byte sum2 = (byte)0xF8;
											for (int i = 3; i < 10; i++) {
												sum2 ^= dataRes[i];
											}
											dataRes[10] = (byte) (sum2);
											if(insWifiServer != null) {
												insWifiServer.send_wifiserver(dataRes, fd);
											}
											GoloLog.i("【设置休眠时间成功】");
										}else {
											GoloLog.i("【设置休眠时间有误】");
											byte[] dataRes = new byte[11];
											dataRes[0] = (byte) 0x55;
											dataRes[1] = (byte) 0xAA;
											dataRes[2] = (byte) 0xF8;
											dataRes[3] = (byte) 0xF0;
											dataRes[4] = (byte) 0x00;
											dataRes[5] = (byte) 0x04;
											dataRes[6] = (byte) buffer[6];
											dataRes[7] = (byte) 0x6F;
											dataRes[8] = (byte) 0x05;
											dataRes[9] = (byte) 0x01;
											byte sum2 = (byte)0xF8;
											for (int i = 3; i < 10; i++) {
												sum2 ^= dataRes[i];
											}
											dataRes[10] = (byte) (sum2);
											if(insWifiServer != null) {
												insWifiServer.send_wifiserver(dataRes, fd);
											}
										}
									}
									break;
									case 0x06: {
										//读取设备休眠时间
										byte[] dataRes = new byte[11+2];
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										dataRes[4] = (byte) 0x00;
										dataRes[5] = (byte) 0x06;
										dataRes[6] = (byte) buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x06;
										dataRes[9] = (byte) 0x00;
										// Minutes are sent low byte first at bytes 10 and 11, and
										// the length field is 6 (13 minus 7). A basetime of 0 is
										// reported as 300000 ms, which is 5 minutes. Example:
										// 600000 ms gives 10, sent as 0x0A 0x00.
										dataRes[10] = (byte)(((Common.basetime==0?300000:Common.basetime)/(1000*60))&0xFF);
										dataRes[11] = (byte)((((Common.basetime==0?300000:Common.basetime)/(1000*60))>>8)&0xFF);
										byte sum2 = (byte)0xF8;
										for (int i = 3; i < 12; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[12] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										GoloLog.i("读取休眠时间："+Tools.bytesToHexString(dataRes));
										GoloLog.i("【获取当前休眠时间成功】");
									}
									break;
									case 0x08:{
										//读WIFI名称
										SharedPreferences conferPreferencesReady = context.getSharedPreferences("SERIAL_NUM", Context.MODE_PRIVATE);
										// The SSID default is built from a logical serial kept in
										// the SERIAL_NUM preferences, falling back to
										// Common.serialNUM.
										String serialnum_logical = conferPreferencesReady.getString("serialNUM_logical", Common.serialNUM);
										SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
										//应答：返回SSID名称
										String wifissidNum1 = wifiConfigPreferences.getString("ssidNum","golo"+serialnum_logical);
										// The layout matches command 0x04: header, 2 length bytes,
										// the SSID, a zero left by the memset, then the checksum.
										byte[] dataRes = new byte[wifissidNum1.getBytes().length+11+1+2];
										Tools.memset(dataRes, (byte)0, dataRes.length);
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										Tools.u16endian(dataRes, 4, 6+1+wifissidNum1.getBytes().length);
										dataRes[6] = (byte) buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x08;
										dataRes[9] = (byte) 0x00;
										int dlen1 = wifissidNum1.getBytes().length+1;
										Tools.u16endian(dataRes, 10, dlen1);
										Tools.memcpy(dataRes, 12, wifissidNum1.getBytes(), dlen1-1);
										byte sum2 = (byte)0xF8;
										for (int i = 3; i < 12+dlen1; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[12+dlen1] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										GoloLog.i("【读取WIFI名称成功】");
									}
									break;
									case 0x09: {
										//写修改WIFI名称
										SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
										// As in command 0x03, the field is read at the fixed
										// offset 24, regardless of dlen.
										int wifiSsidlen = Tools.readbigu16(buffer, 24)-1;
										byte[] ssid = new byte[wifiSsidlen];
										Tools.memset(ssid, (byte)0x30, ssid.length);
										Tools.readdpustr(buffer, 24, totalLen, ssid, ssid.length);
										
										wifiConfigPreferences.edit().putString("ssidNum", new String(ssid).trim()).commit();
										byte[] dataRes = new byte[11];
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										dataRes[4] = (byte) 0x00;
										dataRes[5] = (byte) 0x04;
										dataRes[6] = (byte)  buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x09;
										dataRes[9] = (byte) 0x00;
										byte sum2 = (byte)0xF8;
										for (int i = 3; i < 10; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[10] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										GoloLog.i("【修改WIFI名称成功】");
									}
									break;
									case 0x0A:
										{
										//写修改WIFI名称和密码
										
										SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
										int wifiSsidlen = Tools.readbigu16(buffer, 24)-1;
										byte[] ssid = new byte[wifiSsidlen];
										Tools.memset(ssid, (byte)0x30, ssid.length);
										Tools.readdpustr(buffer, 24, totalLen, ssid, ssid.length);
										
										// The password field follows the SSID field's 2 length
										// bytes, wifiSsidlen text bytes and one terminator, hence
										// 24+wifiSsidlen+3. Example: a 4-byte SSID puts the
										// password length at 31.
										int wifiPasswdlen = Tools.readbigu16(buffer, 24+wifiSsidlen+3)-1;
										byte[] passwd = new byte[wifiPasswdlen];
										Tools.memset(passwd, (byte)0x30, passwd.length);
										Tools.readdpustr(buffer, 24+wifiSsidlen+3, totalLen, passwd, passwd.length);
										
										wifiConfigPreferences.edit().putString("ssidNum", new String(ssid).trim()).commit();
										// Setting passwdFlag to true lets a later command 0x01
										// empty the password again.
										wifiConfigPreferences.edit().putBoolean("passwdFlag", true).commit();
										wifiConfigPreferences.edit().putString("passwdNum", new String(passwd).trim()).commit();
										GoloLog.i("【WIFI名称】"+new String(ssid).trim());
										GoloLog.i("【WIFI密码】******");
										byte[] dataRes = new byte[11];
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										dataRes[4] = (byte) 0x00;
										dataRes[5] = (byte) 0x04;
										dataRes[6] = (byte)  buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x0A;
										dataRes[9] = (byte) 0x00;
										byte sum2 = (byte)0xF8;
										for (int i = 3; i < 10; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[10] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										GoloLog.i("【修改WIFI名称和密码成功】");
									}
									break;
									case 0x0B:
									{
										//固件自主测试，仅在空闲且下载版本不低于16.2时执行
										if(Common.firVoluntarilyTestFlag
											||Double.valueOf(Common.downloadVersion.substring(1)) < 16.2
											||Common.DPU_SLEEP_FLAG
											||Common.isUpdateingFlag
											||Common.actionTypeFlag1
											||Common.frockTestCmd
											||Common.newAgingModeFlag
											) {
											// Reached when any busy flag is set, or when the
											// number parsed from Common.downloadVersion after its
											// first character is below 16.2. The request then gets
											// no reply. A null or non-numeric version throws, and
											// the outer catch ends handling.
											break;
										}
										// Setting the flag makes later 0x0B requests stop at the
										// check above for as long as it stays set.
										Common.firVoluntarilyTestFlag = true;
										Common.firVoluntarilyTestFD = fd;
										// Pending SENDFIR_TEST messages are removed before a new
										// one is posted 5000 ms later, so this path never queues
										// two at once.
										MainService.mHandler.removeMessages(MainHandler.SENDFIR_TEST);
										byte[] dataRes = new byte[11];
										dataRes[0] = (byte) 0x55;
										dataRes[1] = (byte) 0xAA;
										dataRes[2] = (byte) 0xF8;
										dataRes[3] = (byte) 0xF0;
										dataRes[4] = (byte) 0x00;
										dataRes[5] = (byte) 0x04;
										dataRes[6] = (byte) buffer[6];
										dataRes[7] = (byte) 0x6F;
										dataRes[8] = (byte) 0x0B;
										dataRes[9] = (byte) 0x00;
										byte sum2 = (byte)0xF8;
										for (int i = 3; i < 10; i++) {
											sum2 ^= dataRes[i];
										}
										dataRes[10] = (byte) (sum2);
										if(insWifiServer != null) {
											insWifiServer.send_wifiserver(dataRes, fd);
										}
										// The acknowledgement is sent before the test command goes
										// to the UART.
										MainService.uart.sendFirVoluntarilyTest();
										MainService.mHandler.sendEmptyMessageDelayed(MainHandler.SENDFIR_TEST, 5000L);
									}
									break;
									default:
										break;
								}
							}
						}
					}catch (Exception e) {
						// Any exception from parsing, preferences or the handler ends handling of
						// this frame without sending a reply.
						e.printStackTrace();
					}
				}
			}
		}
	}
	public static void state_wifiserver(byte partid) {
		
	}
}
