package com.renvenix.golo3.socket.connect;

import java.io.IOException;

/**
 * Title:IConnectInputListener
 * description:IConnectInputListener  ConnectCallBack 接口 解析函数
 */
public interface IConnectInputListener {

    /**
     * Implementations may throw IOException back to whoever delivers the data.
     */
    void receive(byte[] data) throws IOException;

}
