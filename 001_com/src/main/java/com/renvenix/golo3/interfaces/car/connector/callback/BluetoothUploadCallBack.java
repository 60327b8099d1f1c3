package com.renvenix.golo3.interfaces.car.connector.callback;

import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;

/**
 * 定义外围链接返回接口
 */
public interface BluetoothUploadCallBack {
    /**返回转发数据以后的结果*/
    void onUploadSuccess(TrackStatusInfo trackInfo);

    /**返回连接状态*/
    void onUploadConnectStatus(int errorCode, String result);
}
