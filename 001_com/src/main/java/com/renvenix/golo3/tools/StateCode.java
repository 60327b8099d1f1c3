/*
 * Holds integer status codes shared by the HTTP, socket, WiFi and Bluetooth code. Values are not
 * unique: ERROR_FAIL and SOCKET_CONNECT_FIAL are both -1, ERROR_SUCCESS and SOKCET_CONNECT_SUCCESS
 * are both 0, and two stream errors are both 1007. A receiver therefore cannot tell these pairs
 * apart by value alone, and a Java switch cannot use both names of a pair as separate case labels.
 */
package com.renvenix.golo3.tools;

/**
 *状态码静态类
 * 
 */
public final class StateCode {
	
	/**解码错误*/
    public static final int DECODE_DATA_FAIL = 5;
    /**HTTP查询结果失败*/
    public static final int HTTP_SEARCH_ACTION_FAIL = 8;
    /**HTTP查询成功，返回NoData*/
    public static final int HTTP_NO_DATA = 7;
    /**HTTP查询成功，返回Error*/
    public static final int HTTP_ERROR_DATA = 6;
    /**执行成功*/
    public static final int ERROR_SUCCESS = 0;
    /**执行失败*/
    public static final int ERROR_FAIL = -1;
    /**SOCKET开始读数据失败*/
    public static final int SOCKET_READ_DATA_FIAL = 1000;
    /**SOCKET读数据成功*/
    public static final int SOCKET_READ_DATA_SUCCESS = 1001;
    /**HTTP请求失败*/
    public static final int HTTP_REQUEST_FAIL = 3;
    /**HTTP请求成功*/
    public static final int HTTP_REQUEST_SUCCESS = 4;

    /**SOCKET开始连接失败*/
    public static final int SOCKET_CONNECT_FIAL = -1;
    /**SOCKET开始连接成功*/
    public static final int SOKCET_CONNECT_SUCCESS = 0;
    
    /**等待连接超时，服务器端停止服务*/
    public static final int SOCKET_ERROR_WAITED_TIMEOUT = 1009;
    
    /**延时结束通信流*/
    public static final int SOCKET_CONNECT_ERROR_OUT_IOEXCEPTION = 1008;
    
    /**获取通信流无效*/
    public static final int SOCKET_CONNECT_ERROR_GET_STREAM_INVALID = 1007;
    
    /**主机信息无效*/
    public static final int SOCKET_CONNECT_ERROR_HOST_INVALID = 1005;
    
    /**超时链接*/
    public static final int SOCKET_CONNECT_ERROR_TIMEOUT = 1006;
    
    /**参数无效*/
    public static final int SOCKET_CONNECT_ERROR_PARAMENTER_INVALID = 1004;
    
    /**初始化状态*/
    public static final int SOCKET_CONNECT_ERROR_NONE = 1003;
    
    /**获取通信流无效*/
    public static final int SOCKET_CONNECT_ERROR_OUT_STREAM_NULL = 1007;
    
    /**
     * The WiFi codes run from 20 to 26, clear of the HTTP range from 3 to 8 and the socket range
     * from 1000 to 1009.
     */
    public static final int GOLOWIFI_SETTING_SUCC = 20;
    public static final int GOLOWIFI_SETTING_FAIL = 21;
    public static final int GOLOWIFI_QUERY_SUCC = 22;
    public static final int GOLOWIFI_QUERY_FAIL = 23;
    public static final int GOLOWIFI_SERIAL_NO_ERROR = 24;
    public static final int GOLOWIFI_USE_SELT_FLOW = 25;
    public static final int GOLOWIFI_NAME_AND_LIST = 26;
    
    /**
     * The Bluetooth codes continue at 27 to 29 directly after the WiFi codes, so each of the
     * values from 20 to 29 appears only once.
     */
    public static final int GOLOBLUETOOTH_QUERY_SUCC = 27;
    public static final int GOLOBLUETOOTH_QUERY_FAIL = 28;
    public static final int GOLOBLUETOOTH_SERIAL_NO_ERROR = 29;
    
    
 
}
