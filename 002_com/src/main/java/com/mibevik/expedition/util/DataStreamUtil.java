/*
 * Runs one data-stream exchange over the Bluetooth output stream. A background thread sends the
 * mode and read commands and may start a separate config push; it then sets IS_PARSER_DATA_STREAM
 * and arms a 60 s timeout on a dedicated handler thread. Every outgoing payload goes through
 * sendData, which frames it with a header, a length field, a rolling counter and an XOR checksum.
 * When a reply reaches parserDataStream, the reply is split into ID and value pairs, names are
 * looked up through SearchId in a GGP file copied from raw resources, and the list is handed to
 * DiagnoseServiceUtil; if the timeout fires first, an empty list is handed over instead. Parsing
 * calls close, which quits the timer thread and clears the singleton, so the next getInstance call
 * builds a fresh instance.
 */
package com.mibevik.expedition.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.renvenix.dbs.SearchId;
import com.renvenix.golo3.helper.service.DataStreamModel;
import com.renvenix.golo3.helper.service.DiagnoseServiceUtil;
import com.renvenix.minidiag.R;
import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.util.parser.DataStreamValueParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class DataStreamUtil {

    /**
     * Created lazily from the first context passed in; later contexts are ignored until close
     * clears this field.
     */
    private static DataStreamUtil mInstance;
    private Context                 context;

    /**
     * Set true once the read commands and timeout are armed, and cleared on timeout or after
     * parsing.
     */
    public static boolean IS_PARSER_DATA_STREAM = false;

    private TimerOutHandler mTimerOutHandler;
    private HandlerThread   mTimerOutHandlerThread;
    /**
     * Set only by the timeout handler; parserDataStream logs it but still parses.
     */
    private boolean         isTimerOutDataStream = false;

    private DataStreamUtil(Context context) {
        this.context = context;
        initTimerOutThread();
    }

    public static DataStreamUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataStreamUtil(context);
        }
        return mInstance;
    }

    public void initTimerOutThread() {
        if (mTimerOutHandlerThread == null) {
            mTimerOutHandlerThread = new HandlerThread("timer_out");
            mTimerOutHandlerThread.start();
            mTimerOutHandler = new TimerOutHandler(mTimerOutHandlerThread.getLooper());
        }
    }

    /**
     * 打开数据流服务
     */
    public void openDataStream() {
        // Runs on its own thread because the sleeps between commands total about 5 s.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendData(DataStreamUtil.MODE_DATA_STREAM);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendData(DataStreamUtil.FIXED_DATA);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The config push runs only when no preference entry keyed by the serial is stored
                // as true, the config ID is nonzero and the serial matches.
                boolean result = DiagnoseService.spDiagConfig.getBoolean(DiagnoseService.SerialNokey, false);
                EricLogUtil.i("--------------->配置文件值:" + result);
                if (!result) {
                    if (DiagnoseService.car_config_id != 0 && DiagnoseService.SerialNokey.contains("96749")) {
                        byte[] config_id = ByteHexHelper.intToFourHexBytes(DiagnoseService.car_config_id);
                        byte[] temp = new byte[config_id.length];
                        // Reverses the byte order that intToFourHexBytes returns before sending.
                        for (int i = 0; i < temp.length; i++) {
                            temp[i] = config_id[temp.length - i - 1];
                        }
                        // setConfig starts its own thread, so the timeout below is armed without
                        // waiting for the config retries.
                        setConfig((byte) 1, temp);
                    }
                }
                EricLogUtil.i("--------------> start timer out");
                IS_PARSER_DATA_STREAM = true;
                // HandlerThread.quit in closeTimerOut discards this pending message, so a parse
                // that completes first cancels the timeout.
                mTimerOutHandler.sendEmptyMessageDelayed(MSG_TIME_OUT_DATA_STREAM, TIMER_OUT_DELAY_DATA_STREAM);
            }
        }).start();
    }

    /**
     * Public so that code receiving the config reply can clear it; clearing it ends the retry loop
     * early.
     */
    public boolean isWaitRecConfig = false;

    private void setConfig(final byte type, final byte[] id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EricLogUtil.i("-------> 配置下发   begin <--------");
                IS_PARSER_CONFIG = true;
                isWaitRecConfig = true;
                // Payload layout: send marker 0x2f, config tag 0x03, the type byte, then the ID
                // bytes; a 4-byte ID gives 7 bytes.
                byte[] data = new byte[id.length + 3];
                data[0] = DataStreamUtil.DIAG_BT_SEND;
                data[1] = DataStreamUtil.CONFIG_VALUE;
                data[2] = type;
                System.arraycopy(id, 0, data, 3, id.length);
                // Sends at most twice, waiting 30 s after each send unless the flag is cleared;
                // after the second send it still waits before clearing IS_PARSER_CONFIG.
                for (int i = 0; i < 2; i++) {
                    if (!isWaitRecConfig) {
                        return;
                    }
                    sendData(data);
                    try {
                        if (isWaitRecConfig) {
                            Thread.sleep(TIMER_OUT_DELAY_CONFIG);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                IS_PARSER_CONFIG = false;
                EricLogUtil.i("-------> 配置下发   end <--------");
            }
        }).start();
    }

    /**
     * 关闭
     */
    private void close() {
        // Called after each parse, so this object is single-use and the timer thread does not
        // outlive one exchange.
        closeTimerOut();
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * After this call mTimerOutHandler is null, so calling openDataStream on this same instance
     * would throw NullPointerException when it arms the timeout.
     */
    private void closeTimerOut() {
        if (mTimerOutHandlerThread != null) {
            mTimerOutHandlerThread.quit();
            mTimerOutHandlerThread = null;
            mTimerOutHandler = null;
        }
    }

    /**
     * 数据流超时时间60s配置文件配置超时间30s
     */
    public static final int TIMER_OUT_DELAY_DATA_STREAM = 60 * 1000;
    public static final int TIMER_OUT_DELAY_CONFIG = 30 * 1000;

    public static final int MSG_TIME_OUT_DATA_STREAM = 1000;
    public static final int MSG_TIME_OUT_CONFIG = 1001;

    /**
     * Runs on the "timer_out" looper, so sendData and the list hand-off here execute on that
     * thread rather than the caller's.
     */
    private class TimerOutHandler extends Handler {
        public TimerOutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Passing an empty list lets the UI leave its waiting state even though no data
                // arrived.
                case MSG_TIME_OUT_DATA_STREAM:
                    isTimerOutDataStream = true;
                    IS_PARSER_DATA_STREAM = false;
                    EricLogUtil.d("---------------> 数据流超时了.......");
                    // 判断超时后传递空集合到界面，显示界面
                    DiagnoseServiceUtil.getInstance(context).setDataStreamList(new ArrayList<DataStreamModel>());
                    break;
                // Sends a frame with an empty payload: 8 bytes in total, with a length field of 1.
                case MSG_TIME_OUT_CONFIG:
                    sendData(new byte[0]);
                    break;
                default:
                    break;
            }
        }
    }

    public final static byte DPU_RECEIVER = 0x6f;
    public final static byte DIAG_BT_SEND = 0x2f;
    public final static byte CONNECT_DATA_STREAM = 0x00;
    public final static byte SUPPROT_DATA_STREAM = 0x01;
    public final static byte DATA_STREAM_VALUE = 0x02;
    public final static byte CONFIG_VALUE = 0x03;

    /**
     * 数据头
     */
    public final static byte[] PACKAGE_HADE = {0x55, (byte) 0xaa, (byte) 0xf0, (byte) 0xf8};
    /**
     * 诊断模式
     */
    public final static byte[] MODE_DIAG = {0x21, (byte) 0x09, (byte) 0x01};
    /**
     * 数据流模式
     */
    public final static byte[] MODE_DATA_STREAM = {0x21, (byte) 0x09, (byte) 0x07};
    /**
     * 模式计数
     */
    public static int                  MODE_COUNT        = 0;

    /**
     * Three-byte command in the same form as the other mode constants; the shown code never sends
     * it.
     */
    public final static byte[] MODE_6114 = {0x21, 0x14, 0x01};
    /**
     * 读取数据流
     */
    public final static byte[] FIXED_DATA = {0x21, 0x11};
    /**
     * 读DPU版本号
     */
    public final static byte[] FIXED_DPU_VERSION = {0x21, 0x05};
    /**
     * 快速诊断
     */
    public final static byte[] MODE_FAST_DIAG         = {0x2f, 0x0b};

    /**
     * Static and written by the setConfig thread, so it is shared across instances.
     */
    public static boolean IS_PARSER_CONFIG = false;

    /**
     * Frame: 55 AA F0 F8, two length bytes (payload length + 1), a counter byte, the payload, then
     * the XOR of every byte from index 2 up to the byte before the checksum. For FIXED_DATA {21
     * 11} with a counter of 0, that gives 55 AA F0 F8 00 03 00 21 11 3B.
     */
    public void sendData(byte[] data) {
        try {
            byte[] b = new byte[PACKAGE_HADE.length + 3 + data.length + 1];
            System.arraycopy(PACKAGE_HADE, 0, b, 0, PACKAGE_HADE.length);
            // Only the low two bytes of the length are used, so payloads of 65535 bytes or more
            // wrap.
            byte[] intLength = int2byteArray(data.length + 1);
            b[4] = intLength[2];
            b[5] = intLength[3];
            // The cast keeps the low 8 bits, so the counter wraps from 0xFF back to 0x00.
            b[6] = (byte) sendCount;
            System.arraycopy(data, 0, b, 7, data.length);
            // The checksum starts at index 2, so the bytes 55 AA are excluded from the XOR.
            byte xor = 0;
            for (int i = 2; i < b.length - 1; i++) {
                if (i == 2) {
                    xor = b[i];
                } else {
                    xor = (byte) (b[i] ^ xor);
                }
            }
            b[b.length - 1] = xor;

            // A null stream means no connection; the frame is dropped and the counter does not
            // advance.
            if (BluetoothChatService.outputStream != null) {
                BluetoothChatService.outputStream.write(b);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < b.length; i++) {
                    String auxVal = Integer.toHexString(0xFF & b[i]);
                    auxVal = (auxVal.length() == 1 ? "0" + auxVal : auxVal);
                    sb.append(auxVal.toUpperCase() + " . ");
                }
                EricLogUtil.e("---> 发送的数据:" + sb.toString());
                // The counter advances only after a successful write, so a failed write reuses the
                // same counter value.
                sendCount++;
            } else {
                EricLogUtil.i("---> 写入失败  <----   output = null");
            }
        } catch (IOException e) {
            e.printStackTrace();
            EricLogUtil.e("--------------> 发送数据失败.");
        }
    }

    /**
     * 的到byte数组
     */
    public byte[] int2byteArray(int length) {
        // Big-endian: 3 becomes {00 00 00 03}; sendData reads only the last two bytes.
        return new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) (length)};
    }

    /**
     * byte数组转为int
     */
    public static int byteArray2int(byte[] b) {
        // Right-aligns the input into four bytes, padding high bytes with zero; longer input keeps
        // only its last four bytes. Example: {01 2C} becomes 300.
        byte[] nBytes = new byte[4];
        for (int i = nBytes.length - 1, j = b.length - 1; i >= 0; i--, j--) {
            if (j >= 0) {
                nBytes[i] = b[j];
            } else {
                nBytes[i] = 0;// 长度不足的高位用0补齐
            }
        }

        // Masking with 0xff stops sign extension; without it 0x80 would be read as a negative
        // byte.
        return ((nBytes[0] & 0xff) << 24) + ((nBytes[1] & 0xff) << 16) + ((nBytes[2] & 0xff) << 8) + (nBytes[3] & 0xff);
    }

    /**
     * Reads 8 bytes little-endian from beginIndex as IEEE 754 bits; it requires beginIndex + 8 <=
     * ba.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static double getDouble(byte[] ba, int beginIndex) {
        long red = 0;
        for (int i = 0; i < 8; i++) {
            red |= ((long) (ba[beginIndex + i] & 0xFF)) << (8 * i);
        }
        return Double.longBitsToDouble(red);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Instance field, so the counter restarts at 0 whenever close and getInstance create a new
     * singleton.
     */
    private int     sendCount           = 0;

    /********************************************** 数据流解析 ********************************************************/

    class DataStreamArrayByte {
        /**
         * Raw 2-byte ID and 4-byte value, copied straight out of the reply.
         */
        byte[] dataStreamID;
        byte[] dataStreamVal;
    }
    /**
     * Expects the 2-byte length at offsets 4–5, a payload starting at offset 9, then a 2-byte
     * entry count followed by 6-byte entries. Any reply shorter than 9 bytes yields an empty list
     * and still closes.
     */
    private ArrayList<DataStreamArrayByte> parserValue(byte[] data) {
        EricLogUtil.d("---------->parserValue data长度:" + data.length);
        if (data.length < 9) {
            IS_PARSER_DATA_STREAM = false;
            close();
            return new ArrayList<DataStreamArrayByte>();
        }
        byte[] dp = new byte[2];
        dp[0] = data[4];
        dp[1] = data[5];
        // 数据包有效数据长度
        int dpLength = byteArray2int(dp);
        EricLogUtil.d("---------->parserValue 包有效数据长度:" + dpLength);
        // The declared length minus 2 is clamped to the bytes actually present after offset 9, so
        // an oversized length field cannot overrun. Example: a 23-byte reply with a length of 16
        // gives min(14, 14) = 14.
        int dsLength = Math.min(Math.max(dpLength - 2, 0), data.length - 9);
        byte[] dsByteArray = new byte[dsLength];
        System.arraycopy(data, 9, dsByteArray, 0, dsByteArray.length);

        // 拿数据流总数
        int dsTotal = 0;
        // With fewer than 2 payload bytes the count stays 0, and the result is an empty list.
        if (dsByteArray.length >= 2) {
            byte[] total = new byte[2];
            total[0] = dsByteArray[0];
            total[1] = dsByteArray[1];
            dsTotal = byteArray2int(total);
        }
        EricLogUtil.d("---------->parserValue 数据流个数:" + dsTotal);
        ArrayList<DataStreamArrayByte> list = new ArrayList<DataStreamArrayByte>();
        int doIndex = 2;
        for (int i = 0; i < dsTotal; i++) {
            // Stops when fewer than 6 bytes remain, so an overstated count yields only the
            // complete entries. With 14 bytes and a count of 2, entries start at offsets 2 and 8.
            if (doIndex + 6 > dsByteArray.length) {
                break;
            }
            DataStreamArrayByte dsModel = new DataStreamArrayByte();
            byte[] dsIDByte = new byte[2];
            System.arraycopy(dsByteArray, doIndex, dsIDByte, 0, dsIDByte.length);
            doIndex += dsIDByte.length;
            dsModel.dataStreamID = dsIDByte;
            byte[] dsValueByte = new byte[4];
            System.arraycopy(dsByteArray, doIndex, dsValueByte, 0, dsValueByte.length);
            doIndex += dsValueByte.length;
            dsModel.dataStreamVal = dsValueByte;
            list.add(dsModel);
        }
        EricLogUtil.d("-----------------> 数据流数量:" + list.size());
        IS_PARSER_DATA_STREAM = false;
        // 解析完毕操作
        close();
        return list;
    }

    /**
     * Runs on the caller's thread. The list is published even when empty or when the GGP file
     * could not be opened, because the ggpOpen result is only logged.
     */
    public void parserDataStream(final byte[] data) {
        EricLogUtil.d("--------------> 超时了吗:" + isTimerOutDataStream);
        ArrayList<DataStreamArrayByte> modelList = parserValue(data);
        final SearchId searchID = new SearchId();
        // Private app storage directory; the GGP file is copied here once and reused while it
        // exists.
        final File dir = context.getDir("obdfile", Context.MODE_PRIVATE);
        String ggpFileName = "OUDS_EN.GGP";
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // Only "CN" selects the Chinese file; "HK" and every other language get the English
            // file.
            if ("CN".equals(getLanguage())) {
                is = context.getResources().openRawResource(R.raw.eobd2_cn);
                file = new File(dir, "OUDS_CN.GGP");
                ggpFileName = "OUDS_CN.GGP";
            } else {
                is = context.getResources().openRawResource(R.raw.obd2_en);
                file = new File(dir, "OUDS_EN.GGP");
            }
            // An existing file is never refreshed, so changing the raw resource has no effect
            // until the copy is deleted.
            if (!file.exists()) {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                fos = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EricLogUtil.e("---------------> ODB 文件复制失败");
            // fos is non-null here only if the copy failed partway, so the partial file is deleted
            // rather than kept as if it were complete.
            if (fos != null) {
                closeQuietly(fos);
                fos = null;
                file.delete();
            }
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }

        // Built from ggpFileName rather than file, so both variables must name the same file.
        String obdPath = dir + "/" + ggpFileName;

        if (!new File(obdPath).exists()) {
            EricLogUtil.e("---------------> ODB 文件读取失败");
        }
        int back = searchID.ggpOpen(obdPath);
        EricLogUtil.e("---------------> open result:" + back);
        ArrayList<DataStreamModel> dsList = new ArrayList<DataStreamModel>();
        for (int i = 0; i < modelList.size(); i++) {
            DataStreamArrayByte model = modelList.get(i);
            EricLogUtil.e("---------------> 数据流 1:" + ByteHexHelper.bytesToHexString(model.dataStreamVal));
            EricLogUtil.e("---------------> 数据流Id:" + ByteHexHelper.bytesToHexString(model.dataStreamID));
            String id = "P" + ByteHexHelper.bytesToHexString(model.dataStreamID);
            // Big-endian ID as an unsigned int: {01 0C} gives 268.
            int v_id = (model.dataStreamID[0] & 0xFF) * 256 + (model.dataStreamID[1] & 0xFF);
            String dsVal = DataStreamValueParser.parserDsValue(context, model.dataStreamID, model.dataStreamVal);
            // SearchId returns raw bytes, which byteToWord converts to the display name stored in
            // the model.
            byte[] dsData = searchID.getTextFromLibReturnByte(v_id, 3);
            EricLogUtil.e("---------------> 数据流16进制:" + ByteHexHelper.bytesToHexString(dsData));
            EricLogUtil.e("---------------> 数据流:" + ByteHexHelper.byteToWord(dsData));
            EricLogUtil.e("---------------> 数据流值:" + dsVal);
            dsList.add(new DataStreamModel(id, ByteHexHelper.byteToWord(dsData), dsVal));
        }
        // Closed before the list is published; the GGP file must be reopened for the next parse.
        searchID.ggpClose();
        DiagnoseServiceUtil.getInstance(context).setDataStreamList(dsList);
    }

    /**
     * Returns "CN" for Chinese with country CN, "HK" for any other Chinese locale, and otherwise
     * the bare language code, such as "en".
     */
    public String getLanguage() {
        String lan = Locale.getDefault().getLanguage();
        if (lan == null || lan.contains("zh")) {
            String country = Locale.getDefault().getCountry();
            if (country.equalsIgnoreCase("cn"))
                lan = "CN";
            else
                lan = "HK";
        }
        return lan;
    }
}
