/*
 * Wraps a MapLocation to run single or repeating location requests behind an enable switch,
 * forwarding each result with the mode that was last requested. Requests register only while the
 * switch is on. A registered flag makes finishing or pausing act only after a request was made.
 * Turning the switch off finishes any registered request and blocks new ones until it is turned on
 * again.
 */
package com.renvenix.golo3.map.manager;

import android.content.Context;

import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.GoloLog;

/**
 * 轮询逻辑
 */
public class LoopLocationLogic {

    private static String tag = "LoopLocationLogic";

    /**
     * 是否进行轮询（有坐标推送且处于行车状态下可以使用进行轮询） 控制进行轮询线程
     */
    private boolean isLocationEnable;
    /**
     * 如果注册定位需要反注册
     */
    private boolean isregistlocation = false;
    private Context mContext;
    /**
     * 定位 逻辑
     */
    private MapLocation mapLocation;

    /**
     * Unlike the top-level ILocationResultCallBack, this one also receives locationType, 0 for a
     * single fix and 1 for timed fixes.
     */
    public interface ILocationResultCallBack {

        void onLocationResult(int statusCode, int locationType, LocationResult result);
    }

    private ILocationResultCallBack resultCallBack;

    // 0 单次定位；1 定时定位
    private int locationType = 0;

    public LoopLocationLogic(Context mContext) {
        super();
        isLocationEnable = true;
        this.mContext = mContext;
        init();
    }

    /**
     * function: 初始化
     */
    public void init() {
        mapLocation = new MapLocation();
        mapLocation.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
            @Override
            public void onLocationResult(int statusCode, LocationResult locationResult) {
                // locationType is read when the result arrives, not when it was requested, so it
                // reflects the latest request call. With no listener set, results are dropped.
                if (resultCallBack != null)
                    resultCallBack.onLocationResult(statusCode,locationType, locationResult);
            }
        });
    }

    /**
     * 设置定位开启 and 关闭
     * 
     * @param enableloc
     */
    public void setLocationEnable(boolean enableloc) {
        GoloLog.v(tag, "setLocationEnable");
        if (enableloc) {
            isLocationEnable = true;
        } else {
            // Finishing only when enabled and registered avoids finishing a request that was never
            // made.
            if (isLocationEnable && isregistlocation) mapLocation.locationFinish();
            isLocationEnable = false;
            isregistlocation = false;
        }
    }

    public void setLocationListener(ILocationResultCallBack callBack) {
        resultCallBack = callBack;
        GoloLog.v(tag, "setMapListener:" + resultCallBack);
    }

    public boolean isLocationEnable() {
        return isLocationEnable;
    }

    /**
     * 注册定位
     */
    public void requestLocation() {
        if (isLocationEnable && mapLocation != null) {
            mapLocation.requestLocation(mContext.getApplicationContext(), 0);
            locationType = 0;
            isregistlocation = true;
        }
    }

    /**
     * 注册定时定位
     */
    public void requestLocationTime(String coorType, int time) {
        if (isLocationEnable && mapLocation != null) {
            locationType = 1;
            mapLocation.requestLocationTime(mContext.getApplicationContext(), coorType, time);
            isregistlocation = true;
        }
    }

    /**
     * 暂停定位
     */
    public void pauseRequestLocation() {
        if (isLocationEnable && isregistlocation) {
            // isregistlocation stays true after a pause, so finishRequestLocation can still finish
            // the stopped request.
            mapLocation.locationStop();
        }
    }

    /**
     * 结束定位
     */
    public void finishRequestLocation() {
        if (isLocationEnable && isregistlocation && mapLocation != null) {
            mapLocation.locationFinish();
        }
        // Cleared even when nothing was finished, so a disabled instance also forgets its
        // registration.
        isregistlocation = false;
    }
}
