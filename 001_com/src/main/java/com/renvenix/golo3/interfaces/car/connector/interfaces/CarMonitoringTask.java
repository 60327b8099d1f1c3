/*
 * Drives the link to the car unit through the shared SocketMsgCenter, with this object as its
 * connection callback and host and port taken from stored preferences or defaults.
 * queryWiFiPassword sends command 0x2f 0x04 with the serial number at once when the last
 * connection status was 0; otherwise it restarts the socket, and onConnectStatus sends the request
 * when status 0 arrives. startCarMonitoring listens for 0x6f 0x02 pushes, decodes their id/value
 * pairs through parseData into a TrackStatusInfo and hands it to the CarMonitorCallBack. errorCode
 * and serial_no carry state between these calls; stop and destroy reset errorCode to -1 so the
 * next query reconnects.
 */
package com.renvenix.golo3.interfaces.car.connector.interfaces;

import com.renvenix.golo3.interfaces.car.connector.callback.CarMonitorCallBack;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.socket.connect.ConnectCallBack;
import com.renvenix.golo3.socket.connect.ConnectParameters;
import com.renvenix.golo3.socket.connect.center.SocketMsgCenter;
import com.renvenix.golo3.socket.message.IMsgListener;
import com.renvenix.golo3.socket.message.Msg;
import com.renvenix.golo3.socket.message.MsgHead;
import com.renvenix.golo3.tools.CodeUtils;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;

import java.io.IOException;

/**
 * 车辆监控任务
 */
public class CarMonitoringTask extends ConnectCallBack {
    /** 端口*/
    public static final int PORT = 2256;
    /** ip*/
    public static String IP = "192.168.43.1";

    /**
     * Shared singleton obtained in the constructor; destroy clears it, after which
     * queryWiFiPassword skips the reconnect step.
     */
    private SocketMsgCenter msgCenter = null;

    /**
     * Receives both decoded monitoring data and connection status; each use is null-checked
     * because destroy clears it.
     */
    private CarMonitorCallBack callBack = null;

    /**
     * Built once in the constructor; every reconnect in queryWiFiPassword reuses the same host and
     * port.
     */
    private ConnectParameters connParams = null;
    /** 连接状态*/
    private int errorCode = -1;
    /** 车机序列号*/
    private String serial_no;

