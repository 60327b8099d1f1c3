/*
 * A holder for a command code, a text value, an error code and a list of Wi-Fi entries. Each entry
 * is a map keyed by the string constants declared here.
 */
package com.renvenix.golo3.interfaces.car.connector.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoloWiFiBean {
	
	/**
	 * A Java byte is signed, so codes above 127 read back as negative numbers.
	 */
	private byte cmdCode;//指令码
	private String value;
	private int errorCode;//错误码
	/**
	 * Starts as an empty list, not null. getWifiList returns this same list, so changes the caller
	 * makes to it change the bean.
	 */
	private List<HashMap<String,String>> wifiList=new ArrayList<HashMap<String,String>>();//wi-fi列表(SSID，MARK，KEY)
	
	/**
	 * These key constants are meant for use with each map in wifiList.
	 */
	public static final String WIFI_SSID="ssid";
	public static final String WIFI_PASSWORD="password";
	public static final String WIFI_MARK="mark";
	public byte getCmdCode() {
		return cmdCode;
	}
	public void setCmdCode(byte cmdCode) {
		this.cmdCode = cmdCode;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public List<HashMap<String, String>> getWifiList() {
		return wifiList;
	}
	/**
	 * Replaces the list with the given reference rather than copying it. Passing null makes
	 * getWifiList return null.
	 */
	public void setWifiList(List<HashMap<String, String>> wifiList) {
		this.wifiList = wifiList;
	}
}
