/*
 * Keeps the list of Bluetooth devices offered to the user, admitting only devices whose names
 * contain one of a fixed set of substrings. Devices come in from scan results through addBTDevice,
 * or from the adapter's bonded set through addBondDeviceToList. Both paths apply the name filter
 * and skip addresses already listed. changeBondState replaces a matching entry or appends a new
 * one. The static curAddress and curAddressName hold a selected device and are emptied by
 * resetBTAddress.
 */
package com.renvenix.golo3.car.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备列表管理类
 */
public class BluetoothUtils {

    public static final int BT_CONNECT_FAIL = 0;
    public static final int BT_CONNECT_NONE = 1;
    public static final int BT_CONNECTING = 2;
    public static final int BT_CONNECTED = 3;
    private static BluetoothUtils instance = null;
    /**
     * Static, but only filled from the private constructor, which getInstance runs once.
     */
    private static List<String> btNameList = new ArrayList<String>();
    public static String curAddress = "";
    public static String curAddressName = "";
    private List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();

    private BluetoothUtils() {
        initNameList();
    }

    public static synchronized BluetoothUtils getInstance() {
        if (null == instance) {
            instance = new BluetoothUtils();
        }
        return instance;
    }

    public List<String> getBTNameList() {
        return btNameList;
    }

    public List<DeviceEntity> getDeviceList() {
        return deviceList;
    }

    //清除所有设备
    public void clearAllDevice() {
        this.deviceList.clear();
    }

    //扫描到要扫描的蓝牙设备的名称列表
    private void initNameList() {
        btNameList.add("launch");
        btNameList.add("LAUNCH");
        btNameList.add("DBS");
        btNameList.add("96749");
        btNameList.add("96689");
        btNameList.add("97129");
        btNameList.add("97299");
        btNameList.add("97319");
        btNameList.add("96629");
        btNameList.add("96779");
        btNameList.add("96789");
        btNameList.add("golo");
        btNameList.add("Golo");
        btNameList.add("GOLO");
        // Matching is by substring, so these short entries admit any name containing them. For
        // example, "X96123" passes because of "96".
        btNameList.add("96");
        btNameList.add("98");
    }

    /**
     * 验证蓝牙设备名称
     *
     * @param deviceName 蓝牙设备名称
     * @return 蓝牙设备名称的合法性
     */
    public boolean checkDevicesName(String deviceName) {
        // Devices without a name are rejected. The test is case-sensitive, which is why the list
        // holds several casings of the same words. For example, "GOLO-01" matches "GOLO", but
        // "gOlO-01" matches nothing.
        String name = deviceName;
        if (null != name) {
            boolean isSDKName = false;
            for (int i = 0; i < btNameList.size(); i++) {
                if (name.contains(btNameList.get(i))) {
                    isSDKName = true;
                    break;
                }
            }
            return isSDKName;
        } else {
            return false;
        }
    }

    /**
     * 检查蓝牙设备MAC地址是否包含在蓝牙设备列表中
     *
     * @param address 蓝牙设备的MAC地址
     * @return 是否包含。true包含，false不包含
     */
    public boolean checkDeviceContains(String address) {
        if (null != address) {
            for (int i = 0; i < deviceList.size(); i++) {
                // A null address counts as already present, so addBTDevice never adds a device
                // without an address. For full MAC strings the containment test works as an
                // equality test.
                if (address.contains(deviceList.get(i).getAddreass())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * 将蓝牙设备添加到蓝牙设备列表中
     *
     * @param btDevice 要添加的蓝牙设备对象
     */
    public synchronized void addBTDevice(BluetoothDevice btDevice) {
        String name = btDevice.getName();
        // A device is added only if it passes the name filter and its address is not yet listed,
        // so repeated scan results for one device create a single entry.
        if (checkDevicesName(name) && !checkDeviceContains(btDevice.getAddress())) {
            DeviceEntity entity = new DeviceEntity(btDevice.getName(),
                    btDevice.getAddress(), 1, btDevice.getBondState());
            deviceList.add(entity);
        }
    }

    /**
     * 改变设备的配对状态
     *
     * @param btDevice 蓝牙设备对象
     */
    public void changeBondState(BluetoothDevice btDevice) {
        String name = btDevice.getName();

        if (checkDevicesName(name)) {
            DeviceEntity entity = new DeviceEntity(btDevice.getName(),
                    btDevice.getAddress(), 1, btDevice.getBondState());
            // indexOf finds an existing entry through DeviceEntity.equals. Unlike addBTDevice,
            // there is no separate address check here.
            int index = deviceList.indexOf(entity);
            if (index != -1) {
                deviceList.set(index, entity);
            } else {
                deviceList.add(entity);
            }

        }
    }

    /**
     * 将已配对设备添加到设备列表
     */
    public void addBondDeviceToList() {
        // Without an adapter there are no bonded devices to add.
        if (null == BluetoothAdapterUtils.getInstance().getBluetoothAdapter()) {
            return;
        }
        Set<BluetoothDevice> bts = BluetoothAdapterUtils.getInstance()
                .getBluetoothAdapter().getBondedDevices();
        Iterator<BluetoothDevice> btit = bts.iterator();
        while (btit.hasNext()) {
            BluetoothDevice btd = btit.next();
            // Bonded devices pass through the same name and duplicate filters as scan results.
            addBTDevice(btd);
        }
    }

    public static void resetBTAddress() {
        curAddress = "";
        curAddressName = "";
    }
}
