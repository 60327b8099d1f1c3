package com.mibevik.expedition.BluetoothChat;

/** Helpers of the data stream screens. */
public class DataStreamUtils {
	/** True when the value is a number (only those can be charted). */
	public static boolean isDigit(String value) {
		return value != null && value.trim().matches("-?\\d+(\\.\\d+)?");
	}
}
