package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 红包兑换比例的应答 (code, msg, data), parsed with fastjson.
 */
public class RedPacketExchangeResult {

	private int code;
	private String msg;
	private RedPacketExchangeData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public RedPacketExchangeData getData() {
		return data;
	}

	public void setData(RedPacketExchangeData data) {
		this.data = data;
	}
}
