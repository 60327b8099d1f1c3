/*
 * Wraps the device's default Bluetooth adapter in one lazily created, shared instance, so all
 * callers work through the same adapter field. The state and scan methods are synchronized and do
 * nothing, or return false, when the adapter is null, which is what getDefaultAdapter returns on
 * hardware without Bluetooth. startDiscovery may have to switch the adapter on first. In that case
 * it defers the scan to a one-shot broadcast receiver that re-enters startDiscovery once the
 * adapter reports it is on.
 */
package com.renvenix.golo3.car.bluetooth.utils;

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

    private BluetoothAdapter bluetoothAdapter = null;


    private BluetoothAdapterUtils() {
        // Null here means the device has no Bluetooth, and the methods below check for that before
        // each call.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static synchronized  BluetoothAdapterUtils getInstance() {
        if (null == instance) {
            instance = new BluetoothAdapterUtils();
        }
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public synchronized boolean isEnable() {
        if (null != bluetoothAdapter) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    public synchronized void openBluetooth() {
        if (null != bluetoothAdapter) {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        }
    }

    public synchronized void closeBluetooth() {
        if (null != bluetoothAdapter) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
            }
        }

    }

    public synchronized void startDiscovery() {
        if (null == bluetoothAdapter) {
            bluetoothAdapter = BluetoothAdapterUtils.getInstance().getBluetoothAdapter();
        }
        // Still null means there is no adapter at all, so there is nothing to scan with.
        if (null == bluetoothAdapter) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            openBluetooth();
            // enable() returns before the adapter is on, and discovery needs it on: the scan
            // starts once the adapter reports STATE_ON.
            if (!bluetoothAdapter.isEnabled()) {
                // The receiver is registered on the application context and ignores intermediate
                // states such as turning on. On the first STATE_ON it unregisters itself so it
                // runs only once, then re-enters startDiscovery, which now finds the adapter
                // enabled.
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
        // Any scan already running is cancelled, so every call begins a fresh discovery.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    public synchronized void stopDiscovery() {
        if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()
                && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    public synchronized boolean isDiscovery() {
        // A disabled adapter is reported as not discovering, without asking it.
        if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
            return bluetoothAdapter.isDiscovering();
        }
        return false;
    }
}
