package com.renvenix.golo3.interfaces.car.connector.interfaces;

import com.renvenix.golo3.interfaces.car.connector.callback.SettingsCallBack;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.socket.connect.ConnectCallBack;
import com.renvenix.golo3.socket.connect.ConnectParameters;
import com.renvenix.golo3.socket.connect.center.SocketMsgCenter;
import com.renvenix.golo3.socket.message.CmdCode;
import com.renvenix.golo3.socket.message.IMsgListener;
import com.renvenix.golo3.socket.message.Msg;
import com.renvenix.golo3.socket.message.MsgHead;
import com.renvenix.golo3.tools.CodeUtils;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.SharePreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车机WiFi设置任务：通过车机WiFi的socket（与CarMonitoringTask同一个SocketMsgCenter）查询/设置
 * WiFi名称与密码、休眠时间，切换网络模式（第三方WiFi）。
 * Requests go out as command {0x2f, cmd}; the connector answers with {0x6f, cmd}. A reply body
 * starts with one status byte, followed by parameters coded as in the request (2 length bytes,
 * text ending in 0x00). The result reaches the SettingsCallBack as a GoloWiFiBean: cmdCode is the
 * sub-command, errorCode 22/24/23 for a password query (ok, no password, failed) and the status
 * byte for the other commands; value holds the first returned text, wifiList the networks of a
 * net-model query (ssid, password, mark triples).
 */
public class GoloWifiSettings extends ConnectCallBack {
    /** 端口 */
    public static final int PORT = 2256;
    /** 车机默认ip */
    public static final String DEFAULT_IP = "192.168.43.1";

    private SocketMsgCenter msgCenter;
    private SettingsCallBack callBack;
    private ConnectParameters connParams;
    /** 连接状态，0为已连接 */
    private int errorCode = -1;
    /** 连接成功后要发送的请求 */
    private byte pendingCmd;
    private String[] pendingParams;
    /** 连接过程中追加的请求 */
    private final List<Byte> queuedCmds = new ArrayList<Byte>();
    private final List<String[]> queuedParams = new ArrayList<String[]>();

    /**
     * @param timeout the connect timeout in ms that the callers ask for (ConnectParameters keeps
     *                the same 10 s)
     */
    public GoloWifiSettings(SettingsCallBack callBack, int timeout) {
        this.callBack = callBack;
        msgCenter = SocketMsgCenter.getInstance();
        msgCenter.init(0);
        msgCenter.setConnectCallBack(this);
        connParams = new ConnectParameters();
        String ipStr = SharePreferenceUtils.getInstance().getThirdPartyWiFiIp();
        // The stored value is the 12-character serial number followed by the IP (see CarMonitoringTask).
        connParams.setHost(!CommonUtils.isEmpty(ipStr) && ipStr.length() > 12 ? ipStr.substring(12) : DEFAULT_IP);
        connParams.setPort(SharePreferenceUtils.getInstance().getThirdPartyWiFiPort(PORT));
    }

    public SettingsCallBack getSettingsCallBack() {
        return callBack;
    }

    public void setCallBack(SettingsCallBack callBack) {
        this.callBack = callBack;
    }

    /** 设置车机ip，空串为默认ip；下次请求重新连接 */
    public void setWiFiIP(String ip) {
        connParams.setHost(CommonUtils.isEmpty(ip) ? DEFAULT_IP : ip);
        stop();
    }

    /** 切断车机连接，保留回调 */
    public void stop() {
        if (msgCenter != null && !msgCenter.isStoped()) {
            msgCenter.stop();
        }
        errorCode = -1;
    }

    /** 切断车机连接并释放回调 */
    public void destroy() {
        if (msgCenter != null) {
            msgCenter.stop();
        }
        msgCenter = null;
        callBack = null;
        errorCode = -1;
    }

    /** 查询WiFi密码 */
    public void queryWiFiPassword(String serialNo) {
        request(CmdCode.CMD_QUERY_WIFI_PASSWORD, serialNo);
    }

    /** 查询WiFi名称 */
    public void queryWiFiSSID(String serialNo) {
        request(CmdCode.CMD_QUERY_WIFI_SSID, serialNo);
    }

    /** 查询WiFi休眠时间（分钟） */
    public void queryWiFiSleepTime(String serialNo) {
        request(CmdCode.CMD_QUERY_WIFI_SLEEP_TIME, serialNo);
    }

    /** 设置WiFi休眠时间（分钟） */
    public void setWiFiSleepTime(String serialNo, String minutes) {
        request(CmdCode.CMD_SET_WIFI_SlEEP_TIME, serialNo, minutes);
    }

    /** 设置WiFi名称和密码 */
    public void setWiFiSSIDAndPassword(String serialNo, String ssid, String password) {
        request(CmdCode.CMD_SET_WIFI_PASSWORD_AND_SSID, serialNo, ssid, password);
    }

