package com.renvenix.golo3.socket.connect;

/**
 * Title:IConnect
 * description:IConnect  连接层接口
 */
public interface IConnect {

    /**
     * 重新连接 Host Remote port
     */
    int connect(ConnectParameters paramaters);

    /**
     * 发包函数，发包不需要处理响应
     *
     * @param buff 需要发送的byte[]
     */
    int send(byte[] buff);

    /**
     * 检查连接状态
     */
    boolean isValid();

    /**
     * 关闭连接包括线程流
     */
    void release();

    /**
     * 设置网络接收的解析函数
     */
    void setConnectCallBack(ConnectCallBack inputListener);

    /**
     * 检查设置还是同一个断连接
     */
    boolean checkConnect(ConnectParameters paramaters);

    /**
     * 发送紧急包检查 网络可用情况
     */
    int isConnect();
}
