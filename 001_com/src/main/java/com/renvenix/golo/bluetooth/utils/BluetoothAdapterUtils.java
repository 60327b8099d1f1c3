/*
 * Wraps the device's default Bluetooth adapter in a lazily created singleton and checks every
 * operation against a missing adapter, which is null on hardware without Bluetooth. Callers reach
 * the adapter through getInstance, and the enable, disable and discovery methods share one lock on
 * that instance. Starting a scan while Bluetooth is off first requests power-on, then leaves the
 * scan to a state-change receiver that calls startDiscovery again once the adapter reports it is
 * on.
 */
package com.renvenix.golo.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renvenix.golo3.config.ApplicationConfig;

/**
 * 蓝牙适配器管理类
 */
public class BluetoothAdapterUtils {
    private static BluetoothAdapterUtils instance = null;
    /**
     * Fetched once in the constructor and reassigned only in startDiscovery; null means the device
     * has no Bluetooth, and every method below treats that the same as off.
     */
    private BluetoothAdapter bluetoothAdapter = null;

    /**
     * 私有构造函数
     */
    private BluetoothAdapterUtils() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 获取单实例
     */
    public static synchronized BluetoothAdapterUtils getInstance() {
        if (instance == null) {
            instance = new BluetoothAdapterUtils();
        }
        return instance;
    }

    /**
     * 取得BluetoothAdapter对象
     *
     * @return BluetoothAdapter
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * 确认本地蓝牙是否打开
     *
     * @return true 开 false 关
     */
    public synchronized boolean isEnable() {
        // Reports false both when the adapter is off and when there is no adapter at all.
        return (bluetoothAdapter != null) ? bluetoothAdapter.isEnabled() : false;
    }

    /**
     * 打开本地蓝牙
     */
    public synchronized void openBluetooth() {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * 关闭本地蓝牙
     */
    public synchronized void closeBluetooth() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * 开始搜索设备
     */
    public synchronized void startDiscovery() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapterUtils.getInstance().getBluetoothAdapter();
        }
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // openBluetooth does nothing without an adapter or when the adapter is already on, so
            // reaching here with an adapter means a power-on request was just made.
            openBluetooth();
            // enable() returns before the adapter is on, and discovery needs it on: the scan
            // starts once the adapter reports STATE_ON.
            if (!bluetoothAdapter.isEnabled()) {
                // Only STATE_ON ends the wait: other states such as TURNING_ON are ignored and the
                // receiver stays registered. It unregisters itself before re-entering
                // startDiscovery, which then passes the enabled check and scans.
                ApplicationConfig.context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                            ApplicationConfig.context.unregisterReceiver(this);
                            startDiscovery();
                        }
                    }
                }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                return;
            }
        }
        // A running scan is cancelled first, so each call begins a fresh discovery instead of
        // joining the old one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 停止搜索设备
     */
    public synchronized void stopDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * 是否正在搜索设备
     */
    public synchronized boolean isDiscovery() {
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) ? bluetoothAdapter.isDiscovering() : false;
    }
}