    /**
     * 切换网络模式
     * @param mode 0 连接第三方WiFi, 1 恢复车机热点, 2 查询第三方WiFi, 3 删除第三方WiFi
     * @param stageEffect 0 临时, 1 长期 (mode 0 only)
     */
    public void switchNetModel(String mode, String stageEffect, String serialNo, String ssid, String password) {
        List<String> params = new ArrayList<String>();
        params.add(serialNo);
        params.add(mode);
        if (stageEffect != null) {
            params.add(stageEffect);
        }
        if (ssid != null) {
            params.add(ssid);
        }
        if (password != null) {
            params.add(password);
        }
        request(CmdCode.CMD_SWITCH_NET_MODEL, params.toArray(new String[params.size()]));
    }

    private void request(byte cmd, String... params) {
        if (CommonUtils.isEmpty(params[0])) {
            throw new IllegalArgumentException("serial_no=" + params[0]);
        }
        if (msgCenter == null) {
            return;
        }
        if (msgCenter.getConnectCallBack() != this) {
            msgCenter.setConnectCallBack(this);
        }
        if (errorCode == 0) {
            send(cmd, params);
        } else {
            // Sent from onConnectStatus once the link is up.
            if (pendingParams == null) {
                pendingCmd = cmd;
                pendingParams = params;
            } else {
                queuedCmds.add(cmd);
                queuedParams.add(params);
                if (!msgCenter.isStoped()) {
                    return;
                }
            }
            if (!msgCenter.isStoped()) {
                msgCenter.stop();
            }
            msgCenter.start(connParams);
        }
    }

    private void send(final byte cmd, String... params) {
        msgCenter.sendMsg(MsgHead.CMD_SEND_CLIENT_TO_DPU, cmd, new IMsgListener() {
            @Override
            public void msgProcess(Msg respMsg) {
                byte[] command = respMsg.getHead().getCommand();
                if (command[0] != MsgHead.CMD_RECV_GOLO_TO_CLIENT || callBack == null) {
                    return;
                }
                callBack.onSuccess(parse(command[1], respMsg.getBody()));
            }
        }, params);
    }

    private static GoloWiFiBean parse(byte cmd, byte[] body) {
        GoloWiFiBean bean = new GoloWiFiBean();
        bean.setCmdCode(cmd);
        int status = body != null && body.length > 0 ? body[0] : -1;
        if (cmd == CmdCode.CMD_QUERY_WIFI_PASSWORD) {
            bean.setErrorCode(status == 0 ? 22 : status == 1 ? 24 : 23);
        } else {
            bean.setErrorCode(status);
        }
        List<String> texts = decodeData(body, 1);
        if (!texts.isEmpty()) {
            bean.setValue(texts.get(0));
        }
        if (cmd == CmdCode.CMD_SWITCH_NET_MODEL) {
            List<HashMap<String, String>> wifiList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i + 2 < texts.size(); i += 3) {
                HashMap<String, String> wifi = new HashMap<String, String>();
                wifi.put(GoloWiFiBean.WIFI_SSID, texts.get(i));
                wifi.put(GoloWiFiBean.WIFI_PASSWORD, texts.get(i + 1));
                wifi.put(GoloWiFiBean.WIFI_MARK, texts.get(i + 2));
                wifiList.add(wifi);
            }
            bean.setWifiList(wifiList);
        }
        return bean;
    }

    /** 参数编码为: 长度2字节||内容(以0x00结尾) */
    private static List<String> decodeData(byte[] body, int index) {
        List<String> texts = new ArrayList<String>();
        while (body != null && index + 2 <= body.length) {
            int length = CodeUtils.getPackageLength(new byte[] {body[index], body[index + 1] });
            index += 2;
            if (length <= 0 || index + length > body.length) {
                break;
            }
            texts.add(new String(body, index, length - 1));
            index += length;
        }
        return texts;
    }

    @Override
    public void onSuccess(byte[] result) throws IOException {
        // 无实现: replies come through the listeners of send()
    }

    @Override
    public void onConnectStatus(int status, String msg) {
        this.errorCode = status;
        if (status == 0 && msgCenter != null && pendingParams != null) {
            String[] params = pendingParams;
            pendingParams = null;
            send(pendingCmd, params);
            for (int i = 0; i < queuedCmds.size(); i++) {
                send(queuedCmds.get(i), queuedParams.get(i));
            }
            queuedCmds.clear();
            queuedParams.clear();
        } else if (status != 0) {
            // the connect failed: the next request connects again
            pendingParams = null;
            queuedCmds.clear();
            queuedParams.clear();
        }
        if (callBack != null) {
            callBack.onConnectStatus(status, msg);
        }
    }
}
