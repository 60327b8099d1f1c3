/*
 * Wraps the device's default BluetoothAdapter behind BaseBluetoothUtil, with a lazily created
 * shared instance. Each operation is synchronized on the instance and treats a null adapter, as on
 * a device without Bluetooth, as disabled or as a no-op. startDiscovery turns the adapter on if
 * needed and restarts any scan already running.
 */
package com.renvenix.golo3.socket.bluetooth;

import android.bluetooth.BluetoothAdapter;

public class BluetoothAdapterUtils extends BaseBluetoothUtil {

	private static BluetoothAdapterUtils instance = null;
	private BluetoothAdapter bluetoothAdapter = null;

	public BluetoothAdapterUtils() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Static synchronized, so calls from several threads create only one shared instance.
	 */
	public synchronized static BluetoothAdapterUtils getInstance() {
		if (instance == null) {
			instance = new BluetoothAdapterUtils();
		}
		return instance;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	@Override
	public synchronized boolean isEnable() {
		if (bluetoothAdapter != null) {
			return bluetoothAdapter.isEnabled();
		}
		return false;
	}

	@Override
	public synchronized void openBluetooth() {

		if (bluetoothAdapter != null) {
			// 本地蓝牙没有开启
			if (!bluetoothAdapter.isEnabled()) {
				// enable() only requests power-on; the adapter turns on later, not before this
				// returns.
				bluetoothAdapter.enable();
			}
		}
	}

	@Override
	public synchronized void closeBluetooth() {
		// 判断2.0是否开启打开
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isEnabled()) { // 蓝牙已处于开启状态
				bluetoothAdapter.disable();
			}
		}
	}

	@Override
	public synchronized boolean startDiscovery() { // 此接口是搜索蓝牙2.0的
		if (bluetoothAdapter == null) {
			// Falls back to the adapter held by the shared instance.
			bluetoothAdapter = getInstance().getBluetoothAdapter();
		}
		if (bluetoothAdapter == null) {
			return false;
		}
		if (!bluetoothAdapter.isEnabled()) {
			// Power-on is asynchronous, so the startDiscovery below may still return false while
			// the adapter is coming up.
			openBluetooth();
		}
		// A running scan is cancelled first so a fresh one starts.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		return bluetoothAdapter.startDiscovery();
	}

	@Override
	public synchronized void stopDiscovery() {
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
		}

	}

	@Override
	public synchronized boolean isDiscovery() {
		// A disabled or missing adapter is reported as not discovering without asking it.
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			return bluetoothAdapter.isDiscovering();
		}
		return false;
	}

}
