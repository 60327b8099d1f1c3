/*
 * Exposes a native UDP broadcast sender from the Base library through one lazily created shared
 * instance whose start and send run in native code.
 */
package com.renvenix.golo.wifi;

public class BroadcastUDP {
	private static BroadcastUDP instanceBroadcastUDP = null;
	static {
		System.loadLibrary("Base");
	}

	public static BroadcastUDP getInstance() {
		if (instanceBroadcastUDP == null)
			instanceBroadcastUDP = new BroadcastUDP();
		return instanceBroadcastUDP;
	}

	private BroadcastUDP() {
	}

	public native void start();

	public native void send(String data);

}
