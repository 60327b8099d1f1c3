/*
 * One payable package plus the order fields made for it. The keys name its response properties,
 * public ints hold its ID, flow, validity and prices, and strings hold the order signature, info,
 * time and ID.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

public class PayPackageInfo implements Serializable {

	public final static String PACKAGE_ID = "series_id";
	public final static String PACKAGE_NAME = "series_desc";
	public final static String PACKAGE_FLOW = "series_flow";
	public final static String PACKAGE_VALIDITY = "effect_length";
	public final static String PACKAGE_PRICE = "series_price";
	public final static String PACKAGE_OLD_PRICE = "old_price";

	public int packageId;
	public String packageName;
	public int packageFlow;
	public int packageValidity;
	public int packagePrice;
	public int packageOldPrice;
	/**
	 * Starts at 1, while the other ints start at 0.
	 */
	public int packageNum = 1;

	public String orderSign;

	public String orderInfo;

	public String orderTime;

	public String orderId;

}
