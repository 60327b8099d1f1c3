/*
 * Lazily created shared instance whose btConnectMethod ignores the given address and returns a
 * null socket for every input, so callers receive null.
 */
package com.renvenix.golo3.car.bluetooth.utils;

import android.bluetooth.BluetoothSocket;

/**
 * 蓝牙配对管理类
 */
public class BluetoothPairMethod {

	private static BluetoothPairMethod instance = null;

	public static synchronized  BluetoothPairMethod getInstance() {
		if (null == instance) {
			instance = new BluetoothPairMethod();
		}
		return instance;
	}

	public BluetoothSocket btConnectMethod(String address) {

		BluetoothSocket clientSocket = null;

		return clientSocket;
	}

}
