package com.renvenix.golo.wlan;

/**
 * CRC-16/CCITT (多项式0x1021，初值0xFFFF)，用于长连接报文的校验码(报文+32字节token)
 */
public class CRC16 {
	private static CRC16 instance = null;

	public static synchronized CRC16 getInstance() {
		if (instance == null) {
			instance = new CRC16();
		}
		return instance;
	}

	public int getCrc(byte[] data) {
		int crc = 0xFFFF;
		for (byte b : data) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}
}
