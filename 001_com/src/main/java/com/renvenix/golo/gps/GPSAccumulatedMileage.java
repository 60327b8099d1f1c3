/*
 * Keeps two pieces of GPS state for outgoing data: distance summed in km, handed out in metres and
 * reset on each read, and a GPS speed to insert into data-stream frames. setCarMoveForGpsFlag and
 * getGpsSpeedForNonOBD decide per frame whether speed holds Common.gpsSpeed or -1. setSrcData and
 * makeUpGpsSpeedToForClient then append a 6-byte item with ID 0x030b only while speed is 0 or
 * more. getGpsSpeedForNonOBD therefore has to run on the frame before either of them for the item
 * to match it.
 */
package com.renvenix.golo.gps;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo.uart.DataStream;

public class GPSAccumulatedMileage {

    private static final String SPEED_ID = "030b";

    /**
     * Size of the appended item: a 2-byte ID plus a 4-byte speed value.
     */
    private static final int SPEED_LENGTH = 6;

    private static GPSAccumulatedMileage mInstance;

    private double mDistance;
    private boolean mIsCarStartMove=false;

    /**
     * -1 means no item is added; otherwise it is km/h taken from Common.gpsSpeed.
     */
    private int speed = -1;

    private GPSAccumulatedMileage() {

    }

    /**
     * The instance is created once, on the first call, under the class lock.
     */
    public static GPSAccumulatedMileage getInstance() {
        if (mInstance == null) {
            synchronized (GPSAccumulatedMileage.class) {
                if (mInstance == null) {
                    mInstance = new GPSAccumulatedMileage();
                }
            }
        }
        return mInstance;
    }

    /**
     * GPS\u5b9a\u4f4d\u8ba1\u7b97\u7d2f\u8ba1\u91cc\u7a0b
     *
     * @param distance:\u5355\u6b21\u5b9a\u4f4d\u5230\u5757\u6bb5\u65f6\u95f4\u5185\u8ba1\u7b97\u7684\u91cc\u7a0b(\u5355\u4f4d\uff1akm)
     */
    public void computeLocation(double distance) {
        mDistance += distance;
    }

    /**
     * \u83b7\u53d6\u8fbe\u5230\u65f6\u95f4\u6bb5\u7cfb\u7edf\u8bb0\u5f55\u603b\u91cc\u7a0b
     *
     * @return \u8fbe\u5230\u65f6\u95f4\u6bb5\u7cfb\u7edf\u8bb0\u5f55\u603b\u91cc\u7a0b(\u5355\u4f4d\uff1am)
     */
    public double getLocationDistance() {
        // Converts km to metres and clears the sum, so 0.35 km reads as 350.0. Sums of 100 km or
        // more come back as 0, and the distance is lost either way.
        double totalDistance = mDistance * 1000;
        mDistance = 0;
        if (totalDistance >= 100000) {
            totalDistance = 0;
        }
        return totalDistance;
    }

    /**
     * \u83b7\u53d6\u4e0a\u62a5\u7ed9\u670d\u52a1\u5668GPS\u6570\u636e\u5305
     */
    public void getGpsSpeedForNonOBD(byte[] data) {
        // The speed is set only when the car is flagged as moving and the frame's data stream has
        // no item with ID 0x030b.
        if (mIsCarStartMove && !isContainsSpeed(data)) {
            speed = Common.gpsSpeed;
            GoloLog.e("\u3010GPS\u8f66\u901f\u3011: " + speed + "km/h");
        }
        else {
            // Any other case clears the speed, so an earlier value is never inserted into this
            // frame.
            speed = -1;
        }
    }
    
    public void setCarMoveForGpsFlag(boolean flag) {
    	mIsCarStartMove = flag;
    }

    private boolean isContainsSpeed(byte[] data) {
        boolean mIsContainSpeed = false;
        // The frame has 9 header bytes, a 2-byte count, 6-byte items (2-byte ID first), then 4
        // time bytes and the check byte. Only the item IDs are compared.
        int num = data.length >= 16 ? Math.min(Tools.readbigu16(data, 9), (data.length - 16) / 6) : 0;
        for (int i = 0; i < num; i++) {
            if (Tools.readbigu16(data, 11 + i * 6) == 0x030b) {
                mIsContainSpeed = true;
                break;
            }
        }
        return mIsContainSpeed;
    }

    /**
     * \u4ece\u670d\u52a1\u5668\u83b7\u53d6\u6570\u636e\u5305
     */
    public void setSrcData(byte[] data1, DataStream ds) {
        // The DataStream receives either the extended copy or the original array.
        if (speed >= 0) {
            byte[] data2 = makeUpGpsSpeedToService(data1);
            ds.setSrcData(data2);
        }
        else {
            ds.setSrcData(data1);
        }
    }

    private byte[] makeUpGpsSpeedToService(byte[] data1) {
        byte[] newData2 = new byte[SPEED_LENGTH];
        // The item goes at the end. Byte 1 is then raised by one as the count, with no carry into
        // byte 0, so 0xFF wraps to 0x00.
        byte[] newData1 = new byte[data1.length + SPEED_LENGTH];
        newData2[0] = (byte) 0x03;
        newData2[1] = (byte) 0x0b;
        // Fills bytes 2 to 5 with the speed.
        Tools.u32endian(newData2, 2, this.speed);

        System.arraycopy(data1, 0, newData1, 0, data1.length);
        System.arraycopy(newData2, 0, newData1, data1.length, newData2.length);
        newData1[1] += 0x01;

        byte[] data = new byte[newData1.length];
        System.arraycopy(newData1, 0, data, 0, newData1.length);
        return data;
    }

    /**
     * \u83b7\u53d6\u670d\u52a1\u5668\u6570\u636e\u5305\u5e76\u6dfb\u52a0GPS\u901f\u5ea6\u4fe1\u606f\u540e\u5f52\u4f4d
     */
    public byte[] makeUpGpsSpeedToForClient(byte[] data1, byte[] dataTemp) {
        // With no speed set, dataTemp itself is returned untouched.
        byte[] data = dataTemp;

        if (this.speed >= 0) {
            byte[] data2 = makeUpGpsSpeedToService(data1);
            // Rebuilds the frame from dataTemp's 9 header bytes, the extended data and dataTemp's
            // last 5 bytes; dataTemp's middle is dropped. A 20-byte data1 gives a 26-byte body and
            // a 40-byte result.
            data = new byte[9 + data2.length + 5];
            // This changes the caller's dataTemp in place, before the header copy, so the copy
            // carries the raised byte.
            dataTemp[5] += SPEED_LENGTH;
            System.arraycopy(dataTemp, 0, data, 0, 9);
            System.arraycopy(data2, 0, data, 9, data2.length);
            System.arraycopy(dataTemp, (dataTemp.length - 5), data,
                    (data.length - 5), 5);
        }
        return data;
    }
}
