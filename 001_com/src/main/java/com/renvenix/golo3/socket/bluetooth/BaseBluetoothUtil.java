/*
 * Abstract contract for controlling a local Bluetooth radio: checking and switching its power, and
 * starting, stopping and querying discovery of nearby devices.
 */
package com.renvenix.golo3.socket.bluetooth;

public abstract class BaseBluetoothUtil {

	// 是否管用蓝牙
	public abstract boolean isEnable();

	// 开启蓝牙
	public abstract void openBluetooth();

	// 关闭蓝牙
	public abstract void closeBluetooth();

	// 开启查找--查找周边设备
	public abstract boolean startDiscovery();

	// 停止查找
	public abstract void stopDiscovery();

	// 是否正在查找
	public abstract boolean isDiscovery();

}
