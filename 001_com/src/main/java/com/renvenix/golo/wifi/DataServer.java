/*
 * Pairs a native data server from the Base library with Java-side frame checking.
 * receive_dataserver finds a frame header in the incoming bytes and checks the frame's length and
 * XOR check byte. When the serial number in the frame matches Common.serialNUM, it builds an
 * 11-byte reply and sends it through send_dataserver on the shared instance. The reply goes out
 * only if getInstance has already created that instance.
 */
package com.renvenix.golo.wifi;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.Tools;

public class DataServer {
	private static DataServer instanceDataServer = null;

	static {
		System.loadLibrary("Base");
	}

	public static DataServer getInstance() {
		if (instanceDataServer == null) {
			instanceDataServer = new DataServer();
		}
		return instanceDataServer;
	}

	private DataServer() {
	}

	public native void start_dataserver();

	public native void send_dataserver(byte[] data);

	/**
	 * Frames with fewer than 10 bytes from the header, a length past the buffer, or a bad check
	 * byte are dropped silently.
	 */
	public static void receive_dataserver(byte[] data) {
		String dataHex = Tools.bytesToHexString(data);
		if (dataHex != null && findHeader(dataHex) >= 0) {
			// Hex offsets count two characters per byte, so a match at hex index 8 means the frame
			// starts at byte 4.
			int start = findHeader(dataHex) / 2;
			if (data.length - start >= 10) {
				// The big-endian 16-bit value at offset 4 plus 7 gives the whole frame length, so
				// a value of 16 gives a 23-byte frame.
				int len = Tools.readbigu16(data, start + 4) + 7;
				if (len > data.length - start) {
					return;
				}
				byte[] temp_data = new byte[len];
				Tools.memcpy(temp_data, 0, data, start, len);
				// The check byte is 0xF0 XORed with every byte from index 3 up to, but not
				// including, the last byte, which holds the expected value.
				byte checkCode = (byte) 0xF0;
				for (int i = 3; i < temp_data.length - 1; i++) {
					checkCode = (byte) (temp_data[i] ^ checkCode);
				}
				if (checkCode == temp_data[temp_data.length - 1]) {
					// Pre-filling with '0' gives a defined value to any position readdpustr does
					// not overwrite; trailing whitespace is trimmed before comparing.
					byte[] snByte = new byte[12];
					Tools.memset(snByte, (byte) '0', snByte.length);
					Tools.readdpustr(temp_data, 9, temp_data.length, snByte, snByte.length);
					if (Common.serialNUM != null && Common.serialNUM.equals(new String(snByte).trim())) {
						byte[] cmdByte = new byte[11];
						cmdByte[0] = 0x55;
						cmdByte[1] = (byte) 0xaa;
						cmdByte[2] = (byte) 0xf8;
						cmdByte[3] = (byte) 0xf0;
						cmdByte[4] = 0x00;
						cmdByte[5] = 0x04;
						// Bytes 6 and 8 are copied from the request into the reply.
						cmdByte[6] = temp_data[6];
						cmdByte[7] = 0x6f;
						cmdByte[8] = temp_data[8];
						cmdByte[9] = 0x00;
						// The reply's check byte uses seed 0xf8 and covers bytes 3 through 9.
						checkCode = (byte) 0xf8;
						for (int i = 3; i < 10; i++) {
							checkCode = (byte) (cmdByte[i] ^ checkCode);
						}
						cmdByte[10] = checkCode;
						if (instanceDataServer != null) {
							instanceDataServer.send_dataserver(cmdByte);
						}
					}
				}
			}
		}
	}
	private static int findHeader(String hex) {
		String lower = hex.toLowerCase();
		int idx = lower.indexOf("55aaf0f8");
		// Only even hex indexes line up with byte boundaries; an odd match straddles two bytes, so
		// the search resumes one character later until it finds an aligned match or returns -1.
		while (idx >= 0 && idx % 2 != 0) {
			idx = lower.indexOf("55aaf0f8", idx + 1);
		}
		return idx;
	}

	public native void send_sn(byte[] data);
	public native void stop_dataserver();

	public static void state_dataserver(byte data) {

	}
}
