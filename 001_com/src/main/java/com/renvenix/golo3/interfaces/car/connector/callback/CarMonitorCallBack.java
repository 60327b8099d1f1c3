package com.renvenix.golo3.interfaces.car.connector.callback;

import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;

/**
 * 定义车辆监控回调接口
 */
public interface CarMonitorCallBack {

    /**返回转发数据以后的结果*/
    void onSuccess(TrackStatusInfo trackInfo);

    /**返回连接状态*/
    void onConnectStatus(int errorCode, String result);
}
