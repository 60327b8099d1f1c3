package com.renvenix.golo3.interfaces.car.connector.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 替换转接头
 */
public class ReplaceConnectorResult extends BaseResult {
	/** 替换转接头结果　显示信息　成功 */
	public static final int REPLACE_CONNECTOR_SUCCESS = 0;
}
