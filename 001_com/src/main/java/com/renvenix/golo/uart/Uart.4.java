package com.renvenix.golo.uart;

import android.annotation.SuppressLint;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.MyDate;
import com.renvenix.golo.tools.Tools;

/**
 * 运行线程
 *
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Uart extends Thread {

    // Every frame in this class has the same layout: 55 AA F0 F8, a two-byte count, a sequence
    // byte, a command and subcommand pair, the payload, and one checksum byte. The count covers
    // the bytes from the sequence byte through the last payload byte. Here 0x000C counts bytes 6
    // to 17.
    public void fixPassword() {/* 修复密码,默认000000 */
        Common.countNUM++;

        byte[] data = new byte[19];

        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;

        data[4] = (byte) 0x00;
        data[5] = (byte) 0x0C;
        // The counter only grows, but the mask keeps the sequence byte in 0..127, so it wraps from
        // 127 back to 0. For example, countNUM 130 gives 0x02.
        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = (byte) 0x21;
        data[8] = (byte) 0x10;

        // 0x0007 is the length of the password field: six '0' characters plus the zero byte at 17.
        data[9] = (byte) 0x00;
        data[10] = (byte) 0x07;

        data[11] = (byte) '0';
        data[12] = (byte) '0';
        data[13] = (byte) '0';
        data[14] = (byte) '0';
        data[15] = (byte) '0';
        data[16] = (byte) '0';

        data[17] = (byte) 0x00;

        byte check_code;
        // Starting at 0xF0 and XORing from byte 3 gives the same result as XORing from byte 2,
        // because data[2] is also 0xF0. The header bytes 55 AA are never included. The last byte
        // is left out so the result can be stored there.
        check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[18] = check_code;

        GoloLog.w("apk->dpu【密码验证】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    public void password() {/* 恢复默认密码 */
        Common.countNUM++;

        byte[] data = new byte[19];

        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;

        data[4] = (byte) 0x00;
        data[5] = (byte) 0x0C;
        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = (byte) 0x21;
        // Same frame as fixPassword; only subcommand 0x0F differs from 0x10.
        data[8] = (byte) 0x0F;

        data[9] = (byte) 0x00;
        data[10] = (byte) 0x07;

        data[11] = (byte) '0';
        data[12] = (byte) '0';
        data[13] = (byte) '0';
        data[14] = (byte) '0';
        data[15] = (byte) '0';
        data[16] = (byte) '0';

        data[17] = (byte) 0x00;

        byte check_code;
        check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[18] = check_code;

        GoloLog.w("apk->dpu【恢复原始密码】=" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    public void sendAPKVersion() {/* 下发APK版本信息 */
        // getBytes() uses the platform default charset, so the byte length can differ from the
        // character count.
        int length = Common.apkVersion.getBytes().length;

        byte[] version_Data = new byte[length];

        System.arraycopy(Common.apkVersion.getBytes(), 0, version_Data, 0,
                length);

        Common.countNUM++;

        // 11 header bytes, the version bytes, and one checksum byte.
        byte[] data = new byte[12 + length];

        data[0] = 0x55;

        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) (0x09);

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x0F;

        // Big-endian byte count of the version string. A length of 5 gives 00 05. Bits above 16
        // are dropped.
        data[9] = (byte) ((0xff00 & (length)) >> 8);
        data[10] = (byte) (0x00ff & (length));

        System.arraycopy(version_Data, 0, data, 11, length);

        byte check_code;
        check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;

        GoloLog.w("apk->dpu【下发版本信息】：" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);

    }

    public void sendAPKACCInfoToDPU(boolean control, int coreName) {/* 控制传感器及ACC的开关 */
        Common.countNUM++;

        byte[] data = new byte[12];

        data[0] = 0x55;

        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) (0x05);
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x10;

        // Any value other than true is sent as 0x02, not 0x00.
        if (control)
            data[9] = (byte) 0x01;
        else
            data[9] = (byte) 0x02;

        switch (coreName) {
            case 2:
                GoloLog.w("<下发GENSOR信息>");
                data[10] = 2;
                break;
            case 4:
                GoloLog.w("<下发ACC信息>");
                data[10] = 4;
                break;

            // Any other coreName leaves data[10] as 0 and still sends the frame.
            default:
                break;
        }

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;


        Tools.sendDateUart(data);
    }

    public void obdSwitch(boolean isOpen) {/* 开启/关闭ODB及诊断通信 */
        Common.countNUM++;

        byte[] data = new byte[13];

        data[0] = 0x55;

        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) (0x06);
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x12;

        data[9] = (byte) 0x00;
        data[10] = 0x02;
        // The switch byte is 0x01 to open and 0x00 to close.
        if (isOpen)
            data[11] = (byte) 0x01;
        else
            data[11] = (byte) 0x00;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;

        GoloLog.w("apk->dpu【开启/关闭ODB及诊断通信】：" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);

    }

    public void intoSmartBox() {/* 切换到SMART_BOX */
        Common.countNUM++;

        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x21;
        data[8] = (byte) 0x09;
        data[9] = (byte) 0x01;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[10] = check_code;

        GoloLog.w("apk->dpu【进入SMARTBOX模式】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    public void bootState() {/* 确认BOOT状态 */
        Common.countNUM++;

        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x21;
        data[8] = (byte) 0x14;
        data[9] = (byte) 0x40;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[10] = check_code;

        GoloLog.w("apk->dpu【确认BOOT状态】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    public void linkKeep() {/* 链路保持 */
        Common.countNUM++;

        byte[] dataRes = new byte[10];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;
        dataRes[4] = (byte) 0x00;
        dataRes[5] = (byte) 0x03;

        dataRes[6] = (byte) (Common.countNUM&0x7f);

        dataRes[7] = (byte) 0x2F;
        dataRes[8] = (byte) 0x07;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {
            check_code = (byte) (dataRes[i] ^ check_code);
        }

        dataRes[dataRes.length - 1] = check_code;

        GoloLog.w("apk->dpu【链路保持】" + Tools.bytesToHexString(dataRes));

        Tools.sendDateUart(dataRes);
    }

    /**
     * 车辆协议数据下发
     */
    public void vehicleProtocol(byte[] content) {/* 车辆协议数据下发 */
        Common.countNUM++;

        // 9 header bytes, the content, and one checksum byte. A null content throws before
        // anything is sent.
        byte[] dataRes = new byte[10 + content.length];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;

        // The count covers the sequence byte, the two command bytes and the content, so it is
        // content.length + 3.
        Tools.u16endian(dataRes, 4, content.length + 3);

        dataRes[6] = (byte) (Common.countNUM&0x7f);
        dataRes[7] = (byte) 0x2F;// 手机命令
        dataRes[8] = (byte) 0x14;// 车辆协议数据下发
        System.arraycopy(content, 0, dataRes, 9, content.length);

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {

            check_code = (byte) (dataRes[i] ^ check_code);
        }

        // This is the last index, the same as dataRes.length - 1.
        dataRes[content.length + 9] = check_code;

        // Unlike most senders here, this one sends the frame before logging it.
        Tools.sendDateUart(dataRes);

        GoloLog.w("apk->dpu【车辆协议下发】" + Tools.bytesToHexString(dataRes));

    }

    public void sendVoluntarilyTest() {/* 发送命令自动体检 */
        Common.countNUM++;
        byte[] data = new byte[10];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x03;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x1B;
        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;
        GoloLog.i("apk->dpu【发送命令自动体检】" + Tools.bytesToHexString(data));
        Tools.sendDateUart(data);

    }

    public void sendFirVoluntarilyTest() {/* 发送快速体检指令 */
        Common.countNUM++;
        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x1B;
        data[9] = 2;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;
        GoloLog.i("apk->dpu【发送快速体检指令】" + Tools.bytesToHexString(data));
        Tools.sendDateUart(data);
    }

    // 下发OBD控制
    public void open_obd(boolean frag) {
        Common.countNUM++;
        byte[] data = new byte[12];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x05;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x12;
        // Both payload bytes follow the flag together: 01 01 to open and 00 00 to close.
        if (frag) {
            data[9] = 0x01;
            data[10] = 0x01;
        } else {
            data[9] = 0x00;
            data[10] = 0x00;
        }


        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;
        if (frag) {
            GoloLog.i("apk->dpu【发送开启OBD命令】" + Tools.bytesToHexString(data));
        } else {
            GoloLog.i("apk->dpu【发送关闭OBD命令】" + Tools.bytesToHexString(data));
        }
        Tools.sendDateUart(data);
    }
    /* 关闭JV700 */
    public void closeJV700() {
        Common.countNUM++;
        byte[] data = new byte[12];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x05;

        data[6] = (byte) (Common.countNUM&0x7f);

        data[7] = 0x2F;
        data[8] = 0x16;
        data[9] = 0x00;
        data[10] = 0x00;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }
        data[data.length - 1] = check_code;

        Tools.sendDateUart(data);
    }

    String contentStr(String str) {
        // Turns null into an empty string, so callers can concatenate without a null check.
        return str == null ? "" : ("" + str);
    }

    /**
     * 获取支持的数据流列表
     */
    public void getSupDataStreamFromDPU() {
        // Uses a fixed sequence byte 0x01 and leaves Common.countNUM unchanged.
        byte[] dataRes = new byte[10];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;
        dataRes[4] = (byte) 0x00;
        dataRes[5] = (byte) 0x03;

        dataRes[6] = 0x01;

        dataRes[7] = (byte) 0x2F;
        dataRes[8] = (byte) 0x01;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {
            check_code = (byte) (dataRes[i] ^ check_code);
        }

        dataRes[dataRes.length - 1] = check_code;
        Tools.sendDateUart(dataRes);
        GoloLog.w("apk->dpu【获取支持的数据流列表】：" + Tools.bytesToHexString(dataRes));
    }

    public void getCarId() {/* 向DPU发送配置信息的请求 */
        Common.countNUM++;

        byte[] data = new byte[11];
        data[0] = 0x55;
        data[1] = (byte) 0xAA;
        data[2] = (byte) 0xF0;
        data[3] = (byte) 0xF8;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x04;
        data[6] = (byte) (Common.countNUM&0x7f);
        data[7] = (byte) 0x2F;
        data[8] = (byte) 0x03;
        data[9] = (byte) 0x03;

        byte check_code = (byte) 0xF0;
        for (int i = 3; i < data.length - 1; i++) {
            check_code = (byte) (data[i] ^ check_code);
        }

        data[data.length - 1] = check_code;
        GoloLog.w("apk->dpu【向DPU发送配置信息】" + Tools.bytesToHexString(data));

        Tools.sendDateUart(data);
    }

    /**
     * 获取DPU时间
     */
    public static void getDPUTime() {
        // Static, with sequence byte 0x00 and no counter update, so it can be called without an
        // instance.
        byte[] dataRes = new byte[10];
        dataRes[0] = 0x55;
        dataRes[1] = (byte) 0xAA;
        dataRes[2] = (byte) 0xF0;
        dataRes[3] = (byte) 0xF8;
        dataRes[4] = (byte) 0x00;
        dataRes[5] = (byte) 0x03;
        dataRes[6] = (byte) 0x00;
        dataRes[7] = (byte) 0x21;// 设备命令
        dataRes[8] = (byte) 0x02;// 获取设备时间
        byte check_code = (byte) 0xF0;
        for (int i = 3; i < dataRes.length - 1; i++) {

            check_code = (byte) (dataRes[i] ^ check_code);
        }
        dataRes[dataRes.length - 1] = check_code;

        Tools.sendDateUart(dataRes);
    }

    /**
     * 设置DPU时间
     */
    public static void setDPUTime() {
        // Any parse or other exception is only logged, and in that case no frame is sent.
        try {
            byte date[] = new byte[17];
            date[0] = 0x55;
            date[1] = (byte) 0xAA;
            date[2] = (byte) 0xF0;
            date[3] = (byte) 0xF8;
            date[4] = (byte) 0x00;
            // 0x0A counts bytes 6 to 15: sequence, command pair, six time fields and the zero
            // byte.
            date[5] = (byte) 0x0A;
            date[6] = (byte) 0x01;
            date[7] = (byte) 0x21;
            date[8] = (byte) 0x01;
            // 年
            String year_1 = MyDate.getCurrentYear();
            int year_2 = Integer.parseInt(year_1);
            // The year is sent as an offset from 1970 in one byte. For 2024 that is 54.
            year_2 = year_2 - 1970;
            date[9] = (byte) year_2;
            // 月
            String month = MyDate.getCurrentMonth();
            date[10] = (byte) Integer.parseInt(month);
            // 日
            String day = MyDate.getCurrentDay();
            date[11] = (byte) Integer.parseInt(day);
            // 时
            String hour = MyDate.getCurrentHour();
            date[12] = (byte) Integer.parseInt(hour);
            // 分
            String minute = MyDate.getCurrentMinute();
            date[13] = (byte) Integer.parseInt(minute);
            // 秒
            String second = MyDate.getCurrentSecond();
            date[14] = (byte) Integer.parseInt(second);
            // Byte 15 is set to zero before the loop so that it is part of the checksum.
            byte check_code = (byte) 0xF0;
            date[15] = 0x00;
            for (int i = 3; i < date.length - 1; i++) {
                check_code = (byte) (date[i] ^ check_code);
            }
            date[date.length - 1] = check_code;
            GoloLog.i("设置接头时间封装后的数据：" + Tools.bytesToHexString(date));

            Tools.sendDateUart(date);
        } catch (Exception e) {
            GoloLog.i("设置1s时间出现异常：" + e);
        }

    }

}
