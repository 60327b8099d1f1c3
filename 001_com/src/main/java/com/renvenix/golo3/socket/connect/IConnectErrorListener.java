package com.renvenix.golo3.socket.connect;

/**
 * @Description 异常情况处理 接口
 */
public interface IConnectErrorListener {

    /**
     * 表示服务器连接断开
     */
    public static final int CONNECT_ERROR_SERVER_DIS = 1;
    /**
     * 连接层receive线程崩溃
     */
    public static final int CONNECT_ERROR_RECVTHRAD_EXCEPTION = 2;

    /**
     * @param type 表示连接异常的类型，定义在本接口中
     * @param err  附加参数，若为服务器连接断开，表示服务器断开的原因；若为receive线程异常，表示异常原因
     */
    void connectException(int type, Object err);
}
