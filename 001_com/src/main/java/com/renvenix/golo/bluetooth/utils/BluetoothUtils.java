/*
 * Keeps the list of Bluetooth devices offered for selection. A device is accepted only when its
 * name contains one of the fixed substrings in btNameList, and a device whose address is already
 * listed is not added twice. The single instance comes from the synchronized getInstance, whose
 * constructor fills the static name list. Devices enter through addBTDevice, either from scan
 * results or from the bonded set through addBondDeviceToList, and changeBondState replaces or
 * appends an entry when pairing changes. curAddress and curAddressName hold the chosen device
 * until resetBTAddress clears them.
 */
package com.renvenix.golo.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备列表管理
 */
public class BluetoothUtils {
    // 蓝牙未连接连接
    public static final int BT_CONNECT_FAIL = 0;
    // 未配对
    public static final int BT_CONNECT_NONE = 1;
    // 连接中
    public static final int BT_CONNECTING = 2;
    // 已连接
    public static final int BT_CONNECTED = 3;
    private static BluetoothUtils instance = null;
    // Name List
    private static List<String> btNameList = new ArrayList<String>();
    // All Devices List
    private List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();

    // 当前连接的Address
    public static String curAddress = "";

    public static String curAddressName = "";

    /**
     * 私有构造函数
     */
    private BluetoothUtils() {
        // The name list is static, but only the single construction fills it, so its entries are
        // added once.
        initNameList();
    }

    /**
     * 获取单实例
     */
    public static synchronized BluetoothUtils getInstance() {
        if (instance == null) {
            instance = new BluetoothUtils();
        }
        return instance;
    }

    /**
     * 获取匹配的蓝牙设备名
     */
    public List<String> getBTNameList() {
        return btNameList;
    }

    /**
     * 获取所有扫描到的设备
     */
    public List<DeviceEntity> getDeviceList() {
        return deviceList;
    }

    /**
     * 清除所有蓝牙设备
     */
    public void clearAllDevice() {
        deviceList.clear();
    }

    /**
     * 初始化蓝牙筛选列表
     */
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

        // Matching is a case-sensitive substring search, hence the separate case variants. These
        // short digit entries match any name containing 96 or 98, such as one containing 9612.
        btNameList.add("96");
        btNameList.add("98");
    }

    /**
     * Check Devices name is useful.
     *
     * @param name device name.
     * @return true : exsit , false : not exsit
     */
    public boolean checkDevicesName(String name) {
        if (name != null) {
            for (int i = 0; i < btNameList.size(); i++) {
                // The first hit returns. For example, "golo-A1" matches "golo", while "GoLo"
                // matches none of the entries.
                if (name.contains(btNameList.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            // A device with no name is always rejected.
            return false;
        }
    }

    /**
     * Check bluetooth device is contained.
     *
     * @param address Bluetooth device address.
     * @return true : exsit , false : not exsit
     */
    public boolean checkDeviceContains(String address) {
        if (address != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                // Tests whether the given address contains a listed address; for addresses of
                // equal length this amounts to equality.
                if (address.contains(deviceList.get(i).getAddreass())) {
                    return true;
                }
            }
            return false;
        } else {
            // A null address counts as already present, so addBTDevice never adds a device without
            // an address.
            return true;
        }
    }

    /**
     * add device to Blueth List.
     *
     * @param device Bluetooth device.
     */
    public synchronized void addBTDevice(BluetoothDevice device) {
        // The device must pass the name filter and be absent from the list; each new entry starts
        // as BT_CONNECT_NONE with the device's current bond state.
        if (this.checkDevicesName(device.getName()) && !checkDeviceContains(device.getAddress())) {
            // 将device对应的参数设置到Entity对象中
            DeviceEntity mDeviceDatageEntity = new DeviceEntity(device.getName(), device.getAddress(), BT_CONNECT_NONE,
                    device.getBondState());
            deviceList.add(mDeviceDatageEntity);
        }
    }

    /**
     * change device BondState.
     *
     * @param device Bluetooth device.
     */
    public void changeBondState(BluetoothDevice device) {
        if (this.checkDevicesName(device.getName())) {
            DeviceEntity mDeviceDatageEntity = new DeviceEntity(device.getName(), device.getAddress(), BT_CONNECT_NONE,
                    device.getBondState());
            // indexOf relies on DeviceEntity's equality to find the existing entry. When none is
            // found the device is appended, so a bond change can add a device the scan never
            // listed.
            int index = deviceList.indexOf(mDeviceDatageEntity);
            if (index != -1) {
                deviceList.set(index, mDeviceDatageEntity);
            } else {
                deviceList.add(mDeviceDatageEntity);
            }
        }
    }

    /**
     * Init bonded deviced to List
     */
    public void addBondDeviceToList() {
        // 获取已经配对的的设备
        if (null == BluetoothAdapterUtils.getInstance().getBluetoothAdapter()) {
            return;
        }
        Set<BluetoothDevice> bts = BluetoothAdapterUtils.getInstance().getBluetoothAdapter().getBondedDevices();
        // Each bonded device passes through the same name and duplicate filters as a scanned one.
        for (BluetoothDevice device : bts) {
            this.addBTDevice(device);
        }
    }

    /**
     * 重置蓝牙地址为空
     */
    public static void resetBTAddress() {
        curAddress = "";
        curAddressName = "";
    }

}
