/*
 * One callback receiving a location status code and its result.
 */
package com.renvenix.golo3.map.manager;

import com.renvenix.golo3.map.logic.mode.LocationResult;

/**
 * 定位返回
 */
public interface ILocationResultCallBack {

    void onResult(int statusCode, LocationResult result);
}
