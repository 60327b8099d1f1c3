/*
 * Receives map events from BaseMapListener and routes them two ways. Status changes and map-loaded
 * go only to the one Golo listener set for each, while POI and POI-detail results are broadcast
 * through the inherited fireEvent under the numeric codes declared here. Offline-map state goes
 * both ways. Each setter replaces the single listener it holds, and an unset or null listener
 * makes that event be dropped.
 */
package com.renvenix.golo3.map.manager;

import android.content.Context;

import com.renvenix.golo3.map.manager.google.BaseMapListener;
import com.renvenix.golo3.map.manager.google.ListenerTemp;
import com.renvenix.golo3.tools.GoloLog;

public class MapListener extends BaseMapListener {

    /** 地图状态变化*/

    public final static int MAP_STATUS_CHANGE_START = 1;

    public final static int MAP_STATUS_CHANGE = 2;

    public final static int MAP_STATUS_CHANGE_FINISH = 3;

    /**
     * 地图加载
     */
    public final static int MAP_LOADED = 4;
    /**
     * POI详情结果
     */
    public final static int MAP_GET_POI_DETAIL_RESULT = 7;
    /**
     * 定位请求
     */
    public final static int REQUEST_LOCATION = 32;
    /**
     *地图搜索返回结果
     * */
    public final static int MAP_GET_POI_RESULT = 5;
    /**
     * 获取离线地图回调
     */
    public final static int MAP_GET_OFFLINE_MAP_STATE = 6;

    /**
     * Set only by getInstance, which builds a new MapListener on every call, so this always points
     * to the most recently created one and earlier instances are not reused.
     */
    public static MapListener mMapListener;

    /**
     * 地图加载回调
     */
    private GoloMapListener.OnGoloMapLoadedCallback mGoloMapLoadListener;
    private GoloMapListener.OnGoloMapStatusChangeListener mOnGoloMapStatusChangeListener;
    private GoloMapListener.onGoloOfflineMapListener monGoloOfflineMapListener;

    public MapListener(Context context) {

        super();
    }

    public static MapListener getInstance(Context context) {
        mMapListener = new MapListener(context);
        return mMapListener;
    }

    @Override
    public void onMapStatusChangeStart(ListenerTemp.MapStatus mapStatus) {
        if (mOnGoloMapStatusChangeListener != null)
            mOnGoloMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
    }

    @Override
    public void onMapStatusChange(ListenerTemp.MapStatus mapStatus) {
        GoloLog.v("MapListener", "onMapStatusChange");
        // isFromUser is always passed as true here, whatever caused the change.
        if (mOnGoloMapStatusChangeListener != null)
            mOnGoloMapStatusChangeListener.onMapStatusChange(true,mapStatus);
    }

    @Override
    public void onMapStatusChangeFinish(ListenerTemp.MapStatus mapStatus) {
        if (mOnGoloMapStatusChangeListener != null)
            mOnGoloMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
    }

    @Override
    public void onGetPoiDetailResult(ListenerTemp.PoiDetailResult result) {
        // Listeners on fireEvent receive the result as the single element of the payload array
        // under code 7.
        fireEvent(this, MAP_GET_POI_DETAIL_RESULT, new Object[] { result });
    }

    @Override
    public void onGetPoiResult(ListenerTemp.PoiResult result) {
        fireEvent(this, MAP_GET_POI_RESULT, new Object[]{result});//mapsearch回调
    }

    @Override
    public void onMapLoaded() {
        GoloLog.v("MapListener", "onMapLoaded");
        if (mGoloMapLoadListener != null) {
            mGoloMapLoadListener.onMapLoaded();
        }
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        GoloLog.e("scw", "离线地图回调");
        // The payload is {type, state} as boxed integers under code 6. The Golo listener then
        // receives type in its status slot and state in its cityId slot.
        fireEvent(this, MAP_GET_OFFLINE_MAP_STATE, new Object[]{type, state});
        if (monGoloOfflineMapListener != null) {
            monGoloOfflineMapListener.onGetOfflineMapState(type, state);
        }
    }

    /**
     * 从外面设置地图回调
     *
     */
    public void setOnMapLoadedListener(GoloMapListener.OnGoloMapLoadedCallback listener) {
        this.mGoloMapLoadListener = listener;
    }

    /**
     * 从外面设置地图状态回调
     *
     */
    public void setOnMapStatusChangeListener(GoloMapListener.OnGoloMapStatusChangeListener listener) {
        this.mOnGoloMapStatusChangeListener = listener;
    }

    /**
     * 从外面设置离线地图状态
     */
    public void setOnOfflineMapStateListener(GoloMapListener.onGoloOfflineMapListener listener) {
        this.monGoloOfflineMapListener = listener;
    }

}
