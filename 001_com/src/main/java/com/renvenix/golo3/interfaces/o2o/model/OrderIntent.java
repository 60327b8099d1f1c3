/*
 * Integer codes 1 to 12, one per order-related action: payment, booking, rating, order list,
 * favorites, wallet, diagnosis, offline payment and rescue views. Each code is distinct, so an int
 * alone can select the action.
 */
package com.renvenix.golo3.interfaces.o2o.model;

public class OrderIntent {
	
	/**
	 * 实物支付
	 */
	public static final int PAY = 1;
	/**
	 * 预约
	 */
	public static final int SUBSCRIBE = 2;
	/**
	 * 评价
	 */
	public static final int EVALUATE = 3;
	/**
	 * 订单列表
	 */
	public static final int ORDER_LIST = 4;
	/**
	 * 信息收藏夹
	 */
	public static final int INFO_FAV = 5;
	/**
	 * 爱车收藏夹
	 */
	public static final int LOVE_FAV = 6;
	/**
	 * 服务钱包
	 */
	public static final int LIST_RED = 7;
	
	/**
	 * 个人业务支付
	 */
	public static final int PERSON_BUSINESS = 8;
	/**
	 * 门店诊断
	 */
	public static final int DIAG_IN_DOOR_SUBS = 9;

	/**
	 * 门店线下支付
	 */
	public static final int OFF_LINE_PAY = 10;
	/**
	 * 救援查看二维码
	 */
	public static final int EMER_TO_SEE_QR = 11;
	
	/**
     * 一键拯救者到店详情
     */
    public static final int ONE_KEY_EMER_TO_SEE_DETAIL = 12;
}
