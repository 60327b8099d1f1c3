package com.renvenix.golo.wlan;

/**
 * 心跳包：业务1为普通心跳，业务0x0C为长连接心跳；数据为空
 */
public class PingPackage extends WlanPackage {

	public PingPackage() {
		this(WlanDataExchange.BUSINESS_ID_PING);
	}

	public PingPackage(int businessId) {
		super(businessId, new byte[0]);
	}
}
