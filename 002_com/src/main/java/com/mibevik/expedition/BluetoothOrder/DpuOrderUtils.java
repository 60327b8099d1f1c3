package com.mibevik.expedition.BluetoothOrder;

/** Parameters of connector orders. */
public class DpuOrderUtils {
	/** A firmware chunk: its file offset (4 bytes), its length (2 bytes), its bytes. */
	public static byte[] dataChunkParams(int offset, byte[] data, int length) {
		byte[] p = new byte[6 + length];
		System.arraycopy(ByteHexHelper.intToFourHexBytes(offset), 0, p, 0, 4);
		p[4] = (byte) (length >> 8);
		p[5] = (byte) length;
		System.arraycopy(data, 0, p, 6, length);
		return p;
	}
}
