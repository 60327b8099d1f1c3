/*
 * Describes one product package. The string constants name the keys a response uses for each
 * property, and the public fields hold the values. Nothing in the class links keys to fields, so
 * callers read a source by key and assign each field themselves.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * 
 * 产品套餐信息
 */
public class FlowPackageInfo implements Serializable {

	public final static String PACKAGE_ID = "product_id";
	public final static String PACKAGE_NAME = "product_name";
	public final static String PACKAGE_SUBHEAD = "product_subhead";
	public final static String PACKAGE_FLOW = "flow";
	public final static String PACKAGE_VALIDITY = "expiry_date";
	public final static String PACKAGE_REBATE = "rebate";
	public final static String PACKAGE_PRICE = "price";
	public final static String PACKAGE_OLD_PRICE = "market_price";
	public final static String PACKAGE_COUNT = "saled_count";
	public final static String PACKAGE_IMG_URL = "img_url";

	public final static String PACKAGE_BROKERAGE = "brokerage";
	public final static String REBATE_LIMIT = "rebate_limit";

	public int packageId;
	public String packageName;
	public int packageFlow;
	public int packageRebate;
	/**
	 * Unlike the numeric package fields around it, the rebate limit is kept as a string.
	 */
	public String rebate_limit;
	public int packageValidity;
	public int packagePrice;
	public int packageOldPrice;
	public int packageNum;
	public int packageBrokerage;
	public String packageImgurl;

	public String currency;

}