    /**
     * Sets up the link but opens no connection: the shared center is initialised with 0 and given
     * this object as its connection callback, so status changes arrive at onConnectStatus.
     */
    public CarMonitoringTask(CarMonitorCallBack paramResultCallBack) {
        callBack = paramResultCallBack;
        msgCenter = SocketMsgCenter.getInstance();
        msgCenter.init(0);
        msgCenter.setConnectCallBack(this);

        connParams = new ConnectParameters();
        // IP is static, so each new task overwrites it for every instance; a stored address keeps
        // only the text after its first 12 characters, so a 20-character stored string leaves its
        // last 8.
        if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiIp())) {
            String ipStr = SharePreferenceUtils.getInstance().getThirdPartyWiFiIp();
            IP = ipStr.substring(12, ipStr.length());
        } else {
            // Resets the default so an address set by an earlier task does not linger in the
            // static field.
            IP = "192.168.43.1";
        }

        connParams.setHost(IP);
        connParams.setPort(SharePreferenceUtils.getInstance().getThirdPartyWiFiPort(PORT));
    }

    /**
     * 切断车机连接
     */
    public void destroy() {
        // Unlike stop, this stops the center without checking isStoped and then drops both the
        // center and the callback, so later replies and status changes reach no callback.
        if (msgCenter != null) {
            msgCenter.stop();
        }
        msgCenter = null;
        callBack = null;
        errorCode = -1;
    }

    /**
     * 切断车机连接
     */
    public void stop() {
        // Keeps the center and callback so the task can reconnect; resetting errorCode sends the
        // next queryWiFiPassword down the reconnect path.
        if (msgCenter != null && !msgCenter.isStoped()) {
            msgCenter.stop();
        }
        errorCode = -1;
    }

    /**
     * 查询WIFI密码
     * @param serialNo 车机sn号
     */
    public void queryWiFiPassword(final String serialNo) {
        // An empty serial number is rejected before any state changes, so serial_no only ever
        // holds an accepted value.
        if (CommonUtils.isEmpty(serialNo)) {
            throw new IllegalArgumentException("queryWiFiPassword(String serial_no=" + serialNo + ")");
        }
        // Stored so onConnectStatus can send the request once a reconnect reports status 0.
        serial_no = serialNo;
        // Status 0 is the one onConnectStatus treats as ready, so the request goes out directly
        // with command byte 4.
        if (errorCode == 0) {
            sendMsg((byte) 4, serialNo);
        } else {
            if (msgCenter != null) {
                ConnectCallBack connectCallBack = msgCenter.getConnectCallBack();
                // Only a callback of another type is replaced, so a different CarMonitoringTask
                // instance that holds the shared center keeps receiving the status.
                if (!(connectCallBack instanceof CarMonitoringTask)) {
                    msgCenter.setConnectCallBack(this);
                }
                // Stopping first makes start reconnect with connParams even when the center was
                // still running.
                if (!msgCenter.isStoped()) {
                    msgCenter.stop();
                }
                msgCenter.start(connParams);
            }
        }
    }

    /**
     * Only registers a listener: it sends nothing and opens no connection, so data arrives only
     * while the shared center is connected.
     */
    public void startCarMonitoring() {
        String cmdCode = CodeUtils.bytesToHexString(new byte[] {0x6f, 0x02 });
        GoloLog.v("CarMonitoringTask", "cmdCode : " + cmdCode);
        // The listener is keyed by the hex text of command bytes 0x6f 0x02 (the data flow handed on
        // from the Bluetooth link), and by 0x02 alone: on the WiFi socket the container matches
        // without the first byte.
        msgCenter.addMsgListener(new String[] {cmdCode, cmdCode.substring(2) }, new IMsgListener() {

            @Override
            public void msgProcess(Msg msg) {
                // A new bean for each push, so ids missing from this push leave their fields at
                // defaults instead of carrying over old values.
                TrackStatusInfo bean = new TrackStatusInfo();

                byte[] bodyData = msg.getBody();
                // The first two bytes give the entry count; a shorter body is dropped without any
                // callback.
                if (bodyData == null || bodyData.length < 2) {
                    return;
                }
                GoloLog.v("golo", "startCarMonitoring body : " + CodeUtils.bytesToHexString(bodyData), null);
                byte[] bPackageLength = { bodyData[0], bodyData[1] };
                // Each counted entry is 6 bytes: a 2-byte id, then a 4-byte value.
                int packageLength = CodeUtils.getPackageLength(bPackageLength);

                int index = 2;
                for (int i = 0; i < packageLength; i++) {
                    // Stops at a truncated entry rather than reading past the body, and entries
                    // already parsed are still reported. Example: count 3 with a 14-byte body
                    // holds two full entries (2 + 6 + 6), so the loop breaks at the third.
                    if (index + 6 > bodyData.length) {
                        break;
                    }
                    byte[] bId = new byte[2];
                    System.arraycopy(bodyData, index, bId, 0, bId.length);
                    byte[] bValue = new byte[4];
                    index += bId.length;
                    System.arraycopy(bodyData, index, bValue, 0, bValue.length);
                    index += bValue.length;
                    int id = CodeUtils.bytesToInteger(bId);

                    // The 4-byte value becomes decimal text here; parseData decides for each id
                    // whether it is scaled.
                    long lValue = CodeUtils.bytesToLong(bValue);
                    String value = lValue + "";
                    parseData(id, value, bean);
                }

                // Every push reports command 2 and code 1001, whether or not any entry matched an
                // id in parseData.
                bean.setCmdCode(2);
                bean.setErrorCode(1001);

                if (callBack != null) {

                    callBack.onSuccess(bean);
                }
            }
        });
    }

    /**
     * 根据id 解析监控数据并写入bean
     */
    private void parseData(int id, String value, TrackStatusInfo bean) {
        // Set to -1 once per push; the cases for 1036 and 1037 overwrite it with 0 or 1.
        if (bean.getMonremainOilFlag() == null) {
            bean.setMonremainOilFlag("-1");
        }
        // Ids not listed leave the bean untouched. Values from msgProcess are decimal text and
        // never empty, so door, lamp and switch ids set both display flags whenever they appear,
        // while 1297 and 656 set only ShowMonitor.
        switch (id) {
        // 496 and 883 both fill the voltage field with the value divided by 100.
        case 496:
        case 883:
            bean.setMonvoltage(this.convertUnit(value));
            break;
        case 384:
            bean.setMonleftfrontdoor(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 392:
            bean.setMonrightfrontdoor(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 400:
            bean.setMonleftbackdoor(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);

            }
            break;
        case 408:
            bean.setMonrightbackdoor(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 480:
            bean.setMonbackdoor(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        // Scaled by 100, then capped: raw 800000 becomes 8000.0 and is stored as 7000.0. If
        // parsing fails, the finally block still stores the unscaled text.
        case 768:
            String value200 = convertUnit(value);
            try {
                double speed = Double.parseDouble(value200);
                if (speed > 7000.0) {
                    speed = 7000.0;
                }
                value200 = speed + "";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bean.setMonenginespeed(value200);
            }
            break;
        // Same pattern with a cap of 140: raw 15000 gives 150.0, which is stored as 140.0.
        case 773:
            String value205 = convertUnit(value);
            try {
                double temp = Double.parseDouble(value205);
                if (temp > 140) {
                    temp = 140;
                }
                value205 = temp + "";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bean.setMonwatertemp(value205);
            }

            break;
        case 771:
            bean.setMonairinflowtemp(convertUnit(value));
            break;
        // Capped at 220 after scaling: raw 12345 gives 123.45, below the cap, so 123.45 is stored.
        case 779:
            String value31A = convertUnit(value);
            try {
                double speed = Double.parseDouble(value31A);
                if (speed > 220) {
                    speed = 220;
                }
                value31A = speed + "";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bean.setMoncarspeed(value31A);
            }

            break;
        case 1054:
            bean.setMonairflow(this.convertUnit(value));
            break;
        case 1300:
            bean.setMonoilinstantaneous(this.convertUnit(value));
            break;
        case 1039:
            bean.setMonoilaverage(this.convertUnit(value));
            break;
        // When both 1036 and 1037 appear in one push, whichever entry comes later sets the flag.
        case 1036:
            bean.setMonremainoil(this.convertUnit(value));
            if (!StringUtils.isEmpty(this.convertUnit(value))) {
                bean.setMonremainOilFlag("0");
            }
            break;
        case 1037:
            bean.setMonoilpercent(this.convertUnit(value));
            if (!StringUtils.isEmpty(this.convertUnit(value))) {
                bean.setMonremainOilFlag("1");
            }
            break;
        case 1297:
            bean.setMonremaimileage(this.convertUnit(value));
            if (!StringUtils.isEmpty(this.convertUnit(value))) {
                bean.setShowMonitor(true);
            }
            break;
        case 1306:
            bean.setMonaddmileage(this.convertUnit(value));
            break;
        case 656:
            bean.setMonodometer(this.convertUnit(value));
            if (!StringUtils.isEmpty(this.convertUnit(value))) {
                bean.setShowMonitor(true);
            }
            break;
        case 1:
            bean.setMonhighbeamlamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 8:
            bean.setMonsidelamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 864:
            bean.setMonparking(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 2:
            bean.setMondippedheadlamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 677:
            bean.setMonfoglamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 1290:
            bean.setMonturnrightlamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 1289:
            bean.setMonturnleftlamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;

        // Stored unscaled and sets no display flag.
        case 1302:
            bean.setMonaccelerator(value);
            break;
        case 1291:
            bean.setMonhazardlamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 641:
            bean.setMongears(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 673:
            bean.setMonecm(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 704:
            bean.setMonseatbelt(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 4765:
            bean.setMonsrs(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 661:
            bean.setMonabs(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 1292:
            bean.setMoncarlock(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 880:
            bean.setMonaircondition(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 1296:
            bean.setMonwindscreenwiper(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        case 21:
            bean.setMonbrakelamp(value);
            if (!StringUtils.isEmpty(value)) {
                bean.setShowMonitor(true);
                bean.setIsShowMonitorBottom(true);
            }
            break;
        // Scaled by 10, not 100, into a separate app voltage field: raw 125 becomes 12.5.
        case 2800:
            String voltage = value;
            try {
                double speed = Double.parseDouble(value) / 10.0;
                voltage = speed + "";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bean.setAppmonvoltage(voltage);
            }

            break;
        }
    }

    // 将监控(车辆信息)返回的String ex:14950 转化成 149.5
    private String convertUnit(String value) {
        try {
            double d = Double.parseDouble(value) / 100.0;
            value = d + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // 每个参数编码为: 参数value长度字节2||参数value内容(以0x00结尾)
    private byte[] encodeData(String... params) {

        byte[] array = null;
        if (params != null) {
            int byteArraySize = 0;
            for (String paramCodec : params) {
                byteArraySize += (paramCodec + "\0").getBytes().length + 2;
            }
            array = new byte[byteArraySize];

            int index = 0;
            for (String paramCodec : params) {
                byte[] buffer = (paramCodec + "\0").getBytes();
                byte[] bLength = CodeUtils.getPackageLength(buffer.length);
                System.arraycopy(bLength, 0, array, index, bLength.length);
                index += bLength.length;
                System.arraycopy(buffer, 0, array, index, buffer.length);
                index += buffer.length;
            }
            GoloLog.v("encodeData", "encodeData00080:" + array.toString());
        }

        return array;
    }

    /**
     * Frames a request with address f0 f8, command 0x2f followed by cmd, and the shared center's
     * counter. Example: a 5-byte body gives a pack length of 8.
     */
    private void sendMsg(byte cmd, String... params) {
        ConnectCallBack connectCallBack = msgCenter.getConnectCallBack();
        if (!(connectCallBack instanceof CarMonitoringTask)) {
            msgCenter.setConnectCallBack(this);
        }

        MsgHead msgHead = new MsgHead();
        msgHead.setAddr(new byte[] {(byte) 0xf0, (byte) 0xf8 });
        msgHead.setCommand(new byte[] {0x2f, cmd });
        msgHead.setCounter(CodeUtils.getHexByte(msgCenter.getCounter()));

        byte[] body = encodeData(params);
        byte[] packlen = CodeUtils.getPackageLength(body.length + 3);//包参数长度2||参数内容||包校验字节1
        msgHead.setPackLength(packlen);
        sendMsg(msgHead, body);
    }

    /**
     * The block check byte is the XOR of every head byte after the first two and every body byte;
     * for example 0x2f, 0x04, 0x01 gives 0x2a.
     */
    private void sendMsg(MsgHead msgHead, byte[] body) {
        byte[] headPart = msgHead.compoundMsgHead();

        byte[] blockCheckPart = new byte[headPart.length - 2 + body.length];
        System.arraycopy(headPart, 2, blockCheckPart, 0, headPart.length - 2);
        System.arraycopy(body, 0, blockCheckPart, headPart.length - 2, body.length);
        byte bbc = blockCheckPart[0];
        for (int i = 1; i < blockCheckPart.length; i++) {
            bbc = (byte) (blockCheckPart[i] ^ bbc);
        }
        Msg reqMsg = new Msg();
        reqMsg.setHead(msgHead);
        reqMsg.setBody(body);
        reqMsg.setBlockCheck(new byte[] {bbc });
        GoloLog.d("golo", "send msg:" + CodeUtils.bytesToHexString(headPart) + CodeUtils.bytesToHexString(body)
                + CodeUtils.bytesToHexString(new byte[] {bbc }));

        // Only replies whose first command byte is 0x6f call back. A second byte of 4 maps body[0]
        // 0 to code 22, 1 to 24 and any other value to 23; other 0x6f replies call back with
        // command -1 and no error code.
        msgCenter.sendMessage(reqMsg, new IMsgListener() {
            @Override
            public void msgProcess(Msg respMsg) {
                byte[] body = respMsg.getBody();
                byte[] cmdCode = respMsg.getHead().getCommand();
                TrackStatusInfo bean = new TrackStatusInfo();
                int bleCmdCode = -1;
                if (cmdCode[0] == 0x6f) {
                    if (cmdCode[1] == 4) {
                        bleCmdCode = 4;
                        GoloLog.v("golo", "query wifi pw body[0]:" + body[0]);
                        if (body[0] == 0) {
                            bean.setErrorCode(22);
                        } else if (body[0] == 1) {
                            bean.setErrorCode(24);
                        } else {
                            bean.setErrorCode(23);
                        }
                    }
                    bean.setCmdCode(bleCmdCode);
                    if (callBack != null) {
                        callBack.onSuccess(bean);
                    }
                }

            }
        }, 0);
    }

    @Override
    public void onSuccess(byte[] data) throws IOException {
        // 无实现
    }

    /**
     * Records the status first so a later queryWiFiPassword can take the direct path. On status 0
     * the request is sent with the last stored serial number, and every status is passed on to the
     * callback.
     */
    @Override
    public void onConnectStatus(int errorCode, String msg) {
        this.errorCode = errorCode;
        if (errorCode == 0 && msgCenter != null) {
            sendMsg((byte) 4, serial_no);
        }
        if (callBack != null) {
            callBack.onConnectStatus(errorCode, msg);
        }
    }
}
