package com.mibevik.expedition.BluetoothOrder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Byte, hex and number conversions of the connector's frames (big-endian). */
public class ByteHexHelper {

	public static String byteToHexString(byte b) {
		return String.format("%02X", b & 0xff);
	}

	/** Upper-case hex without separators; "" for null. */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : src) {
			sb.append(byteToHexString(b));
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		hex = hex.trim();
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	public static int byteToInt(byte b) {
		return b & 0xff;
	}

	public static int byteToInt(Byte b) {
		return b.byteValue() & 0xff;
	}

	/** Unsigned big-endian value of up to four bytes. */
	public static int bytesToInt(byte[] b) {
		int v = 0;
		for (byte x : b) {
			v = (v << 8) | (x & 0xff);
		}
		return v;
	}

	/** The two length bytes of a frame as a number. */
	public static int intPackLength(byte[] b) {
		return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	public static byte[] intToFourHexBytes(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** Unsigned big-endian 32-bit value at offset. */
	public static long readbigu32(byte[] b, int offset) {
		return ((long) (b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16) | ((b[offset + 2] & 0xff) << 8)
				| (b[offset + 3] & 0xff);
	}

	/** Text of a library or device string (zero bytes stay: they separate a text's parts); "" for null. */
	public static String byteToWord(byte[] data) {
		if (data == null) {
			return "";
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** Lower-case hex MD5 of a file, or null when it can't be read. */
	public static String calculateSingleFileMD5sum(File file) {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			return bytesToHexString(md.digest()).toLowerCase();
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}
}
