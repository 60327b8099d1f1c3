package com.renvenix.golo3.interfaces.car.connector.callback;

import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;

/**
 * 定义设置回调接口
 */
public interface SettingsCallBack {
    /**返回转发数据以后的结果*/
    void onSuccess(GoloWiFiBean trackInfo);

    /**返回连接状态*/
    void onConnectStatus(int errorCode, String result);
}
