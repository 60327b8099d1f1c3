/*
 * Static helpers for byte framing. They read unsigned 16- and 32-bit values in big or little
 * endian order, write ints and doubles little endian, render bits as text, and stamp a CRC16 into
 * a packet's last two bytes. The CRC covers the packet body followed by the first 32 bytes of the
 * token from Settings. No method checks bounds, so callers must pass arrays long enough for the
 * given offsets.
 */
package com.renvenix.golo.tools;

import com.renvenix.golo.MainService;
import com.renvenix.golo.Settings;
import com.renvenix.golo.wlan.CRC16;

public class Utils {

	/**
	 * 将字节数组以大字节序列解析成整型
	 */
	public static int parseShortFromArrayAsBig (byte[] content, int offset) {
		int ret = 0;
		// Masking with 0xff stops negative bytes from sign-extending; bytes 0x12 0x34 give 0x1234.
		ret = (content[offset] & 0xff) << 8;
		ret |= content[offset + 1] & 0xff;
		return ret;
	}

	/**
	 * 将字节数组以小字节序列解析成整型
	 */
	public static int parseShortFromArrayAsLittle (byte[] content, int offset) {
		int ret = 0;
		ret = content[offset] & 0xff;
		ret |= (content[offset + 1] & 0xff) << 8;
		return ret;
	}

	/**
	 * 将字节数组以大字节序列解析成长整型
	 */
	public static long parseIntFromArrayAsBig (byte[] content, int offset) {
		// The result is a long so values above 0x7FFFFFFF stay positive: bytes 0xFF 0x00 0x00 0x01
		// give 4278190081.
		long ret = 0;
		ret = (long) (content[offset] & 0xff) << 24;
		for (int i = 1; i < 4; i++) {
			ret |= (long) ((content[offset + i] & 0xff) << (8 * (3 - i)));
		}
		return ret;
	}

	/**
	 * 将字节数组以小字节序列解析成长整型
	 */
	public static long parseIntFromArrayAsLittle (byte[] content, int offset) {
		long ret = 0;
		ret = content[offset] & 0xff;
		for (int i = 1; i < 4; i++) {
			ret |= (long) (content[offset + i] & 0xff) << (8 * (i));
		}
		return ret;
	}

	/**
	 * 将字节数组解析成字符串
	 */
	public static String parseStringFromArray (byte[] content, int offset, int count) {
		byte[] buff = new byte[count];
		System.arraycopy(content, offset, buff, 0, count);
		// Decodes with the platform default charset.
		return new String(buff);

	}

	public static String byte2bits (byte b) {
		int z = b;
		// Setting bit 8 makes the binary string at least nine characters, so the last eight keep
		// their leading zeros: 5 becomes 100000101, then 00000101. A negative byte sign-extends,
		// but its low eight bits are still the last eight.
		z |= 256;
		String str = Integer.toBinaryString(z);
		int len = str.length();
		return str.substring(len - 8, len);
	}

	public static String int2bits (int z, int lenOut) {
		long z2 = z;
		// Bit 32 plays the same role here, so any lenOut up to 32 keeps leading zeros: z=5 with
		// lenOut=4 gives 0101.
		z2 |= 0x100000000l;
		String str = Long.toBinaryString(z2);
		int len = str.length();
		return str.substring(len - lenOut, len);
	}

	/**
	 * 将整型的数据，把数据各个字节按照小字节序列先后放入字节数组中
	 */
	public static void appendInt (int data, byte[] buf, int offet) {
		// Least significant byte first, so 0x01020304 is written as 04 03 02 01; the incremented
		// offset is local and does not move the caller's.
		for (int i = 0; i < 4; i++) {
			buf[offet++] = (byte) ((data >> (8 * i)) & 0xff);
		}
	}

	/**
	 * 将Double的数据，把数据各个字节按照小字节序列先后放入字节数组中
	 */
	public static void appendDouble (double value, byte[] buf, int offet) {
		long data = Double.doubleToLongBits(value);

		for (int i = 0; i < 8; i++) {
			buf[offet++] = (byte) ((data >> (8 * i)) & 0xff);
		}
	}

	// 将double的低4个字节按小字节序列写入byte[]数组
	public static void putDouble (double d, byte[] b, int offset) {
		// Only the low four bytes of the IEEE bit pattern are written, least significant first;
		// the upper half with the sign and exponent is dropped.
		Long r = Double.doubleToLongBits(d);
		for (int i = 0; i < 4; i++) {
			b[offset + i] = (byte) r.byteValue();
			r = r >> 8;
		}
	}

	/**
	 * 对传入字节进行CRC运算，然后把运算后的值放到传入字节的最后两个字节上返回
	 */
	public static byte[] checkCrc (byte[] content) {

		Settings mSettings = Settings.getInstance(MainService.mContext);
		String token = mSettings.getToken();
		byte[] buf;
		try {
			// The buffer holds the body without its two CRC bytes plus 32 token bytes. A token
			// under 32 bytes, or content under two bytes, throws here or in the copies, and
			// content is then returned with its CRC bytes untouched.
			buf = new byte[content.length - 2 + 32];
			int offset = 0;
			System.arraycopy(content, 0, buf, offset, content.length - 2);
			offset += (content.length - 2);
			System.arraycopy(token.getBytes(), 0, buf, offset, 32);
			offset += 32;

			int crc = CRC16.getInstance().getCrc(buf);
			
			// The CRC is stored low byte first, so 0xA1B2 becomes B2 then A1.
			content[content.length - 2] = (byte) (crc & 0xff);
			content[content.length - 1] = (byte) ((crc >> 8) & 0xff);

		} catch (Exception e) {
		    GoloLog.e("【 异常】", e);
			e.printStackTrace();
		}
		return content;
	}
	
}
