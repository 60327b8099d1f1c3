/*
 * Describes one payment option: a channel code, an image ID, a name and whether it can be clicked.
 * Nested PayFor codes name what a payment is for and PayChannel codes name how it is paid. The
 * outer class also holds an action string.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

public class PayWay implements Serializable {

	/**
	 * Keeping the action as a constant means code that sends it and code that matches it use
	 * identical text.
	 */
	public static final String WX_PAY_RECEIVER_PAY_DONE_ACTION = "com.renvenix.wxpay.pay.done.action";
	private static final long serialVersionUID = 5531555309956250786L;
	public int channel;
	public int picId;
	public String payName;
	/**
	 * Public and true by default, so a new option is clickable unless setIsClickable(false) is
	 * called.
	 */
	public boolean isClickable = true;

	public boolean isClickable() {
		return isClickable;
	}

	public void setIsClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	/**
	 * 支付来源
	 */
	public static class PayFor {
		/**
		 * 账户
		 */
		public static final int FOR_MY_ACCOUNT = 1;

		/** 商城支付 */
		public static final int FOR_MALL_PAY = 2;
		/** 数据流量充值 */
		public static final int FOR_DATA_TRAFFIC_PAY = 3;
		/** 保养下单支付 */
		public static final int FOR_MAINT_PAY = 4;
		/** 汽车服务现金支付 */
		public static final int FOR_CAR_SERVICE = 5;
		/** 轮胎一键拯救支付 */
		public static final int FOR_EMER = 6;
		/** 红包充值 */
		public static final int FOR_HB_RECHARGE = 7;

	}

	/**
	 * 支付渠道
	 */
	public static class PayChannel {
		/** 支付宝支付 */
		public static final int PAY_CHANNEL_ALIPAY = 1;
		/** 银联支付 */
		public static final int PAY_CHANNEL_UNIONPAY = 2;
		/** 网页支付 */
		public static final int PAY_CHANNEL_WEB = 3;
		/** 现金账户支付 */
		public static final int PAY_CHANNEL_MY_ACOUNT = 200;
		/** 线下支付 */
		public static final int PAY_OFF_LINE = 5;
		/*PayPal支付*/
		public static final int PAY_PAY_PAL = 4;
		
		/** 快捷支付 */
		public static final int PAY_QUICK_PAY = 6;
		/** 微信支付 */
		public static final int PAY_WE_CHAT = 7;
	}

}
