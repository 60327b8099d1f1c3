/*
 * Static helpers for the service. They cover byte-order readers and writers and hex conversions
 * for packing protocol frames, digest helpers, shell and sysfs writes for GPIO and sensor
 * registers, and plain HTTP GET and POST calls. The rest drives device state kept in static fields
 * of Common, Constant and MainService: sleep and dormancy steps, handler-message cleanup,
 * thread-pool shutdown, trip start and end packets, and alarm packets. Link packets built here go
 * through four static synchronized send methods that wrap the bytes and hand them to
 * MainService.mWlanDataExchange. Most methods need MainService.mContext and MainService.mHandler
 * to be set first. Trip state is stored in SharedPreferences so a trip can still be settled after
 * a disconnect or sleep.
 */
package com.renvenix.golo.tools;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.StartBroadCast;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.common.SetUrl;
import com.renvenix.golo.wlan.HostAddress;
import com.renvenix.golo.gps.GPSInfo;
import com.renvenix.golo.thread_manager.LEDThread;
import com.renvenix.golo.uart.TripInfo;
import com.renvenix.golo.wlan.GPSPackage;
import com.renvenix.golo.wlan.PingPackage;
import com.renvenix.golo.wlan.TripPackage;
import com.renvenix.golo.wlan.WlanDataExchange;
import com.renvenix.golo.wlan.WlanPackage;
import com.renvenix.golo.wlan.WlanSend;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 包下名称：com.renvenix.golo.tools
 * 类名称：Tools
 * -----------------------------------------------------------------------
 * UART协议中的一些需要转换函数放在这个类里面
 *
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class Tools {
	
	// Widths in bytes of one-, two- and four-byte protocol fields.
	public static final int LEN_CHAR = 1;
	public static final int LEN_SHORT = 2;
	public static final int LEN_LONG = 4;
	/**
	 * 对GPIO的IO口操作的一些相关定义
	 */
	
	private static final String GPIO_NUM = "/sys/class/leds/flashlight/gpionum";
	// setGpio writes the pin selector to GPIO_NUM and then the level to GPIO_STATE, so these two
	// sysfs files are always written as a pair and in that order.
	private static final String GPIO_STATE = "/sys/class/leds/flashlight/gpiostate";
	// Payloads for the state file; setGpio(int, boolean) picks GPIO_ON for true and GPIO_OFF for
	// false.
	private final static byte[] GPIO_ON = {}; 
	private final static byte[] GPIO_OFF = {'0'}; 
	// Scratch value written by sendToDpuEndGpsPackage just before it is passed to the UART, in
	// seconds.
	private static long time;
	// Maps a pin id to the bytes written to the pin-number file. setGpio(int, boolean) looks ids
	// up here, and an id with no entry gives null, so that call does nothing.
	public static SparseArray<byte[]> gpio = new SparseArray<byte[]>(7){
			{
				put(72, new byte[]{});
				put(76, new byte[]{});
				put(77, new byte[]{'7', '7'});
				put(79, new byte[]{'7', '9'});
				put(83, new byte[]{});
				put(84, new byte[]{});
				put(90, new byte[]{});
			}
	};
	
	// Reads two bytes at pos as an unsigned big-endian value in 0..65535. The & 0xff keeps
	// negative bytes from sign-extending: {0x01, 0x2C} gives 0x012C = 300. Gives the same result
	// as readbigu16.
	public static int readdpushort(byte[] buf, int pos)
	{
		int data = 0;
		data |= ((buf[pos + 0] & 0xff) << 8);
		data |= ((buf[pos + 1] & 0xff) << 0);
		return data;
	}

	// Little-endian: the byte at pos is the low byte, so {0x2C, 0x01} gives 300.
	public static int readlittleu16(byte[]buf, int pos)
	{
		int data = 0;
		data |= ((buf[pos + 1] & 0xff) << 8);
		data |= ((buf[pos + 0] & 0xff) << 0);
		return data;
	}

	// Big-endian, identical in result to readdpushort.
	public static int readbigu16(byte[]buf, int pos)
	{
		int data = 0;
		data |= ((buf[pos + 0] & 0xff) << 8);
		data |= ((buf[pos + 1] & 0xff) << 0);
		return data;
	}

	// Reads four bytes big-endian into a long. The top byte is widened to long before the 24-bit
	// shift, so a set high bit stays positive: {0xFF, 0, 0, 1} gives 4278190081, not a negative
	// int. The lower shifts of at most 16 bits cannot reach the int sign bit, so casting after
	// shifting is harmless there.
	public static long readdpulong(byte[] buf, int pos)
	{
		long data = 0;
		data |= ((long) (buf[pos + 0] & 0xff) << 24);
		data |= (long) ((buf[pos + 1] & 0xff) << 16);
		data |= (long) ((buf[pos + 2] & 0xff) << 8);
		data |= (long) ((buf[pos + 3] & 0xff) << 0);
		return data;
	}

	// Little-endian four bytes: pos holds the least significant byte, so {1, 0, 0, 0} gives 1,
	// unsigned in a long.
	public static long readlittleu32(byte[] buf, int pos)
	{
		long data = 0;
		data |= ((long) (buf[pos + 3] & 0xff) << 24);
		data |= (long) ((buf[pos + 2] & 0xff) << 16);
		data |= (long) ((buf[pos + 1] & 0xff) << 8);
		data |= (long) ((buf[pos + 0] & 0xff) << 0);
		return data;
	}

	// Same result as readdpulong, big-endian and unsigned.
	public static long readbigu32(byte[] buf, int pos)
	{
		long data = 0;
		data |= ((long) (buf[pos + 0] & 0xff) << 24);
		data |= (long) ((buf[pos + 1] & 0xff) << 16);
		data |= (long) ((buf[pos + 2] & 0xff) << 8);
		data |= (long) ((buf[pos + 3] & 0xff) << 0);
		return data;
	}

	// Writes the low 32 bits of data with the least significant byte first and drops any higher
	// bits: 300 becomes {0x2C, 0x01, 0, 0}.
	public static void u32little(byte[] buf, int pos, long data)
	{
		buf[pos] = (byte) (data & 0xff);
		buf[pos + 1] = (byte) ((data >> (8 * 1)) & 0xff);
		buf[pos + 2] = (byte) ((data >> (8 * 2)) & 0xff);
		buf[pos + 3] = (byte) ((data >> (8 * 3)) & 0xff);
		
	}

	// Writes the low 16 bits low byte first; higher bits are dropped, so 65536 is written as {0,
	// 0}.
	public static void u16little(byte[] buf, int pos, int data)
	{
		buf[pos] = (byte) (data & 0xff);
		buf[pos + 1] = (byte) ((data >> (8 * 1)) & 0xff);
	}

	// Big-endian two-byte write, the inverse of readdpushort: 300 becomes 0x01 at pos and 0x2C at
	// pos+1. Frames in this class use it for their length fields.
	public static void u16endian(byte[] buf, int pos, int data)
	{
		buf[pos + 1] = (byte) (data & 0xff);
		buf[pos] = (byte) ((data >> (8 * 1)) & 0xff);
	}
	
	// Big-endian four-byte write, the inverse of readbigu32: 300 becomes {0, 0, 0x01, 0x2C}.
	public static void u32endian(byte[] buf, int pos, long data)
	{
		buf[pos + 3] = (byte) (data & 0xff);
		buf[pos + 2] = (byte) ((data >> (8 * 1)) & 0xff);
		buf[pos + 1] = (byte) ((data >> (8 * 2)) & 0xff);
		buf[pos] = (byte) ((data >> (8 * 3)) & 0xff);
	}

	// Stores the IEEE 754 bit pattern of val little-endian: 1.0f has bits 0x3F800000 and is
	// written as {0x00, 0x00, 0x80, 0x3F}.
	public static void appendFloat(float val, byte[] data, int pos)
	{
		long i = Float.floatToIntBits(val);
		data[pos] = (byte)((i >> 0) & 0xff);
		data[pos+1] = (byte)((i >> 8) & 0xff);
		data[pos+2] = (byte)((i >> 16) & 0xff);
		data[pos+3] = (byte)((i >> 24) & 0xff);
	}

	// Writes exactly count bytes into dst starting at pos. It copies as many as src still has from
	// start, capped at count, and zero-fills the rest. Example: src of length 3, start 0, count 5
	// gives the three source bytes followed by two zeros. dst must have room for pos + count
	// bytes.
	public static void memcpy(byte[] dst, int pos, byte[] src, int start, int count)
	{
		int i;
		int len = 0;
		len = src.length-start;
		if(len > count)
		{
			len = count;
		}
		
		for (i = 0; i < len; i++)
		{
			dst[pos + i] = src[i+start];
		}
		// Runs only when src ran short, padding the field to its full count.
		for (i = len; i < count; i++)
		{
			dst[pos + i] = 0;
		}
	}
	
	// Copies from the start of src, with the same zero padding up to count.
	public static void memcpy(byte[] dst, int pos, byte[] src, int count)
	{
		memcpy(dst, pos, src, 0, count);
	}

	// Copies all of src; count equals src.length, so no padding happens.
	public static void memcpy(byte[] dst, int pos, byte[] src)
	{
		memcpy(dst, pos, src, 0, src.length);
	}

	// Always fills from index 0; there is no offset, only the first len bytes change.
	public static void memset(byte[] dst, byte data, int len)
	{
		int i;
		for (i = 0; i < len; i++)
		{
			dst[i] = data;
		}
	}

	// Size of a string field on the link: its characters plus one for a terminating zero byte, so
	// "abc" gives 4. Frame builders size the array with it and copy only the characters, leaving
	// the last byte zero from allocation.
	public static int dpustrlen(String str)
	{
		return str.length() + 1;
	}
	
	//计算数组的md5值
	public static String MD5(byte[] src,int pos, int count, String ver){
		// Digests count bytes of src from pos, then the bytes of ver, using the algorithm named in
		// getInstance, and builds the text by formatting each digest byte in turn. On
		// NoSuchAlgorithmException it logs and returns the reset string instead of throwing.
		int i=0;
		byte[] tmpByte = new byte[count];
		// The copy isolates the slice so only src[pos .. pos+count) is hashed; pos + count beyond
		// src.length throws.
		System.arraycopy(src, pos, tmpByte, 0, count);
		String mString = ""; 
		MessageDigest md = null; 
		try {
			md = MessageDigest.getInstance("");
			md.reset(); 
			md.update(tmpByte); 
			md.update(ver.getBytes());
			byte[] hashValue = md.digest(); 
			for(i=0; i<hashValue.length; i++) { 
				mString += String.format("", hashValue[i]); 
			} 
		} catch (NoSuchAlgorithmException e) { 
			GoloLog.e("", e);
			e.printStackTrace(); 
			mString = "";
		} 
		return mString;
	}

	// Parses a length-prefixed field: a two-byte big-endian length at rpos, then that many bytes.
	// Returns the bytes consumed, len + 2, or 0 when dpos is 0, when fewer than two bytes lie
	// before end, or when the body would pass end. Example: src {0x00, 0x04, 'a', 'b', 'c', 0},
	// rpos 0, end 6 reads len 4, finds 4 bytes left, and returns 6.
	public static int readdpustr(byte[] src, int rpos, int end, byte[] dst, int dpos){
		// first count 2byte put data length
		if (dpos == 0){
			return 0;
		}

		if (end - rpos < 2){
			return 0;
		}

		int len = readdpushort(src, rpos);
		rpos += 2;

		if(end - rpos < len ){
			return 0;
		}

		System.arraycopy(src, rpos, dst, 0, (len - 1) <= dpos ? len - 1 : len);

		return len + 2;
	}

	//合并两个byte数组
	public static byte[] appendByteArray(byte[] des, byte[] src) {
		// Both inputs must be non-empty or IllegalArgumentException is thrown; the result is a new
		// array holding des followed by src.
		if (des.length <= 0 || src.length <= 0) {
			throw new IllegalArgumentException("");
		}
		byte[] newByte = new byte[des.length + src.length];
		System.arraycopy(des, 0, newByte, 0, des.length);
		System.arraycopy(src, 0, newByte, des.length, src.length);
		return newByte;
	}
	
	/**
	 * 字节数组转为16进制字符串
	 * @param src
	 * @return String
	 */
	public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns an empty string rather than throwing.
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            // The mask gives 0..255, so toHexString never yields a sign-extended ffffffxx string;
            // one-digit values get a leading zero, so 0x0A becomes 0a.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
	
	/**
	 * 字节数组的字符串格式打印转换方法
	 * @param src
	 * @return
	 */
	public static String bytesToHexStringTemp(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            // Same as bytesToHexString, but every pair including the last is followed by a space:
            // {0x0A, 0xFF} gives "0a ff ".
            stringBuilder.append(hv+" ");
        }
        return stringBuilder.toString();
    }
	
	/**
	 * 字节转为16进制字符串
	 * @param src
	 * @return String
	 */
	public static String byteToHexString(byte src) {
        // Two lowercase hex digits for one byte: -1 gives ff and 5 gives 05.
        StringBuilder stringBuilder = new StringBuilder("");
        int v = src & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() < 2) {
            stringBuilder.append(0);
        }
        stringBuilder.append(hv);
        return stringBuilder.toString();
    }
	
	/*
	 * 将数据的bit6清零后，把十六进制字符串按十进制解析
	 */
	public static int byteToHexStringForGolo5(byte src) {
		 StringBuilder stringBuilder = new StringBuilder("");
		 // 0xBF clears bit 6, and the two hex digits are then parsed as decimal, so each nibble
		 // counts as one decimal digit. 0x59 gives 59; 0x65 has bit 6 set, becomes 0x25 and gives
		 // 25. A nibble above 9 leaves a letter in the text, and Integer.valueOf throws
		 // NumberFormatException.
		 int v = src & 0xBF;
	     String hv = Integer.toHexString(v);
	     if (hv.length() < 2) {
	    	 stringBuilder.append(0);
	     }
	     stringBuilder.append(hv);
		 return Integer.valueOf(stringBuilder.toString());
	}
	
	/**
	 * 字节转为10进制int
	 * @param src
	 * @return
	 */
	public static int byteToInt(byte src) {
		// Unsigned value of a byte, 0..255; -1 gives 255.
		return src & 0xff;
	}
	
	/*
	 * byte数组转int
	 */
	public static int toInt(byte[] datas) {
		 // Little-endian: datas[0] is the least significant byte, so {0x2C, 0x01} gives 300. Meant
		 // for at most four bytes; with four, a top byte of 0x80 or more gives a negative int.
		 int result = 0;
		 for (int i = 0; i < datas.length; i++) {
			 result += (datas[i] & 0xff) << (i * 8);
		 }
		 return result;
	}
	
	/**
	 * 字节数组转为整型（大端）
	 * @param src 字节数组
	 * @param offset 开始位置
	 * @return
	 */
	public static int bytesToInt(byte[] src, int offset) {  
        // Big-endian signed int from four bytes at offset; the top bit of src[offset] becomes the
        // sign, so {0xFF, 0xFF, 0xFF, 0xFF} gives -1.
        int value= (((src[offset] & 0xFF)<<24) 
                | ((src[offset+1] & 0xFF)<<16) 
                | ((src[offset+2] & 0xFF)<<8) 
                | (src[offset+3] & 0xFF));  
        return value;  
	}  
	
	/**
	 * int转16进制比特
	 * @param id
	 * @return
	 */
	public static byte[] intToHexBytes(int id){
		// Pads the hex text to at least two digits, then turns each pair into a byte: 5 becomes
		// "05" and {0x05}, and 0x1234 becomes {0x12, 0x34}. With an odd digit count above two, the
		// last digit is left over by hexStringToBytes, so 0x123 gives {0x12}.
		String idPlus = Integer.toHexString(id);
		for (int i = idPlus.length(); i < 2; i++) {
			idPlus = "0"+idPlus;
		}
		return hexStringToBytes(idPlus);
	}
	
	// Left-pads to eight hex digits, so the result is four big-endian bytes: 300 gives {0, 0,
	// 0x01, 0x2C}. A negative int already has eight digits, and -1 gives four 0xFF bytes.
	public static byte[] intToFourHexBytes(int id){
		String idPlus = Integer.toHexString(id);
		for (int i = idPlus.length(); i < 8; i++) {
			idPlus = "0"+idPlus;
		}
		return hexStringToBytes(idPlus);
	}
	
	// Left-pads a single digit to two, then right-pads with zeros to eight digits, so the value
	// sits in the leading bytes: 5 gives "05000000" = {0x05, 0, 0, 0}, and 0x123 gives "12300000"
	// = {0x12, 0x30, 0, 0}.
	public static byte[] intToFourHexBytesTwo(int id){
		String idPlus = Integer.toHexString(id);
		int i = idPlus.length();
		if(i<2){
			idPlus = "0"+idPlus;
			i = idPlus.length();
		}
		for (; i < 8; i++) {
			idPlus = idPlus+"0";
		}
		return hexStringToBytes(idPlus);
	}
	
	// One byte from the first two hex digits: 5 gives 0x05, and 0x1FF gives 0x1F because the extra
	// digit is ignored.
	public static byte intToHexByte(int id){
		String idPlus = Integer.toHexString(id);
		for (int i = idPlus.length(); i < 2; i++) {
			idPlus = "0"+idPlus;
		}
		return hexStringToByte(idPlus);
	}
	
	/** 
     * 将16进制的字符串转换成byte数组 
     * 
     * @param hexString 
     *            the hex string 
     * @return byte[] 
     */ 
	@SuppressLint("DefaultLocale")
	public static byte[] hexStringToBytes(String hexString) { 
        // Null or empty input gives a zero-length array. Otherwise every two characters form one
        // byte, high nibble first, and an odd trailing character is ignored, so "ABC" gives
        // {0xAB}.
        if (hexString == null || hexString.equals("")) { 
            return new byte[0]; 
        } 
        // Upper-casing is required because charToByte only finds A-F, so "ab" and "AB" both give
        // 0xAB.
        hexString = hexString.toUpperCase(); 
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray(); 
        byte[] d = new byte[length]; 
	        for (int i = 0; i < length; i++) {
	            int pos = i * 2;
	            d[i] = (byte) (charToByte(hexChars[pos]) << 4 |
	            		charToByte(hexChars[pos + 1])); 
	        } 
        return d; 
    }
	
	@SuppressLint("DefaultLocale")
	public static byte hexStringToByte(String hexString) { 
        // Same parsing as hexStringToBytes, but only the first byte is returned. It needs at least
        // two characters, since with fewer d is empty and d[0] throws.
        hexString = hexString.toUpperCase(); 
        int length = hexString.length() / 2; 
        char[] hexChars = hexString.toCharArray(); 
        byte[] d = new byte[length]; 
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 |
            		charToByte(hexChars[pos + 1])); 
        } 
        return d[0]; 
    } 
	
	/**
	 * 
	 * 时间打印进行格式转化
	 */
	public static void printTime(long time){
		// Formats a millisecond epoch time in the device's default time zone and logs it at info
		// level.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		Date date = new Date(time);
		String datetime = df.format(date);
		GoloLog.i(""+datetime);
	}
	
	// Index in the digit string: 0..15 for 0-9 and A-F, and -1 for anything else, including
	// lower-case letters. That is why callers upper-case first.
	private static byte charToByte(char c) { 
        return (byte) "0123456789ABCDEF".indexOf(c); 
	} 
	
	/**
	 * Int类型的ip地址转string类型的ip地址
	 * @param i
	 * @return
	 */
	public static String int2IP(int i) {  
	    return ""+(i&0xFF)+"."+((i>>8)&0xFF)+"."+((i>>16)&0xFF)+"."+(i>>24&0xFF);  
	}
	
	/**
	 * 判断当前时间与设定的时间差值是否超过一年
	 * @return 超过一年返回true，否则返回false
	 */
	public static boolean compareWithBasetime(){
		boolean flag = false;
		// Works in epoch seconds; 31536000 is 365 × 86400, so the result is true once more than
		// 365 days have passed since this fixed base.
		long basetime = 1370016000;
		long timeCur = (System.currentTimeMillis()/1000);
		if (timeCur - basetime > 31536000) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 获取（ByteArrayList）文件内容的md5
	 * @param byteArrayList
	 * @return
	 */
	public static String getFileContentMD5Str(List<byte[]> byteArrayList, int len){
		// Joins the chunks in list order into a len-byte buffer and returns the lowercase hex MD5
		// of the whole buffer. len must be at least the total chunk length or arraycopy throws. If
		// len is larger, the trailing zero bytes are hashed too, and a null or empty list hashes
		// len zeros. Any exception is logged and null is returned.
		byte[] tByteArray = new byte[len];
		int tmpLen = 0;
		if(byteArrayList != null && byteArrayList.size() > 0){
			for(int i = 0;i < byteArrayList.size(); i++){
				byte[] tempByte = byteArrayList.get(i);
				for(int j = 0; j < tempByte.length; j++){
					System.arraycopy(tempByte, 0, tByteArray, tmpLen, tempByte.length);
				}
				tmpLen += tempByte.length;
			}
		}
		String md5 = null;
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("MD5");
			messageDigest.update(tByteArray);
			byte[] byteDigest = messageDigest.digest();
			char str[] = new char[byteDigest.length * 2];
			int k = 0;
			for (int j = 0; j < byteDigest.length; j++) {
				byte digestByte = byteDigest[j];
				// The byte is sign-extended to int before >>>, so the & 0xf is what keeps the high
				// nibble in 0..15: 0xAB yields 'a' then 'b'.
				str[k++] = hexDigits[digestByte >>> 4 & 0xf];		//取高四位
				str[k++] = hexDigits[digestByte & 0xf];		//取低四位
			}
			md5 = new String(str);
		} catch (Exception e) {
			GoloLog.e("", e);
		}
		return md5;
	}
	
	/**
	 * 获取（ByteArrayList）文件内容的md5
	 * @param fileBuff
	 * @return
	 */
	public static byte[] getFileContentMD5(List<byte[]> fileBuff, int len){
		// Same buffer assembly as getFileContentMD5Str, but uses the algorithm named in
		// getInstance and returns the hex text as ASCII bytes, two per digest byte; null is
		// returned after a logged exception.
		byte[] tByteArray = new byte[len];
		int tmpLen = 0;
		if(fileBuff != null && fileBuff.size() > 0){
			for(int i = 0;i < fileBuff.size(); i++){
				byte[] tempByte = fileBuff.get(i);
				for(int j = 0; j < tempByte.length; j++){
					System.arraycopy(tempByte, 0, tByteArray, tmpLen, tempByte.length);
				}
				tmpLen += tempByte.length;
			}
		}
		byte[] byteArr = null;
		String md5 = null;
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("");
			messageDigest.update(tByteArray);
			byte[] byteDigest = messageDigest.digest();
			int i;
			char str[] = new char[byteDigest.length * 2];
			int k = 0;
			for (int j = 0; j < byteDigest.length; j++) {
				byte digestByte = byteDigest[j];
				str[k++] = hexDigits[digestByte >>> 4 & 0xf];		//取高四位
				str[k++] = hexDigits[digestByte & 0xf];		//取低四位
			}
			md5 = new String(str);
			int l = md5.length();
			byteArr = new byte[l];
	        // Every char is 0-9 or a-f, so narrowing each to a byte keeps its ASCII code.
	        char[] md5Chars = md5.toCharArray();
	        for (i = 0; i < l; i++)
	            byteArr[i] = (byte)md5Chars[i];
		} catch (Exception e) {
			GoloLog.e("", e);
		}
		return byteArr;
	}
	
	// Blocks the calling thread for time milliseconds. An interrupt ends the wait early and is
	// only printed; Thread.sleep clears the interrupt status when it throws.
	public static void sleep_delay(int time) 
	{
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 执行命令
	 * @param cmd
	 * @return
	 */
	public static boolean execShell_SANMU(String cmd) {
		// Starts cmd as a process, then also writes cmd, a newline and exit to its stdin, so if
		// cmd starts a shell that shell runs the command and quits. Blocks until the process ends
		// and returns true only for exit code 0; any exception gives false.
		boolean result = false;
		GoloLog.i(""+cmd);
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			OutputStreamWriter out = new OutputStreamWriter(
					process.getOutputStream());
			if (out != null) {
				out.write(cmd);
				out.write("\n");
				out.write("exit\n");
				out.flush();
				out.close();
			}
			if (process.waitFor() == 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 执行命令并打印结果
	 * @param cmd
	 * @return
	 */
	public static String execShell_SANMU1(String cmd) {
		// Collects stdout line by line, adding a newline after each and logging the running text.
		// Returns null when the command prints nothing or cannot start. It waits only for the end
		// of stdout; it does not check the exit status or read stderr.
		String str = null;
		try {
			GoloLog.i(""+cmd);
			Process process = Runtime.getRuntime().exec(cmd);
			BufferedReader inBufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			while (true) {
				String lineString = inBufferedReader.readLine();
				if (lineString != null) {
					str = (str == null ? "" : str) + lineString + "\n" ;
					GoloLog.i(""+str);
				} else {
					break;
				}
			}
		} catch (Exception e) {
			GoloLog.e("", e);
		}
		return str;
	}
	
	public static String execShell_SANMU2(String cmd) {
		String ret = null;
		// cmd is passed as the last argument to /system/bin/sh, so shell syntax such as the >
		// redirects used by the sensor methods is interpreted by sh, which Runtime.exec alone
		// would not do. An IOException is swallowed and null is returned.
		String[] args = {"/system/bin/sh","",cmd};
		try {
			ret = ShellExe.execCommand(args);
		} catch (IOException e) {
		}
		
		return ret;
	}
	
	public static void setGpio(int pNum, boolean pState)
	{
		// An id missing from the gpio map gives null, and the two-argument setGpio then writes
		// nothing.
		setGpio(gpio.get(pNum), pState?GPIO_ON:GPIO_OFF);
	}

	public static void setGpio(byte[] pNum, byte[] pState)
	{
		// The pin selector is written before the state; each write opens and closes its sysfs
		// file.
		if(pNum != null)
		{
			writeGpio(GPIO_NUM, pNum);
			writeGpio(GPIO_STATE, pState);
		}
	}
	
	// Opens the path for writing, writes the bytes and always closes in finally. Open and write
	// errors are only printed, so a missing sysfs node gives no signal to the caller.
	public static void writeGpio(String pPath, byte[] pState)
	{
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(pPath);
			os.write(pState);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 重置发送一般心跳包的定时器
	 */
	public static void resetNormalBeat(){
		// Removes pending timeout, ping, start and login messages from the main handler so none of
		// those timers fire. It posts nothing new, and MainService.mHandler must be non-null.
		MainService.mHandler.removeMessages(MainHandler.MSG_TIME_OUT);
		MainService.mHandler.removeMessages(MainHandler.MSG_PING);
		MainService.mHandler.removeMessages(MainHandler.MSG_START);
		MainService.mHandler.removeMessages(MainHandler.MSG_LOGIN);
	}
	
	/**
	 * 比较版本号
	 * @param clientVersion
	 * @param severVersion
	 * @return
	 */
	public static boolean compareDownloadVersion(String clientVersion,String severVersion) {
		// Parses both versions as doubles after the replace and returns true only when the server
		// value is strictly greater, so equal versions give false. Text that does not parse throws
		// NumberFormatException to the caller.
		boolean flag = false;
		Double clientVer =  Double.valueOf(clientVersion.replace("", ""));
		Double severVer = Double.valueOf(severVersion.replace("", ""));
		if(clientVer>=severVer){
			flag = true;
		}
		return !flag;
	}
	
	/**
	 * 安装自升级升级包
	 */
	public static void installdownloadBin(){
		// Checks a downloaded DOWNLOAD.BIN in the app files directory against the record kept by
		// putdSharedPreferencesData. A missing completion flag, version, digest or length, or a
		// file length that differs from the stored total, clears the record and deletes the file.
		// Only a full match starts the update, which runs sendBootBINForce synchronously on the
		// caller's thread between the start and end broadcasts.
		File file = null;
		File root = null;
		String path = MainService.mContext.getFilesDir().getAbsolutePath() + File.separator;
		root = new File(path);
		int i = 0;
		File[] files = root.listFiles();
		//判断文件传输是否被中断flag
		for (; i < files.length; i++) {
			if (files[i].getName().equals("DOWNLOAD.BIN")) {
				file = files[i];
				path = file.getAbsolutePath();
				break;
			}
		}
		if (i < files.length) {
			if (path == null)
				return;
			file = new File(path);
			int totalLen = 0;
			String MD5 = null;
			String version = null;
			SharedPreferences downloadInfoPreferences = MainService.mContext.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
			boolean flag = downloadInfoPreferences.getBoolean("downloadBINFlag", false);
			// Without the completion flag the file is treated as a leftover of an interrupted
			// transfer; all four record keys are reset and the file removed.
			if (!flag) {
				downloadInfoPreferences.edit().putBoolean("downloadBINFlag", false).commit();
				downloadInfoPreferences.edit().putInt("totalLen", 0).commit();
				downloadInfoPreferences.edit().putString("version", null).commit();
				downloadInfoPreferences.edit().putString("", null).commit();
				file.delete();
			}else{
				version = downloadInfoPreferences.getString("version", null);
				MD5 = downloadInfoPreferences.getString("", null);
				totalLen = downloadInfoPreferences.getInt("totalLen", 0);
				GoloLog.i(""+MD5);
				if (version==null||MD5==null||totalLen==0) {
					downloadInfoPreferences.edit().putBoolean("downloadBINFlag", false).commit();
					downloadInfoPreferences.edit().putInt("totalLen", 0).commit();
					downloadInfoPreferences.edit().putString("version",null).commit();
					downloadInfoPreferences.edit().putString("", null).commit();
					file.delete();
				}else {
					// The file length must equal totalLen exactly; a partial or oversized file is
					// discarded the same way as an incomplete record.
					if (totalLen!=file.length()) {
						downloadInfoPreferences.edit().putBoolean("downloadBINFlag", false).commit();
						downloadInfoPreferences.edit().putInt("totalLen", 0).commit();
						downloadInfoPreferences.edit().putString("version",null).commit();
						downloadInfoPreferences.edit().putString("", null).commit();
						file.delete();
					}else {
						// isUpdateingFlag is true only while the transfer below runs; removing the
						// timeout and ping messages keeps those heartbeat timers from firing
						// during it.
						Common.isUpdateingFlag = true;
						MainService.mHandler.removeMessages(MainHandler.MSG_TIME_OUT);
						MainService.mHandler.removeMessages(MainHandler.MSG_PING);
						Common.LED_STATE = LEDThread.LED_UPDATE;
						Intent updatestartIntent = new Intent(
								"com.renvenix.golo.updatestart");
						MainService.mContext.sendBroadcast(updatestartIntent);// 该函数用于发送广播
						GoloLog.i("【发出开始升级广播...............】");
						// While the transfer runs, updateBroadcastThread repeats every 60 seconds,
						// and the pool is shut down afterwards. A shut-down pool cannot be reused,
						// so a later update in the same service life skips the periodic broadcast.
						if(!MainService.scanUpdateExecutorServicePool.isShutdown()){
							MainService.scanUpdateExecutorServicePool.scheduleAtFixedRate(MainService.updateBroadcastThread, 60, 60, TimeUnit.SECONDS);
						}
						WlanSend.sendBootBINForce(MainService.mContext,MD5,totalLen);
						Common.isUpdateingFlag = false;
						if(!MainService.scanUpdateExecutorServicePool.isShutdown()){
							MainService.scanUpdateExecutorServicePool.shutdown();
						}
						Intent updateendIntent = new Intent(
								"com.renvenix.golo.updateend");
						MainService.mContext.sendBroadcast(updateendIntent);// 该函数用于发送广播
						GoloLog.i("【发出升级结束广播...............】");
					}
				}
			}
		}
	}
	
	/**
	 * 安装已下载完成的锁止apk
	 */
	public static void installRcuguardApk(){
		// Works only when downloadRcuguardFlag is set, and runs on a new thread because each
		// execShell_SANMU call blocks until its process exits. rcuGuardService.apk is installed
		// only when the finishFlag preference is true; otherwise the file is deleted and the flag
		// cleared.
		if (Common.downloadRcuguardFlag) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean flag = false;
					SharedPreferences conferPreferencesReady = MainService.mContext.getSharedPreferences("",Context.MODE_PRIVATE);
					File root = null;
					File[] files = null;
					String path = null;
					path = MainService.mContext.getFilesDir().getAbsolutePath() + File.separator;
					root = new File(path);
					if (root.isDirectory()){
						files = root.listFiles();
						//判断apk文件是否完成
						for (int i = 0; i < files.length; i++) {
							if (files[i].getName().equals("rcuGuardService.apk")) {
								if (conferPreferencesReady.getBoolean("finishFlag", false)) {
									flag = true;
									path = files[i].getAbsolutePath();
									break;
								}else {
									//删除并恢复默认
									File file = files[i];
									file.delete();
									conferPreferencesReady.edit().putBoolean("finishFlag", false).commit();
								}
							}
						}
						//显示当前下载成功的apk路径
						GoloLog.i(""+path);
						//安装成功并清除备份文件
						if (flag) {
							// The directory and file get open permissions before installing. Only
							// a zero exit from pm install -r, which replaces an installed package,
							// leads to deleting the APK and clearing finishFlag.
							Tools.execShell_SANMU("chmod 777 "+MainService.mContext.getFilesDir().getAbsolutePath() + File.separator);
							Tools.execShell_SANMU("chmod 777 "+path);
							if (Tools.execShell_SANMU("pm install -r "+path)) {
								File file = new File(path);
								file.delete();
								conferPreferencesReady.edit().putBoolean("finishFlag", false).commit();
								GoloLog.i("【安装新APK成功】");
								return;
							}else{
								GoloLog.i("");
							}
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * 关闭蓝牙设备,设备进入休眠模式,重置相关参数
	 */
	public static void doDormancy() {

		// Takes one of two paths depending on DPU_SLEEP_FLAG, which sleep() sets after closing the
		// DPU. When set, pending messages are removed, any APK trip is settled, the stored start
		// mileage and fuel are zeroed, a ping goes out if logged in, every periodic pool is shut
		// down, and the SLEEP broadcast is sent. When not set, the UART side is closed and
		// SEND_SLEEP is posted 5 seconds later.
		if(Common.DPU_SLEEP_FLAG)
		{
			Tools.removemessage();
			
			Tools.sendAPKEndTrip();
			GoloLog.w("");
			
			SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("",Context.MODE_PRIVATE);
			dpuPreferences.edit().putInt("startKM", 0).commit();
			dpuPreferences.edit().putInt("startOIL", 0).commit();
			if(WlanDataExchange.loginSuccess)
			{
				MainService.mWlanDataExchange.newPing();
			}
			
			/**关闭定时扫描等线程池*/
			if(!MainService.scanGPSscheduledThreadPool.isShutdown()){
				MainService.scanGPSscheduledThreadPool.shutdown();
			}
			if(!MainService.cachedThreadPool.isShutdown()){
				MainService.cachedThreadPool.shutdown();
			}
			if (!MainService.scanWIFIscheduledThreadPool.isShutdown()) {
				MainService.scanWIFIscheduledThreadPool.shutdown();
			}
			if (!MainService.scanReceiveDataThreadThreadPool.isShutdown()) {
				MainService.scanReceiveDataThreadThreadPool.shutdown();
			}
			
			if (!MainService.scanVoluntarilyTestThreadPool.isShutdown()){
				MainService.scanVoluntarilyTestThreadPool.shutdown();
			}
			if(!MainService.scheduledThreadSendVoltage.isShutdown()){
				MainService.scheduledThreadSendVoltage.shutdown();
			}
			if (!MainService.scheduledNetThreadPool.isShutdown()) {
				MainService.scheduledNetThreadPool.shutdown();
			}
			Common.LED_STATE = LEDThread.LED_SLEEP;
			
			Common.reconnectFlag = false;
				
			MainService.mHandler.sendEmptyMessageDelayed(11, 5000);

			Intent sleepIntent = new Intent("com.renvenix.golo.SLEEP");
			MainService.mContext.sendBroadcast(sleepIntent);// 该函数用于发送广播
			GoloLog.i("【发出 com.renvenix.golo.SLEEP广播1】");
		}else {
			
			MainService.uart.closeJV700();
			
			GoloLog.w("");
			MainService.mHandler.sendEmptyMessageDelayed(MainHandler.SEND_SLEEP, 5000);
		}
	}

	/**
	 * 移除DPU相关handler消息
	 */
	public static void removemessage(){
		// mHandler must already be set, since this first check calls it without the null test the
		// later ones have. After this call no DPU, login, ping, connect or sleep message is
		// pending.
		if (MainService.mHandler.hasMessages(MainHandler.SEND_SLEEP)) {
			MainService.mHandler.removeMessages(MainHandler.SEND_SLEEP);
		}
		if (MainService.mHandler!= null&&MainService.mHandler.hasMessages(MainHandler.MSG_TIME_OUT)) {
			MainService.mHandler.removeMessages(MainHandler.MSG_TIME_OUT);
		}
		if (MainService.mHandler!= null&&MainService.mHandler.hasMessages(MainHandler.MSG_PING)) {
			MainService.mHandler.removeMessages(MainHandler.MSG_PING);
		}
		if (MainService.mHandler!= null&&MainService.mHandler.hasMessages(MainHandler.VEHICLE_PROTOCOL_RE)) {
			MainService.mHandler.removeMessages(MainHandler.VEHICLE_PROTOCOL_RE);
		}
		if (MainService.mHandler!= null&&MainService.mHandler.hasMessages(MainHandler.VEHICLE_PROTOCOL)) {
			MainService.mHandler.removeMessages(MainHandler.VEHICLE_PROTOCOL);
		}
		if (MainService.mHandler!=null&&MainService.mHandler.hasMessages(MainHandler.OBD_DIAG)) {
			MainService.mHandler.removeMessages(MainHandler.OBD_DIAG);
		}
		if (MainService.mHandler!=null&&MainService.mHandler.hasMessages(MainHandler.MSG_START)) {
			MainService.mHandler.removeMessages(MainHandler.MSG_START);
		}
		if (MainService.mHandler != null && MainService.mHandler.hasMessages(MainHandler.MSG_LOGIN)) {
			MainService.mHandler.removeMessages(MainHandler.MSG_LOGIN);
		}
		if (MainService.mHandler != null && MainService.mHandler.hasMessages(MainHandler.CONNECT_TOSERVER)) {
			MainService.mHandler.removeMessages(MainHandler.CONNECT_TOSERVER);
		}
	}

	/**
	 * 存储或清除自升级升级包SharedPreferences文件数据
	 * 
	 * @param context
	 * @param totalLen
	 *            当前自升级升级包的大小
	 * @param MD5
	 *            当前升级包MD5码
	 * @param version
	 *            当前升级包版本
	 * @param flag
	 *            存储或清除标签 true为存储flase为清除
	 */
	public static void putdSharedPreferencesData(Context context,int totalLen,String MD5,String version,boolean flag){
		
		// Writes the four keys that installdownloadBin checks, or resets them to false, 0 and null
		// when flag is false. Each put is committed on its own, so an interruption can leave a
		// partial record. installdownloadBin treats a partial record as incomplete and deletes the
		// file.
		SharedPreferences downloadInfoPreferences = context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
		if (flag) {
			downloadInfoPreferences.edit().putBoolean("downloadBINFlag", flag).commit();
			downloadInfoPreferences.edit().putInt("totalLen", totalLen).commit();
			downloadInfoPreferences.edit().putString("version",version).commit();
			downloadInfoPreferences.edit().putString("", MD5).commit();
		}else {
			downloadInfoPreferences.edit().putBoolean("downloadBINFlag", flag).commit();
			downloadInfoPreferences.edit().putInt("totalLen", 0).commit();
			downloadInfoPreferences.edit().putString("version",null).commit();
			downloadInfoPreferences.edit().putString("", null).commit();
		}
		
	}
	
	public static void readSimInfo(){
		// Copies identifiers from the telephony manager into Common, skipping null or empty
		// values. Missing IMSI, SIM and phone number, and a missing IMEI or one not exactly 15
		// characters long, become zero-filled values of 15, 20 and 11 characters. A MEID, if
		// found, is also pushed to the server, and the active network subtype is stored in
		// NETTYPE.
		if (MainService.telephonyManager != null
				&& MainService.telephonyManager.getDeviceId() != null 
				&& !"".equals(MainService.telephonyManager.getDeviceId())){
			// An all-digit device id is taken as IMEI and any other as MEID; isNumber accepts an
			// empty string, but that case is already ruled out above.
			if(isNumber(MainService.telephonyManager.getDeviceId())){
				Common.IMEI = MainService.telephonyManager.getDeviceId();
			}
			else{
				Common.MEID = MainService.telephonyManager.getDeviceId();
			}
			
		}
		if (MainService.telephonyManager != null
				&& MainService.telephonyManager.getSimSerialNumber() != null
				&& !"".equals(MainService.telephonyManager.getSimSerialNumber())) {
			Common.SIM = MainService.telephonyManager.getSimSerialNumber();
		}
		if (MainService.telephonyManager != null
				&& MainService.telephonyManager.getLine1Number() != null
				&& !"".equals(MainService.telephonyManager.getLine1Number())) {
			Common.SIMNU = MainService.telephonyManager.getLine1Number(); 
		}
		if (MainService.telephonyManager != null
				&& MainService.telephonyManager.getSubscriberId() != null
				&& !"".equals(MainService.telephonyManager.getSubscriberId())) {
			Common.IMSI = MainService.telephonyManager.getSubscriberId();
		}
		
		if(Common.IMEI == null) {
			Common.IMEI = "000000000000000";
		}else {
			if(Common.IMEI.length() != 15) {
				GoloLog.i("");
				Common.IMEI = "000000000000000";
			}
		}
		
		if(Common.IMSI == null) {
			Common.IMSI = "000000000000000";
		}
		
		if(Common.SIM == null)
			Common.SIM = "00000000000000000000";
		
		if(Common.SIMNU == null)
			Common.SIMNU = "00000000000";
		if(Common.MEID != null){
			GoloLog.i("【接头MEID号】："+Common.MEID);
					
			// Frame: two type bytes, a big-endian two-byte length that counts the terminator, then
			// the text. A 14-character MEID gives a length field of 15 and a 19-byte array whose
			// last byte, data[18], stays zero.
			byte [] data = new byte[2+2+ dpustrlen(Common.MEID)];
			data[0] = 0x05;
			data[1] = 0x62;
			Tools.u16endian(data, 2, Tools.dpustrlen(Common.MEID));
			Tools.memcpy(data, 4, Common.MEID.getBytes(), Common.MEID.length());
			sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, data, false);										
		}

		ConnectivityManager mConnectivityManager =
				(ConnectivityManager) MainService.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			Common.NETTYPE = mNetworkInfo.getSubtype();
		}

		GoloLog.i("【接头IMEI号】："+Common.IMEI);
		GoloLog.i("【接头SIM卡号】："+Common.SIM);
		GoloLog.i("【接头IMSI卡号】："+Common.IMSI);
		GoloLog.i("【接头手机号】："+Common.SIMNU);
		GoloLog.i(""+Common.NETTYPE);
	}
	
	/**
	 *返回当前网络类型：1为wifi，0为移动网络，2为无网络
	 */
	public static int currentNetType(){
		// Returns 1 for Wi-Fi and 0 for mobile. It returns 2 when there is no active network and
		// also for any other network type.
		ConnectivityManager connectMgr = (ConnectivityManager)MainService.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo networkINfo = connectMgr.getActiveNetworkInfo();

		if(networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI) { 
			return 1;
		} 
		else if(networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_MOBILE) { 
			return 0;
		} 
		else 
			return 2;
	}	
	
	
	// Only logs an error; no data connection is changed.
	public static void openDataConnection(Context ctx){
		GoloLog.e("打开数据权限不足，已注释");
	}
	
	// Only logs an error, like openDataConnection.
	public static void closeDataConnection(Context ctx){
		GoloLog.e("关闭数据权限不足，已注释");
	}
	
	public static void sendDateUart(byte[] data) {
		
		// Writes to BluetoothChatService.outputStream. With no stream open nothing is sent, and
		// write errors are only printed.
		try {
			if (BluetoothChatService.outputStream != null) {
	
				BluetoothChatService.outputStream.write(data);
			}
		}catch (Exception e) {
			e.printStackTrace();
			
		}
		
	}
	
	// Synchronized so two callers cannot adjust the clock and APKStartTime at the same time. The
	// clock is changed only when rtime is 180000 ms (3 minutes) or more away from the current
	// time. APKStartTime then moves by the same offset in seconds, so a start time recorded on the
	// old clock stays consistent: a clock 600 s behind moves it 600 s forward. An exception
	// returns before Common is touched.
	public static synchronized void setSystemTime(long rtime){
		long ctime = System.currentTimeMillis();
		long timeout = 3*60*1000;
		if (Math.abs(rtime - ctime) >= timeout) {
			GoloLog.e("【准备同步GOLO时间】");
			int cnt = 3;
			// cnt-- > 0 runs the body for cnt 3, 2 and 1, giving three attempts 500 ms apart. If
			// all three return false, the code after the loop still records the offset and sets
			// TimeSyncFlag.
			while(cnt --> 0){
				try {
					boolean result = SystemClock.setCurrentTimeMillis(rtime);						
					if(!result){
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					else{
						GoloLog.e("【调用接口设置GOLO时间成功】");
						break;
					}
				} catch (Exception e) {
					GoloLog.e("设置时间出现异常："+e);
					return;
				} 
			}
			Common.APKRealStartTime  = Common.APKStartTime +(rtime - ctime)/1000;
			Common.TimeSyncFlag = true;
			Common.APKStartTime = Common.APKRealStartTime;
			GoloLog.e("【GOLO时间同步完成】\r\n");
		}
		else{						
			// Within tolerance the existing start time is kept and only the sync flag is set.
			Common.APKRealStartTime  = Common.APKStartTime ;//用于发送启动包和休眠和终结包给服务器
			Common.TimeSyncFlag = true;
			GoloLog.i("【时间准确】");
		}
	}
	
	public static void acquireWakeLock(){
		// Returns early when no lock exists or it is already held, so repeated calls do not stack
		// acquisitions.
		if (MainService.wakeLock == null || MainService.wakeLock.isHeld()) {
			return;
		}
		MainService.wakeLock.acquire();
	}
	
	// Has no body; sleep() calls it as its last step.
	public static void goToSleep(){
	}
	
	public static void releaseWakeLock(){
		// The reference is cleared after release, so acquireWakeLock does nothing until
		// MainService.wakeLock is assigned again.
		if (MainService.wakeLock != null && MainService.wakeLock.isHeld()) {
			MainService.wakeLock.release();
			MainService.wakeLock = null;
		}
	}
	
	/**
	 * 电压测试
	 */
	public static void voltageAgingTest(){
		// Creates a one-thread scheduler whose task runs every 2 seconds from now. The first run
		// scans Wi-Fi and registers broadcastReceiver, and later runs rescan until
		// tempAgingModeCount reaches 5. At that point the receiver is unregistered, the pool is
		// shut down and, when CURRENT_NETWORK_TYPE is 1, a message is posted with a 5 s delay.
		// With frockTestCmd set, the first run just stops the pool.
		MainService.agingTestThreadPool= Executors.newScheduledThreadPool(1);
		
		Thread mThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (Common.frockTestCmd) {
					GoloLog.i("【工装进行中,不进行老化wifi热点扫描...】");
					MainService.agingTestThreadPool.shutdown();
					MainService.agingTestThreadPool = null;
				}else {
					// 老化电压测试
					GoloLog.i("【进入老化判断----】"+Common.tempAgingModeCount);
					try {
						//扫描计数达到5次后结束判断
						if (Common.tempAgingModeCount == 0) {
							GoloLog.i("【老化关闭wifi热点】");
							MainService.wifiManager.startScan();
							Tools.registerWifiReceiverState();
						}else if(Common.tempAgingModeCount >= 5){
							GoloLog.i("【老化判断结束】");
							// Pairs with the registration made on the count-0 run; unregistering a
							// receiver that was never registered would throw, which the catch
							// below absorbs.
							MainService.mContext.unregisterReceiver(Tools.broadcastReceiver);
							MainService.agingTestThreadPool.shutdown();
							MainService.agingTestThreadPool = null;
							Common.frockTestCmd = false;
							if (Common.CURRENT_NETWORK_TYPE == 1) {
								if (MainService.mHandler.hasMessages(MainHandler.G3_WIFI)) {
									MainService.mHandler.removeMessages(MainHandler.G3_WIFI);
								}
								Message msg = Message.obtain();
								msg.what = 8;
								msg.obj = true;
								MainService.mHandler.sendMessageDelayed(msg, 5000);
							}
						}else{
							MainService.wifiManager.startScan();
						}
						// Incremented on every run, including the one that ends the test, so
						// without a matching SSID the test ends on the sixth run, about 10 seconds
						// in.
						Common.tempAgingModeCount++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		if (!MainService.agingTestThreadPool.isShutdown() && MainService.agingTestThreadPool != null) {
			MainService.agingTestThreadPool.scheduleAtFixedRate(mThread,0,2,TimeUnit.SECONDS);//电压定时执行时间
		}
		
	}
	
	/**
	 * 注册老化电压热点监听
	 */
	public static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// On each scan-results broadcast, searches for one of four fixed test SSIDs. A match
		// starts the aging test once, guarded by frockTestCmd and newAgingModeFlag, and forces
		// tempAgingModeCount to 5 so the task in voltageAgingTest ends on its next run.
		@Override
		public void onReceive(Context context, Intent intent) {
			List<ScanResult> scanResults = MainService.wifiManager.getScanResults();
			if (scanResults != null && scanResults.size() > 0) {
				GoloLog.i(""+scanResults.size()+"");
				for (ScanResult scanResult : scanResults) {
					if (scanResult.SSID.equals("launchgolotest1") ||
							scanResult.SSID.equals("launchgolotest2") ||
							scanResult.SSID.equals("launchgolotest3") ||
							scanResult.SSID.equals("launchgolotest4")){
						if (!Common.frockTestCmd&&!Common.newAgingModeFlag) {
							GoloLog.i("【进入老化 开启wifi热点】"+scanResult.SSID);
							Common.wifiRestFlag = false;
							Common.newAgingModeFlag = true;
							AgingTest.getInstance().start(true);
						}
						Common.tempAgingModeCount = 5;
						scanResults.clear();
						break;
					}
				}
				scanResults.clear();
			}
		}
	};
	
	/**
	 * 注册老化电压监听
	 */
	public static void registerWifiReceiverState(){
		// Subscribes broadcastReceiver to scan-result broadcasts; voltageAgingTest makes the
		// matching unregisterReceiver call when its count reaches 5.
		IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		MainService.mContext.registerReceiver(Tools.broadcastReceiver, intentFilter);
	}
	
	/**
	 * 传感器唤醒
	 */
	public static void sensor_wakeup() {
		// Acts only when Common.GOLO_VERSION is 5 and does nothing for other versions. Each step
		// writes a register number to reg_addr and then a value to reg_value through sh, so each
		// address and value pair must stay in order. A 100 ms pause follows each write. The cat
		// steps read a register back, but the returned text is discarded.
		switch (Common.GOLO_VERSION) {
		case 5:
			execShell_SANMU2("echo 23 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 0 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 24 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 40 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 30 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 2a > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 33 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 0 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 21 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 0 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 20 > /sys/class/input/input3/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 0f > /sys/class/input/input3/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 31 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("cat /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 22 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 0 > /sys/class/input/input4/device/reg_value");
			break;

		default:
			break;
		}
	}
	
	/**
	 * 传感器休眠模式是否支持
	 */
	public static void sensor_sleep() {
		// Same register-pair pattern as sensor_wakeup with a different sequence, again only for
		// version 5; the read-back results are discarded here as well.
		if(Common.GOLO_VERSION == 0x05)//本体版本
		{
			execShell_SANMU2("echo 20 > /sys/class/input/input3/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 0 > /sys/class/input/input3/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 21 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 9 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 32 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 10 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 25 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 2 > /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 26 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("cat /sys/class/input/input4/device/reg_value");
			SystemClock.sleep(100);
			execShell_SANMU2("echo 31 > /sys/class/input/input4/device/reg_addr");
			SystemClock.sleep(100);
			execShell_SANMU2("cat /sys/class/input/input4/device/reg_value");
			GoloLog.e("");
		}
	}

	/**
	 * 电池电正常后，联动CAN中断的相关操作判断处理
	 */
	public static void sensor_int_open() {
		
		// Both branches are empty, so the call has no effect for any version.
		switch (Common.GOLO_VERSION) {
		case 5:
			
			break;
		default:
			break;
		}
	}


	/**
	 * 捆绑信息更新
	 * @param sleepConfigPreferences
	 * @param sp
	 */
	public static void bingingUpdate(SharedPreferences sleepConfigPreferences,
			String sp) {
	}
	
	/**
	 * 测试专用
	 * @param param
	 * @return
	 */
	public static int sendPostTest(String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			// SetUrl.isUrlflag() chooses between two report endpoints, and HostAddress.resolveUrl
			// maps the chosen text before use. param is sent as the request body.
			String urlStrTest = SetUrl.isUrlflag() ?"http://apps.api.vehicle.example/?action=report_service.apk_upload_report" :
				"http://apps.us.api.vehicle.example/?action=report_service.apk_upload_report";
			URL realUrlTest = new URL(HostAddress.resolveUrl(urlStrTest));
			GoloLog.e("发送 POST url=" + realUrlTest);
			GoloLog.e(""+param);
			// 打开和URL之间的连接
			URLConnection connTest = realUrlTest.openConnection();
			// 设置通用的请求属性
			connTest.setRequestProperty("accept", "*/*");
			connTest.setRequestProperty("connection", "Keep-Alive");
			// 发送POST请求必须设置如下两行
			connTest.setDoOutput(true);
			// setDoOutput makes URLConnection send param as a POST body; only a connect timeout of
			// 10 seconds is set here.
			connTest.setDoInput(true);
			// 设置10秒连接超时

			connTest.setConnectTimeout(10 * 1000);
			
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(connTest.getOutputStream());
			// 发送请求参数
			out.print(param);
			if(out != null){
				// flush输出流的缓冲
				out.flush();
			}
			if(connTest != null){
					
				in = new BufferedReader(
						new InputStreamReader(connTest.getInputStream()));
				String lineTest;
				while ((lineTest = in.readLine()) != null) {
					result += lineTest;
				}
			}
			
		} catch (Exception e) {
			GoloLog.e("发送 POST 请求出现异常", e);
			e.printStackTrace();
		} finally {
			try {
				if(out != null){
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// Index of the marker "code":0, in the joined response: 0 or more means the server
		// reported success, and -1 covers failure, an empty body and any caught exception.
		return result.indexOf("\"code\":0,");
	}
	
	/**
	 * 向服务器发送post请求
	 * @param param
	 * @return
	 */
	public static int sendPost(String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			// Same endpoint choice and host resolution scheme as sendPostTest, with a different
			// pair of addresses.
			URL realUrl = new URL(HostAddress.resolveUrl(SetUrl.isUrlflag()?"http://api.vehicle.example/boss/?action=user_can_info_ws.upload":"http://api.us.vehicle.example/boss/?action=user_can_info_ws.upload"));
			GoloLog.e("发送 POST url=" + realUrl);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 设置5秒连接超时
			conn.setConnectTimeout(5 * 1000);
			// Both connect and read are limited to 5 seconds, so a stalled server ends in the
			// catch block with -1.
			conn.setReadTimeout(5 * 1000);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			if(out != null){
				// flush输出流的缓冲
				out.flush();
			}
			if(conn != null){
				
				in = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			}
			
		} catch (Exception e) {
			GoloLog.e("发送 POST 请求出现异常", e);
			e.printStackTrace();
		} finally {
			try {
				if(out != null){
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
		// Same success test as sendPostTest: a non-negative index means the marker was found.
		return result.indexOf("\"code\":0,");
	}
	
	public static String sendGet(String urlStr) {
		URL realUrl = null;
		URLConnection conn = null;
		String result = "";
		BufferedReader in = null;
		try {
			// Uses the URL exactly as given, without HostAddress resolution. Returns the body with
			// line breaks removed, because readLine strips them; on error it returns whatever was
			// read so far, possibly an empty string.
			realUrl = new URL(urlStr);
			// 打开和URL之间的连接
			conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 连接远程地址
			conn.connect();
			// 通过连接打开输入流
			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// 从输入流读信息
			String line = null;
			while ((line = in.readLine()) != null) {

				result += line;
			}
		} catch (Exception e) {
			GoloLog.e("发送GET请求出现异常",e);
			e.printStackTrace();
		}
		try {
			if(in != null){
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 回复wlan的数据
	 * @param businessid 业务id
	 * @param data 数据
	 */
	public static synchronized void sendToServer(int businessid, byte[] data, boolean checkFlag) {
		// All four send methods below are static synchronized on the same class lock, so packages
		// from this class reach sendWlanPackage one at a time; checkFlag is passed through
		// unchanged.
		WlanPackage webPackage = new WlanPackage(businessid, data);
		MainService.mWlanDataExchange.sendWlanPackage(webPackage, checkFlag);
    }
	
	public static synchronized void sendGPSToServer(GPSInfo gpsInfo, boolean checkFlag) {
		// The GPS fix is wrapped in its own package type.
		GPSPackage gpsPackage = new GPSPackage(gpsInfo);
		MainService.mWlanDataExchange.sendWlanPackage(gpsPackage, checkFlag);
	}
	
	public static synchronized void sendPingToServer(){
		// Plain ping, always sent with checkFlag false.
		PingPackage pingPackage = new PingPackage();
		MainService.mWlanDataExchange.sendWlanPackage(pingPackage, false);
	}
	
	public static synchronized void sendNewPingToServer(){
		// Ping built with 0x0C passed to the constructor instead of using the default one, also
		// sent with checkFlag false.
		PingPackage newpingPackage = new PingPackage(0x0C);
		MainService.mWlanDataExchange.sendWlanPackage(newpingPackage, false);
	}

	public static boolean isNumber(String number){
		//判断IMEI号
		String reg = "^[0-9]*$";
		// Matches only ASCII digits; because * allows none, an empty string also counts as a
		// number.
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(number);
		return matcher.find();
	}
	
	/**
	 * 判断当前时间与设定的时间差值是否超过一年
	 * @return
	 */
	public static boolean isRealTime(){
		// Same 365-day test as compareWithBasetime, against a different fixed base in epoch
		// seconds.
		long nowBasetime = 1370044822;
		long timeTemp = (System.currentTimeMillis()/1000);
		if (timeTemp - nowBasetime > 31536000) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 四舍五入
	 * @param v
	 * @param scale
	 * @return
	 */
	public static double round(Double v, int scale) {
		// Half-up rounding through a BigDecimal built from Double.toString: 2.675 at scale 2 gives
		// 2.68, where scaling the binary double would give 2.67. A null value is treated as 0, and
		// a negative scale throws.
		if (scale < 0)
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		BigDecimal b = (v == null) ? new BigDecimal("0.0") : new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 重连后发送行程id上服务器，比对数据库id做处理。
	 */
	public static byte[] recoveryTrip(){
		SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("",Context.MODE_PRIVATE);
		// Builds the 39-byte trip-end body from stored preferences: byte 0 is 0x02, bytes 1-4 hold
		// the trip id, 33-36 the mileage and 37-38 the fuel use, all little-endian, and 5-32 stay
		// zero. recoveryTrip2 builds the same layout from Common.
		byte[] dataRes = new byte[39];
		Tools.memset(dataRes, (byte) 0, dataRes.length);
		dataRes[0] = 0x02;
		Tools.u32little(dataRes, 0 + 1, dpuPreferences.getInt("APK_ID", 0));//行程id
		Tools.u32little(dataRes, 33 + 0, dpuPreferences.getInt("APK_KM", 0));//行程里程
		Tools.u16little(dataRes, 37 + 0, dpuPreferences.getInt("", 0));//行程油耗
		return dataRes;
	}
	
	/**
	 * 传感器 XYZ轴计算加速度
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	public static double[] getAccleration1(double x, double y, double z){  

        // Low-pass filters the gravity estimate in Common.gravty_x1..z1 with alpha 0.9 and returns
        // the sample minus that estimate. The first call, with all estimates exactly 0.0, seeds
        // them with the sample and returns zeros, and release() resets them to reseed. Example:
        // estimate 9.8 and sample 10.8 give a new estimate of 9.9 and an output of 0.9.
        final double alpha = 0.9;  
        if (Common.gravty_x1 == 0.0 && Common.gravty_y1 == 0.0 && Common.gravty_z1 == 0.0) {  
            Common.gravty_x1 = x;  
            Common.gravty_y1 = y;  
            Common.gravty_z1 = z;  
        } else {  
            Common.gravty_x1 = alpha * Common.gravty_x1 + (1 - alpha) * x;  
            Common.gravty_y1 = alpha * Common.gravty_y1 + (1 - alpha) * y;  
            Common.gravty_z1 = alpha * Common.gravty_z1 + (1 - alpha) * z;  
        }  
        double[] returnValues = new double[3];
        returnValues[0] = x - Common.gravty_x1;  
        returnValues[1] = y - Common.gravty_y1;  
        returnValues[2] = z - Common.gravty_z1;  
          
        return returnValues;  
    }  
	
	
    // Sets a repeating elapsed-time alarm that wakes the device and sends the alarmmanager action
    // to StartBroadCast, first after one minute and then every minute. The PendingIntent matches
    // any earlier one with the same action and request code, so a second call replaces that alarm
    // rather than adding another.
    public static void sendUpdateBroadcastRepeat() {
		Intent intent = new Intent(MainService.mContext, StartBroadCast.class);	
		intent.setAction("com.renvenix.golo.alarmmanager");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MainService.mContext, 0, intent, 0);
		long firstime = SystemClock.elapsedRealtime();
		firstime = firstime + 1 * 60000;
		AlarmManager am = (AlarmManager)MainService.mContext.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
				1 * 60000, pendingIntent);
	}

	/**
	 * 发送APK结算行程终结包
	 */
	public static void sendAPKEndTrip() {
		// Settles a trip the APK opened, marked by APK_FLAG. It parses the stored start and end
		// points, lets a live Common.GPS fix replace the end point, and sends a 0x03 trip package
		// with the recoveryTrip body. Sending needs a synced clock or a stored APK_TIME above a
		// fixed threshold, but either way every APK_* key and the Common trip counters are
		// cleared. The water-temperature call at the end runs even when no trip was open.
		SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("",Context.MODE_PRIVATE);
		boolean tripstart = dpuPreferences.getBoolean("APK_FLAG", false);
		
		if (tripstart) {
			GoloLog.d("");
			GPSInfo startLocation = null,stopLocation = null;
			String startgpsStr = dpuPreferences.getString("APK_GPS_START", null);					
			String endgpsStr = dpuPreferences.getString("APK_GPS_END", null);	
			if((startgpsStr != null) && (endgpsStr != null)){
				// Points are stored as "GPS" followed by latitude,longitude, so "GPS1.5,2.5" gives
				// latitude 1.5 and longitude 2.5. A string not starting with GPS is erased and
				// that location stays null.
				if(startgpsStr.indexOf("GPS") != 0)
				{
					dpuPreferences.edit().putString("APK_GPS_START", null).commit();
				}
				else{
					String[] startInfo = startgpsStr.substring(3).split(",");
					startLocation = new GPSInfo();
					startLocation.latitude = Double.valueOf(startInfo[0]);
					startLocation.longitude = Double.valueOf(startInfo[1]);
				}
				
				if(endgpsStr.indexOf("GPS") != 0)
				{
					dpuPreferences.edit().putString("APK_GPS_END", null).commit();
				}
				else{
					String[] endInfo = endgpsStr.substring(3).split(",");
					stopLocation = new GPSInfo();
					stopLocation.latitude = Double.valueOf(endInfo[0]);
					stopLocation.longitude = Double.valueOf(endInfo[1]);
				}
			}
			if (Common.TimeSyncFlag||(dpuPreferences.getLong("APK_TIME", 0) > 1451577600))
			{
				
				if(Common.GPS != null)
				{
					stopLocation = new GPSInfo();
					stopLocation.latitude = Common.GPS.getLatitude();
					stopLocation.longitude = Common.GPS.getLongitude();
				}
				sendTripToServer(0x03,startLocation,stopLocation,recoveryTrip(),false);
			}else{
				GoloLog.d("<APK结算行程失败>--<时间错误>");
			}
			dpuPreferences.edit().putBoolean("APK_FLAG", false).commit();
			dpuPreferences.edit().putInt("APK_KM", 0).commit();
			dpuPreferences.edit().putInt("APK_ID", 0).commit();
			dpuPreferences.edit().putInt("", 0).commit();
			dpuPreferences.edit().putString("APK_GPS_START", null).commit();
			dpuPreferences.edit().putString("APK_GPS_END", null).commit();
			dpuPreferences.edit().putLong("APK_TIME", 0).commit();
			Common.startOIL = 0;
			Common.OIL = 0;
			Common.startKM = 0;
			Common.KM = 0;
			Common.startGPS = null;
			Common.GPS = null;
		}
		MainService.waterTempAlarm.addTripID(MainService.waterTempAlarm.getMaxWaterTemp());
	}
	
	// Wraps the endpoints and body in a TripPackage. In this class business id 0x01 marks a start
	// package, and 0x02 or 0x03 marks an end package.
	public static synchronized void sendTripToServer(int businessid, GPSInfo startLocation, GPSInfo stopLocation, byte[] data, boolean checkflag) {
		TripPackage tripPackage = new TripPackage(businessid, startLocation, stopLocation, data);
		MainService.mWlanDataExchange.sendWlanPackage(tripPackage, checkflag);
	}
	
	//跳到下位机发送休寐GPS结算包
	public static void sendToDpuEndGpsPackage()
	{
		// With a synced clock the UART gets the current epoch second; otherwise it gets the
		// seconds elapsed since Common.APKStartTime, which setSystemTime keeps in seconds.
		if (Common.TimeSyncFlag) {
			time = System.currentTimeMillis() / 1000;
		}else{
			time = System.currentTimeMillis() / 1000 - Common.APKStartTime;
		}
		MainService.uart.sendEndGpsTrip(time);
		GoloLog.e("给下位机下发GPS结束行程包");
	}
	
	//******************定时器**********************************************
	
	/**
	 * 一小时后开始，每隔一小时发送一个广播，进行心跳包的发送
	 * @param context
	 */
	public static void startSpecialBeat(Context context){

		// Repeating elapsed-time alarm that wakes the device an hour from now and then hourly,
		// sending the specialbeat action to StartBroadCast. cancelSpecialBeat rebuilds the same
		// intent and request code so its PendingIntent matches this one.
		long firstime = SystemClock.elapsedRealtime();
		Intent intent = new Intent(context, StartBroadCast.class);	
		intent.setAction("com.renvenix.golo.specialbeat");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,  firstime + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);
	}
	//*********************************************************************
	
	/**
	 * 移除
	 * com.renvenix.golo.specialbeat
	 * @param context
	 */
	public static void cancelSpecialBeat(Context context){
		// Cancelling needs a PendingIntent equal to the scheduled one, matched by component,
		// action and request code, which is why the intent is rebuilt exactly as in
		// startSpecialBeat.
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, StartBroadCast.class);	
		intent.setAction("com.renvenix.golo.specialbeat");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.cancel(pendingIntent);
	}


	/******警报设计******************************/

	/**
	 * 唤醒错误判断报警策略
	 */
	public static void alarm() {
		// Chooses the alarm for a wake-up. If the sensor caused it, the largest g-sensor buffer
		// value is formatted, graded as light below 1, moderate from 1 to 2 and strong from 2 up,
		// and sent as a push message. Otherwise, unless rebootflag is set, a plug-in alarm is sent
		// when the system booted under 90 s ago, and the stored water-temperature alarm is
		// cleared. A set rebootflag is consumed and reset.
		SharedPreferences sleepConfigPreferences = MainService.mContext
				.getSharedPreferences("sleepConfig", Context.MODE_PRIVATE);

		if (Common.wakeupflag) {								//检查是否是传感器引起唤醒的
			// 0.2 is used when there is no sensor buffer; with a buffer, its first element starts
			// the maximum search instead.
			double tempGsensor = 0.2;
			if (MainService.gensor != null
					&& MainService.gensor.senBuffer != null) {
				tempGsensor = MainService.gensor.senBuffer[0];
				for (int i = 0; i < MainService.gensor.senBuffer.length; i++) {
					if (MainService.gensor.senBuffer[i] > tempGsensor) {
						tempGsensor = MainService.gensor.senBuffer[i];
					}
				}
			}
			String sp = String.format("", tempGsensor);
			if (tempGsensor < 1) {
				GoloLog.i("【驻车震动报警】:" + sp + " 【轻微振动】");
			} else if (tempGsensor >= 1 && tempGsensor < 2) {
				GoloLog.i("【驻车震动报警】:" + sp + " 【一般振动】");
			} else if (tempGsensor >= 2) {
				GoloLog.i("【驻车震动报警】:" + sp + " 【剧烈振动】");
			}
			// Same push frame as the MEID one: type bytes, a big-endian length counting the
			// terminator, then the text, whose last byte stays zero. A 4-character value gives a
			// 9-byte array with length field 5.
			byte[] data = new byte[2 + 2 + dpustrlen(sp)];
			data[0] = (byte) 0xef;
			data[1] = (byte) 0xf9;
			u16endian(data, 2, dpustrlen(sp));
			memcpy(data, 4, sp.getBytes(), sp.length());
			sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, data, false);//****************发送报警包***************************************
		} else {
			//判断是否是重启
			if (!sleepConfigPreferences.getBoolean("rebootflag", false)) {
				// elapsedRealtime counts from boot, so a value below 90000 ms means the system
				// started less than 90 seconds ago.
				if (SystemClock.elapsedRealtime() < 90000) {
					goloInsertionAlarm();
					//清空水温报警值
					SPUtils.clear("water_temp_alarm", MainService.mContext);
				} 
			} else {
				sleepConfigPreferences.edit()
						.putBoolean("rebootflag", false).commit();
			}
		}
	}
	
	/**
	 * 插入头判断报警策略
	 */
	public static void goloInsertionAlarm(){
		// Uses the same type, length and text push frame as alarm(), with its own type bytes and a
		// fixed text.
		String sp = "";
		byte[] data = new byte[2 + 2 + dpustrlen(sp)];
		data[0] = 0x05;
		data[1] = 0x20;
		u16endian(data, 2, dpustrlen(sp));
		memcpy(data, 4, sp.getBytes(), sp.length());
		sendToServer(WlanDataExchange.BUSINESS_ID_PUSH_MSG, data, false);
		GoloLog.i("【插接头报警........................】");
	}
	//***********************************************************
	


	/**
	 * 重置发送相关变量参数
	 */
	public static void release(){
		
		// Returns every Common field listed here to its startup value so the service can start
		// over without stale identifiers, counters, flags or trip data: version 4, a 30 s
		// reconnect interval and a 20 s timeout. It touches no SharedPreferences, alarms,
		// receivers or thread pools.
		Common.GOLO_VERSION =  4;
		Common.TIME_RECONNECT = 30*1000;
		Common.TIME_OUT = 20*1000;
		Common.basetime = 0L;
		Common.actionTypeFlag = false;
		Common.actionTypeFlag1= false;
		Common.serialNUM = null;
		Common.downloadVersion = null;
		Common.bootVersion = null;
		Common.apkVersion = null;
		Common.guardVersion = null;
		Common.kernelVersion = null;
		Common.DKEY = null;
		Common.countNUM = 0;
		Common.modeDPUFlag = false;
		Common.modeDPUFlagDig = false;
		Common.readDownloadVersionFlag = false;
		Common.onStartCommandFlag = false;
		Common.wifiFlag = true;
		Common.IMEI = null;					//接头IMEI号
		Common.MEID = null;					//接头MEID号
		Common.SIM = null;						//接头SIM卡号
		Common.SIMNU = null;					//接头手机号	
		Common.IMSI = null;
		Common.NETTYPE = 0;
		Common.isUpdateingFlag = false;
		Common.currentSpeed = 0;
		Common.currentRPM = 0;
		Common.ographJourney = -1;
		Common.brakeJourney = -1;
		Common.speedval = -1;
		/////////////////
		Common.updataLock2 = "updataLock2";
		Common.updataFlag2 = false;
		/////////////////
		Common.updataLock3 = "updataLock3";
		/////////////////
		Common.updataLock4 = "updataLock4";
		Common.updataFlag4 = false;
		/////////////////
		Common.updataLock5 = "updataLock5";
		Common.updataFlag5 = false;
		/////////////////
		Common.updataLock6 = "updataLock6";
		Common.updataFlag6 = false;
		/////////////////
		Common.updataLock7 = "updataLock7";
		Common.updataFlag7 = false;
		/////////////////
		Common.updataLock8 = "updataLock8";
		Common.updataFlag8 = false;
		/////////////////
		Common.updataLock9 = "updataLock9";
		Common.updataFlag9 = false;
		////////////////
		Common.updateSendPos = 0;
		Common.wifi_sleepFlag = false;
		///////////////
		Common.firVoluntarilyTestFlag = false;
		Common.firVoluntarilyTestFD = 0;
		Common.firVoluntarilyTestCount = 0;
		//////////////
		Common.GPS = null;
		Common.startGPS = null;
		Common.stopGPS = null;
		Common.uartSpeedTimeOut = 0L;
		Common.uartRPMTimeOut = 0L;
		Common.uartRPMTimeOut1 = 0L;
		Common.uartRPMTimeOutStart = 0L;
		Common.readSerialNum = 0;
		Common.readDpuModeNum = 0;
		Common.wifiRestFlag = false;
		
		Common.currentLogName = null;
		Common.isUploadLogFlag = false;
		Common.uploadFlag = false;
		Common.downloadRcuguardFlag = false;
		Common.agingAllFlag = true;						//是否进入老化测试标志
		Common.ledstate = 0;
		Common.bingingUpdate = true;
		Common.reconnectFlag = true;
		Common.xsensor = 0;
		Common.ysensor = 0;
		Common.zsensor = 0;
		// 999.0 lies outside the ±90 and ±180 degree ranges, so it cannot be mistaken for a real
		// coordinate.
		Common.longitude = 999.0;
		Common.latitude = 999.0;
		Common.tempGPSFlagNum = 0;
		/** 老化参数相关 */
		Common.frockTestCmd = false;						//是否存在工装测试标志,如果有则不进行老化测试
		Common.newAgingModeFlag = false;					//wifi新老化测试开始前开启wifi电压
		Common.countGpsNum = 0;								//GPS计数
		Common.countGpsNumcTemp = 0;						//GPS计数临时
		Common.countSensorNum = 0;							//传感器计数
		Common.countSensorNumTemp = 0;						//传感器数据计数
		
		Common.voltageTemp = 0;								//电压累加
		
		Common.GPSstate = false;							//GPS状态
		
		Common.tempAgingModeCount = 0;						//进入老化扫描wifi计数器
		Common.LED_STATE = LEDThread.LED_START;
		Common.READSERIAL_FLAG = false;
		
		Common.LINK_KEEP_FLAG = false;
		Common.LINK_KEEP_FLAG_NUM = 0;
		Common.gpsSpeed = 0;
		Common.GpsTime = 0;
		Common.GpsSatelliticNumber = 0;
		Common.OBDFlag = false;
		Common.GPSMoveState = false;
		Common.CloseDPUTime = 0;
		Common.currentGoloState=0;
		Common.currentGPSSpeed = 0;
		Common.currentGensor = 0.0;
		Common.readyEnterSleepSpareTime = 0;
		Common.PreLocation = null;
		Common.gpsMileage = 0;
		Common.PkgTotalLen = 0;
		Common.sendflag = false;
		Common.sendtest = false;

		Common.betweenDay = 0;
		Common.startKM = 0;
		Common.KM = 0;
		Common.startOIL = 0;
		Common.OIL = 0;
		Common.gravty_x1=0;
		Common.gravty_y1=0;
		Common.gravty_z1=0;
		Common.DPU_SLEEP_COUNT = 0;
		Common.DPU_SLEEP_FLAG = false;
		Common.deceTime = 0;
		Common.collisionValue = 0;
		Common.collisionTime = 0;
		Common.collisionDeceTime = 0;
		Common.collCount = 0;
		Common.receiveCollValue = 0.0;
		// The list is emptied in place rather than replaced, so code holding the same list also
		// sees it empty.
		if(Common.speedList != null && !Common.speedList.isEmpty()){
			Common.speedList.clear();
		}
		Common.afterEmergencyTime = 0;
		
	}



	/**
	 *进入休眠之前需要清理的变量
	 */
	public static void sleep(){
		
		// Arms the hourly special-beat alarm, broadcasts SLEEP, runs the empty sensor hook and
		// clears pending handler messages. The first time only, it closes the DPU and sets
		// DPU_SLEEP_FLAG, which sends doDormancy down its full shutdown path. Finally it clears
		// the sleep and wake flags and releases the wake lock.
		startSpecialBeat(MainService.mContext);	

		Intent sleepIntent = new Intent("com.renvenix.golo.SLEEP");
		MainService.mContext.sendBroadcast(sleepIntent);//该函数用于发送广播
		GoloLog.i("【发出 com.renvenix.golo.SLEEP广播2】");
		
		//休眠模式开启sensor中断灵敏度
		sensor_int_open();
		
		//移除handler消息
		removemessage();
		
		// The flag keeps a second sleep() before any reset from closing the DPU again; release()
		// sets it back to false.
		if (!Common.DPU_SLEEP_FLAG) {
			Common.DPU_SLEEP_FLAG = true;
			//关闭DPU
			MainService.ledThread.closeDPU();
			GoloLog.w("");
			
		}
		GoloLog.e("");
		
		Common.SLEEP_FLAG = false;
		Common.wakeupflag = false;
		
		Tools.releaseWakeLock();
		Tools.goToSleep();
	}
	
	
	public static boolean isNetworkConnected(Context context) {
		// True only for a non-null context whose active network is connected or connecting and
		// also reports itself available.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 异常断开蓝牙时，发行程终结包
	 */
	public static void sendEndTrip(){
		GoloLog.e("断开蓝牙，发送行程结束包");
		
		// Unlike sendAPKEndTrip, there is no APK_FLAG check, and the body comes from Common
		// through recoveryTrip2. With a live Common.GPS fix it sends a normal end package (0x02).
		// Without one it sends 0x03, and only with a synced clock or a stored APK_TIME above the
		// threshold. Stored keys and trip counters are cleared only when a package is sent, while
		// the driving-score counters are always reset.
		SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("",Context.MODE_PRIVATE);

		GPSInfo startLocation = null,stopLocation = null;
		String startgpsStr = dpuPreferences.getString("APK_GPS_START", null);					
		String endgpsStr = dpuPreferences.getString("APK_GPS_END", null);	
		if((startgpsStr != null) && (endgpsStr != null))
		{
		
			// Same "GPS"-prefixed parsing as sendAPKEndTrip; a malformed string is erased and its
			// location left null.
			if(startgpsStr.indexOf("GPS") != 0)
			{
				dpuPreferences.edit().putString("APK_GPS_START", null).commit();
			}
			else{
				String[] startInfo = startgpsStr.substring(3).split(",");
				startLocation = new GPSInfo();
				startLocation.latitude = Double.valueOf(startInfo[0]);
				startLocation.longitude = Double.valueOf(startInfo[1]);
			}
			
			if(endgpsStr.indexOf("GPS") != 0)
			{
				dpuPreferences.edit().putString("APK_GPS_END", null).commit();
			}
			else{
				String[] endInfo = endgpsStr.substring(3).split(",");
				stopLocation = new GPSInfo();
				stopLocation.latitude = Double.valueOf(endInfo[0]);
				stopLocation.longitude = Double.valueOf(endInfo[1]);
			}
		}
		
		if(Common.GPS != null)
		{
			stopLocation = new GPSInfo();
			stopLocation.latitude = Common.GPS.getLatitude();
			stopLocation.longitude = Common.GPS.getLongitude();	
			GoloLog.e("发送行程结束包到服务器.");
			sendTripToServer(0x02,startLocation,stopLocation,recoveryTrip2(),false);
			dpuPreferences.edit().putBoolean("APK_FLAG", false).commit();
			dpuPreferences.edit().putInt("APK_KM", 0).commit();
			dpuPreferences.edit().putInt("APK_ID", 0).commit();
			dpuPreferences.edit().putInt("", 0).commit();
			dpuPreferences.edit().putString("APK_GPS_START", null).commit();
			dpuPreferences.edit().putString("APK_GPS_END", null).commit();
			dpuPreferences.edit().putLong("APK_TIME", 0).commit();
			Common.startOIL = 0;
			Common.OIL = 0;
			Common.startKM = 0;
			Common.KM = 0;
			Common.startGPS = null;
			Common.GPS = null;
		}
		else if (Common.TimeSyncFlag||(dpuPreferences.getLong("APK_TIME", 0) > 1451577600))
		{
			GoloLog.e("发送异常行程结束包到服务器..");
			sendTripToServer(0x03,startLocation,stopLocation,recoveryTrip2(),false);
			dpuPreferences.edit().putBoolean("APK_FLAG", false).commit();
			dpuPreferences.edit().putInt("APK_KM", 0).commit();
			dpuPreferences.edit().putInt("APK_ID", 0).commit();
			dpuPreferences.edit().putInt("", 0).commit();
			dpuPreferences.edit().putString("APK_GPS_START", null).commit();
			dpuPreferences.edit().putString("APK_GPS_END", null).commit();
			dpuPreferences.edit().putLong("APK_TIME", 0).commit();
			Common.startOIL = 0;
			Common.OIL = 0;
			Common.startKM = 0;
			Common.KM = 0;
			Common.startGPS = null;
			Common.GPS = null;
		}
		//初始化行程终结后的急减速和急加速值
		Common.drivingScore = 100;
		Common.speedingNumber = 0;
		Common.accelerationNumber = 0;
		Common.brakesNumber = 0;
		// apply() writes asynchronously, unlike the commit() calls above, and saves the three
		// counters in one edit.
		dpuPreferences.edit().
		putInt("speedingNumber", 0).
		putInt("accelerationNumber", 0).
		putInt("brakesNumber", 0).
		apply();
	}

	/**
	 * 清理行程信息
	 */
	public static void clearStartTimeSP() {
		// Resets tripStartTime in the DPU store only when it holds text. gpsLocalSaved reads the
		// same key and stops appending once it is empty.
		String tripstr = (String)SPUtils.get("DPU", ApplicationConfig.context, "tripStartTime", "");
		if(!TextUtils.isEmpty(tripstr)) {
			SPUtils.put("DPU", ApplicationConfig.context,
					"tripStartTime", "");
		}
	}

	/**
	 * 行程终结包
	 * @return
	 */
	public static byte[] recoveryTrip2() {
		// Same 39-byte layout as recoveryTrip, filled from Common.mileageId, KM and OIL; u32little
		// and u16little keep only the low 32 and 16 bits of each value.
		byte[] dataRes = new byte[39];
		Tools.memset(dataRes, (byte) 0, dataRes.length);
		dataRes[0] = 0x02;
		GoloLog.e("Send end trip: mileId = " + Common.mileageId + ""
				+ Common.KM + "" + Common.OIL);
		Tools.u32little(dataRes, 0 + 1, Common.mileageId);// 行程id
		Tools.u32little(dataRes, 33 + 0, Common.KM);// 行程里程
		Tools.u16little(dataRes, 37 + 0, Common.OIL);// 行程油耗

		return dataRes;
	}

	/**
	 * 发送开始行程
	 * @param tripid
	 */
	public static void sendStartTrip(int tripid) {
		//返回到地图界面需要开始继续读取GPS定位
		Constant.isTipEnd = false;
		// Marks the trip as running for the map, records the start mileage as Common.startKM /
		// 100.0 in text (12345 becomes "123.45"), resets the route, and sends a 9-byte start
		// package.
		Constant.tripIsOver = false;

		if (Constant.trackHistoryInfo != null) {
			Constant.trackHistoryInfo.setMileagevalue(""+Common.startKM/100.0);
		}

		//清理OBD界面行程数据
		Tools.dealTripChanged(false);

		// The body is 0x01, then the trip id little-endian in bytes 1-4, then the epoch-second
		// timestamp written by Utils.appendInt at bytes 5-8.
		long timeStamp = (int)(System.currentTimeMillis() / 1000);
		byte msg[] = new byte[9];
		Tools.memset(msg, (byte) 0, msg.length);
		msg[0] = 0x01;
		Tools.u32little(msg, 1, tripid);
		Utils.appendInt((int)timeStamp, msg, 5);
		GoloLog.e("apk自己发送了的开始行程：行程id为："+tripid);
        Tools.sendTripToServer(0x01, null, null, msg, false);
	}

	/**
	 * 清理行程数据
	 * @param isEndTrip
	 */
	public static void dealTripChanged(boolean isEndTrip) {
		// With a current fix and an existing route list, both the map list and the history's point
		// list are reset to that one point, so a new trip is drawn from the current position. The
		// TripChanged broadcast with isEndTrip is sent in every case.
		if (Common.GPS != null) {
			if (Constant.LcLatlngList != null){
				GoloLog.e("行程数据清理");
				Constant.LcLatlngList.clear();
				LcLatlng lcLatlng = new LcLatlng();
				lcLatlng.setLatitude(Common.GPS.getLatitude());
				lcLatlng.setLongitude(Common.GPS.getLongitude());
				Constant.LcLatlngList.add(lcLatlng);
				Constant.trackHistoryInfo.getLatlng().clear();
				Constant.trackHistoryInfo.getLatlng().add(lcLatlng);
			}
		}

		Intent intent = new Intent("TripChanged");
		intent.putExtra("isEndTrip", isEndTrip);
		ApplicationConfig.context.sendBroadcast(intent);
	}

	/**
	 * 发送行程刷新
	 */
	public static void sendTripChanged() {
		// Sends TripChanged without the isEndTrip extra, so receivers that read it get their own
		// default.
		Intent intent = new Intent("TripChanged");
		ApplicationConfig.context.sendBroadcast(intent);
	}

	/**
	 * 行程基础信息初始化
	 * @param tripid 行程id
	 */
	public static void initRealTimeInfo(int tripid) {
		// Creates the trip history, real-time GPS info and route list only when each is missing.
		// On first creation both timestamps are now and the trip id is stored, or "0" while
		// tripIsOver is set; later calls only move the end timestamp forward.
		long timeStamp = System.currentTimeMillis()/1000;

		if (Constant.trackHistoryInfo == null) {
			Constant.trackHistoryInfo = new TrackHistoryInfo();
			Constant.trackHistoryInfo.setStimestamp(""+timeStamp);
			Constant.trackHistoryInfo.setEtimestamp(""+timeStamp);
			//行程异常时保存，不给索引
			Constant.trackHistoryInfo.setTripid(Constant.tripIsOver?"0":""+tripid);
		} else {
			Constant.trackHistoryInfo.setEtimestamp(""+timeStamp);
		}

		if (Constant.trackRealTimeGpsInfo == null) {
			Constant.trackRealTimeGpsInfo = new TrackRealTimeGpsInfo();
			//行程异常时保存，不给索引
			Constant.trackRealTimeGpsInfo.setTripsn(Constant.tripIsOver?"0":""+tripid);
		}

		if (Constant.LcLatlngList == null) {
			Constant.LcLatlngList = new ArrayList<>();
			Constant.trackHistoryInfo.setLatlng(Constant.LcLatlngList);
		}
	}

	/**
	 * 第一个GPS定位信息
	 * @param location
	 */
	public static void dealWithFirstLocation(Location location) {
		// Makes sure the trip objects exist, then records this fix only if the history has no
		// points yet, so later fixes passed here are ignored; the broadcast lets the map redraw.
		Tools.initRealTimeInfo(Common.mileageId);
		if (Constant.trackHistoryInfo.getLatlng().size() == 0) {
			GoloLog.e("连接蓝牙后，GPS首次定位成功，当前精度为："+location.getAccuracy());
			LcLatlng lcLatlng = new LcLatlng();
			lcLatlng.setLatitude(location.getLatitude());
			lcLatlng.setLongitude(location.getLongitude());
			Constant.trackHistoryInfo.getLatlng().add(lcLatlng);
			//显示轨迹相关
			MainService.mContext.sendBroadcast(new Intent("TripChanged"));
		}
	}

	/**
	 * 本地保存GPS信息
	 * @param lcLatlng
	 */
	public static void gpsLocalSaved(LcLatlng lcLatlng, Context context) {
		// Appends the point to the trip JSON saved under tripStartTime only when the stored trip
		// id equals Common.trip_sn; otherwise the point is dropped. The whole trip is parsed and
		// rewritten for each point, so the cost grows with the length of the route.
		String tripstr = (String)SPUtils.get("DPU", context, "tripStartTime", "");
		if(!TextUtils.isEmpty(tripstr)){
			TripInfo tripInfo = new Gson().fromJson(tripstr, TripInfo.class);
			String tripId = tripInfo.getTripId();
			if(tripId.equals(Common.trip_sn)){
				List<LcLatlng> LcLatlngList = tripInfo.getLcLatlngList();
				LcLatlngList.add(lcLatlng);
				SPUtils.put("DPU", context,"tripStartTime",
						new Gson().toJson( new TripInfo( tripId,tripInfo.getTripTime(),LcLatlngList)));
			}
		}
	}
}
