/*
 * Groups callback types; HasSerialSnTrackCallback adds nothing to ITrackCallBack's methods.
 */
package com.renvenix.golo3.business.map.logic;

/**
 * 实时跟踪回调接口
 */
public interface IRealTimeTrackCallBack {

	public interface HasSerialSnTrackCallback extends ITrackCallBack {

	}

}
