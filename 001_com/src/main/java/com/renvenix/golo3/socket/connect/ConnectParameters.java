package com.renvenix.golo3.socket.connect;

/**
 * Where a connection goes: host and port of a socket link (SocketConnect, the live monitor's
 * CarMonitoringTask), or the connector's serial number of a Bluetooth link; the connect timeout
 * and the read timeout in ms (0: a read waits until data comes).
 */
public class ConnectParameters {
	private String host;
	private int port;
	private String serialNo;
	private int connectTimeout = 10000;
	private int readTimeout = 0;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}
}
