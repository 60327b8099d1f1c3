package com.mibevik.expedition.BluetoothOrder;

/** Checks an answer against its order. */
public class Analysis {
	/**
	 * The answer's data when it is a whole frame (length and XOR right) answering the order's
	 * command (first byte plus 0x40); null otherwise.
	 */
	public static byte[] analysis(byte[] order, byte[] back) {
		if (order == null || back == null || back.length < 10) {
			return null;
		}
		int len = ((back[4] & 0xff) << 8) | (back[5] & 0xff);
		if (back.length != 6 + len + 1) {
			return null;
		}
		byte xor = 0;
		for (int i = 2; i < back.length - 1; i++) {
			xor ^= back[i];
		}
		if (xor != back[back.length - 1] || back[7] != (byte) (order[7] + 0x40) || back[8] != order[8]) {
			return null;
		}
		byte[] data = new byte[len - 3];
		System.arraycopy(back, 9, data, 0, data.length);
		return data;
	}

	/** A chunk was taken when the answer's first data byte is 0. */
	public static boolean analysis2403(byte[] data) {
		return data != null && data.length > 0 && data[0] == 0;
	}
}
