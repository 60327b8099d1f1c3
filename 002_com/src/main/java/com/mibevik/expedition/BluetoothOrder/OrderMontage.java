package com.mibevik.expedition.BluetoothOrder;

/** Builds connector orders: 55 AA F0 F8, length, counter, command, data, XOR (as DataStreamUtil.sendData). */
public class OrderMontage {
	private static int counter = 0;

	public static byte[] order(int cmd1, int cmd2, byte[]... data) {
		byte[] d = data.length == 0 || data[0] == null ? new byte[0] : data[0];
		byte[] b = new byte[4 + 2 + 1 + 2 + d.length + 1];
		b[0] = 0x55;
		b[1] = (byte) 0xaa;
		b[2] = (byte) 0xf0;
		b[3] = (byte) 0xf8;
		int len = 1 + 2 + d.length;
		b[4] = (byte) (len >> 8);
		b[5] = (byte) len;
		b[6] = (byte) counter++;
		b[7] = (byte) cmd1;
		b[8] = (byte) cmd2;
		System.arraycopy(d, 0, b, 9, d.length);
		byte xor = 0;
		for (int i = 2; i < b.length - 1; i++) {
			xor ^= b[i];
		}
		b[b.length - 1] = xor;
		return b;
	}

	/** One chunk of the firmware file. */
	public static byte[] sendUpdateFilesContent2403(byte[] params) {
		return order(0x24, 0x03, params);
	}
}
