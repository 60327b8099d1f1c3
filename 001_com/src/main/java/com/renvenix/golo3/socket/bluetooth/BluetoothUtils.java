/*
 * Collects nearby or bonded Bluetooth devices whose names contain one of a fixed set of
 * substrings, and finds them again later by address or by serial number, through one lazily
 * created shared instance. addBTDevice is the only way into two parallel lists: DeviceEntity
 * records and the raw BluetoothDevice objects used for connecting. addBondDeviceToList passes
 * every bonded device from the adapter through addBTDevice. A serial number is compared with the
 * device name after "golo" is removed. The pairing and socket helpers call BluetoothDevice methods
 * by reflection, so a missing method reaches the caller as an exception.
 */
package com.renvenix.golo3.socket.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * @Description 添加蓝牙到List中
 */
public class BluetoothUtils {

    public static final int BT_CONNECT_FAIL = 0;//连接失败
    public static final int BT_CONNECT_NONE = 1;
    public static final int BT_CONNECTING = 2;
    public static final int BT_CONNECTED = 3;

    /**
     * This list is static, so every instance shares it, and initNameList appends the names again
     * each time the constructor runs.
     */
    private static List<String> btNameList = new ArrayList<String>();

    private static BluetoothUtils instance = null;
    private BluetoothAdapterUtils bluetoothadapter = null;
    private List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();

    /**
     * These fields are static and are cleared together by resetBTAddress; this class only ever
     * writes them.
     */
    public static String curAddress = "";
    public static String curAddressName = "";

    /**
     * Only addBTDevice fills this list. clearAllDevice and changeBondState change deviceList
     * alone, so the two lists are not kept index-aligned.
     */
    private List<BluetoothDevice> blueToothDeviceList;

