/*
 * Wraps a native UDP broadcast listener from the Base library as one lazily created shared
 * instance; start and stop run natively, and receive_broadcastrec only logs the bytes it is given.
 */
package com.renvenix.golo.wifi;

import com.renvenix.golo.tools.GoloLog;

public class BroadcastrecUDP {
	private static BroadcastrecUDP insBroadcastrecUDP = null;

	static {
		System.loadLibrary("Base");
	}

	public static BroadcastrecUDP getInstance() {
		if (insBroadcastrecUDP == null)
			insBroadcastrecUDP = new BroadcastrecUDP();
		return insBroadcastrecUDP;
	}

	private BroadcastrecUDP() {
	}

	public native void start();

	public native void stop();

	/**
	 * Decodes the bytes with the platform default charset for the log line; nothing is parsed or
	 * stored.
	 */
	public static void receive_broadcastrec(byte[] data) {
		GoloLog.d("<接收到的Socket广播>:"+ new String(data));

	}

}
