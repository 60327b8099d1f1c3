/*
 * One-method listener handed the report object itself as an untyped Object.
 */
package com.renvenix.golo3.car.vehicle.callback;

/**
 * 
 * 报告列表中的长按事件
 * 
 */
public interface OnReportLongClickCallback {
	void onLongClickCallback(Object report);
}