    /**
     * 初始化List
     */
    public BluetoothUtils() {
        initNameList();
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot create two instances
     * and so append the filter names twice.
     */
    public synchronized static BluetoothUtils getInstance(){
        if (instance == null) {
            instance = new BluetoothUtils();
        }
        return instance;
    }

    /**
     * 获取蓝牙名称列表
     *
     * @return List String
     */
    public List<String> getBTNameList() {
        return btNameList;
    }

    /**
     * 获取设备列表
     *
     * @return List DeviceEntity
     */
    public List<DeviceEntity> getDeviceList() {
        return deviceList;
    }

    /**
     * 获取设备列表
     *
     * @return List BluetoothDevice
     */
    public List<BluetoothDevice> getBluetoothDeviceList() {
        return blueToothDeviceList;
    }

    public void clearAllDevice(){
        deviceList.clear();
    }

    /**
     * 初始化蓝牙名称过滤列表
     */
    private void initNameList() {

        // The adapter wrapper is fetched here; getBlueToothSocket later calls isEnable on it
        // without a null check.
        bluetoothadapter = BluetoothAdapterUtils.getInstance();//获取蓝牙Adapter
        blueToothDeviceList = new ArrayList<BluetoothDevice>();

        // Matching is a case-sensitive substring test, which is why several casings are listed. A
        // name "myGOLO" matches through "GOLO", while "Launch" matches none of these entries.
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
        btNameList.add("96");
        btNameList.add("98");

    }

    /**
     * 判断蓝牙名称
     */
    private boolean checkDevicesName(String name) {
        // A null name counts as no match, so a device that reports no name is never added.
        if (name != null) {
            for (int i = 0; i < btNameList.size(); i++) {
                if (name.contains(btNameList.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 判断设备列表中是否包含某一设备
     */
    private boolean checkDeviceContains(String address) {
        // This uses contains rather than equals; for two addresses of the same fixed length that
        // amounts to equality. A null address returns true, so it counts as already present and
        // addBTDevice skips it.
        if (address != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (address.contains(deviceList.get(i).getAddreass())) {
                    return true;
                }
            }
            return false;
        }
        return true;

    }

    /**
     * 添加可用的蓝牙设备
     */
    public synchronized void addBTDevice(BluetoothDevice device) {
        // 名称匹配且列表中尚无此地址时才添加
        if (checkDevicesName(device.getName()) && !checkDeviceContains(device.getAddress())) {
            // The bond state is captured when the device is added, and only changeBondState
            // refreshes it.
            DeviceEntity deviceEntity = new DeviceEntity(device.getName(), device.getAddress(), 1, device.getBondState());
            deviceList.add(deviceEntity);
            blueToothDeviceList.add(device);

        }
    }

    /**
     * 改变绑定状态
     */
    public void changeBondState(BluetoothDevice device) {
        if (checkDevicesName(device.getName())) {
            DeviceEntity deviceEntity = new DeviceEntity(device.getName(), device.getAddress(), 1, device.getBondState());
            // indexOf relies on DeviceEntity.equals to find the old entry. When there is none, a
            // new entry is appended to deviceList only, with no matching BluetoothDevice added.
            int index = deviceList.indexOf(deviceEntity);
            if (index != -1) {
                deviceList.set(index, deviceEntity);
            } else {
                deviceList.add(deviceEntity);
            }
        }
    }

    /**
     * 添加已经配对的设备
     */
    public void addBondDeviceToList() {
        Iterator<BluetoothDevice> iterator;
        if (bluetoothadapter != null && bluetoothadapter.getBluetoothAdapter() != null) {
            // Each bonded device still goes through the name filter and the duplicate check in
            // addBTDevice.
            Set<BluetoothDevice> bts = bluetoothadapter.getBluetoothAdapter().getBondedDevices();
            iterator = bts.iterator();
            while (iterator.hasNext()) {
                addBTDevice(iterator.next());

            }
        }
    }

    /**
     * 重置蓝牙地址
     */
    public void resetBTAddress() {
        curAddress = "";
        curAddressName = "";
    }

    /**
     * 地址转为绑定设备
     */
    public BluetoothDevice getBlueToothDevice(String address) {
        BluetoothDevice device = null;
        for (int i = 0; i < blueToothDeviceList.size(); i++) {
            device = blueToothDeviceList.get(i);
            // With contains, the argument may be a longer string that embeds the stored address.
            if (address.contains(device.getAddress())) {
                break;
            }
        }
        return device;
    }

    /**
     * 序列号转为蓝牙地址
     */
    public String getBlueToothDeviceAddress(String serialNo) {
        String btAddress = null;
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceEntity device = deviceList.get(i);
            btAddress = device.getAddreass();
            // Every lowercase "golo" is removed, so a name "golo123456" gives "123456", which must
            // equal serialNo exactly, case included. A name without "golo" is compared as it is.
            String bluetoothname = device.getName().replace("golo", "");

            if (!StringUtils.isEmpty(bluetoothname) && serialNo.equals(bluetoothname)) {
                break;
            }
        }
        return btAddress;
    }

    /**
     * 序列号转为绑定设备
     */
    public BluetoothDevice getBlueToothDeviceFromSerialNo(String serialNo) {
        BluetoothDevice device = null;
        GoloLog.d("golo", "getBlueToothDeviceFromSerialNo=" + blueToothDeviceList.size());
        for (int i = 0; i < blueToothDeviceList.size(); i++) {
            device = blueToothDeviceList.get(i);
            // Unlike getBlueToothDeviceAddress, this skips devices with a null name, ignores case,
            // and returns on the first match.
            if (device != null && device.getName() != null) {
                String bluetoothname = device.getName().replace("golo", "");
                if (!StringUtils.isEmpty(bluetoothname) && serialNo.equalsIgnoreCase(bluetoothname)) {
                    return device;
                }
            }
        }
        return device;
    }

    /**
     * 建立配对连接
     */
    public boolean creatBondProcess(BluetoothDevice device) throws Exception {
        @SuppressWarnings("rawtypes")
        Class deviceClass = device.getClass();
        @SuppressWarnings("unchecked")
        Method createBondMethod = deviceClass.getMethod("createBond");
        // The Boolean result is unboxed here. If the method is missing, getMethod throws
        // NoSuchMethodException, and that and any invoke failure pass to the caller.
        return (Boolean) createBondMethod.invoke(device);
    }

    /**
     * 获得socket，连接需要测试
     */
    public BluetoothSocket getBlueToothSocket(String serialNo) throws Exception {
        BluetoothSocket mBlueToothSocket = null;
        BluetoothDevice device = getBlueToothDeviceFromSerialNo(serialNo);
        // Without a resolved device and an enabled adapter, null is returned and no socket is
        // attempted.
        if (device != null && bluetoothadapter.isEnable()) {
            try {
                @SuppressWarnings("rawtypes")
                Class deviceClass = device.getClass();
                @SuppressWarnings("unchecked")
                Method createRfcommSocketMethod = deviceClass.getMethod("createRfcommSocket", int.class);
                // The socket goes to fixed RFCOMM channel 1 instead of a UUID service lookup. Any
                // reflection failure is printed and swallowed, so the caller gets null instead of
                // an exception.
                Object[] params = {1};
                mBlueToothSocket = (BluetoothSocket) createRfcommSocketMethod.invoke(device, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBlueToothSocket;
    }

    public BluetoothSocket getBlueToothSocket(String serialNo, UUID sPPuuid) throws Exception {
        BluetoothSocket mBlueToothSocket = null;
        BluetoothDevice device = getBlueToothDeviceFromSerialNo(serialNo);
        if (device != null) {
            @SuppressWarnings("rawtypes")
            Class deviceClass = device.getClass();
            // 仅检查方法是否存在，不存在时抛出 NoSuchMethodException
            deviceClass.getMethod("createRfcommSocket", int.class);
            // The socket is only created here, not connected.
            mBlueToothSocket = device.createRfcommSocketToServiceRecord(sPPuuid);
        }
        return mBlueToothSocket;
    }

    /**
     * 取消对话框输入
     */
    public boolean cancelPairingUserInput(BluetoothDevice device) throws Exception {
        @SuppressWarnings("rawtypes")
        Class deviceClass = device.getClass();
        @SuppressWarnings("unchecked")
        Method cancelPairingUserInputMethod = deviceClass.getMethod("cancelPairingUserInput");
        // Same reflective pattern as creatBondProcess; the result is whatever the platform method
        // returns.
        return (Boolean) cancelPairingUserInputMethod.invoke(device);
    }

    /**
     * 取消配对连接
     */
    public boolean cancelBondProcess(BluetoothDevice device) throws Exception {
        @SuppressWarnings("rawtypes")
        Class deviceClass = device.getClass();
        @SuppressWarnings("unchecked")
        Method cancelBondProcessMethod = deviceClass.getMethod("cancelBondProcess");
        return (Boolean) cancelBondProcessMethod.invoke(device);
    }

}
