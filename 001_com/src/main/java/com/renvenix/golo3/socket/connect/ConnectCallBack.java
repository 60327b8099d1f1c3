package com.renvenix.golo3.socket.connect;

import java.io.IOException;

/**
 * Title:ConnectCallBack
 * description:Golo3  ConnectCallBack  通信层回调
 */

public abstract class ConnectCallBack {

    public static final int TYPE_WIFI = 0;             //socket wifi 类型
    public static final int TYPE_BLUETOOTH = 1;        //BlUETOOTH 蓝牙

    public abstract void onSuccess(byte[] result) throws IOException;//接收数据闭包

    /**
     * status 0 means connected. SocketConnect also reports -1, 1000 and 1005 here.
     */
    public abstract void onConnectStatus(int status, String error_info);//连接回调
}
