/*
 * Groups the map callback interfaces: map loaded, map status changes, location results, the start
 * of clearing markers, and offline-map state. The abstract class has no members of its own and
 * serves only as their enclosing namespace.
 */
package com.renvenix.golo3.map.manager;

import com.renvenix.golo3.map.logic.mode.LocationResult;

/**
 * 地图回调接口
 */
public abstract class GoloMapListener {

    /**
     * 地图加载
     */
    public interface OnGoloMapLoadedCallback {

        void onMapLoaded();
    }

    /**
     * 地图状态变化
     */
    public interface OnGoloMapStatusChangeListener {

        /**
         * MapListener passes its ListenerTemp.MapStatus here as Object.
         */
        void onMapStatusChange(Boolean isFromUser,Object mapStatus);

        void onMapStatusChangeStart(Object mapstatus);

        void onMapStatusChangeFinish(Object mapstatus);
    }

    /**
     * 地图完成定位
     */
    public interface OnGoloMapLocationListener {

        void onLocationResult(int statusCode, LocationResult locationResult);
    }
    
    /**
     *开始清空标注
     */
    public interface onMapClearStartListener{
    	
    	void onStart(boolean isClear);
    	
    }

    public interface onGoloOfflineMapListener {

        /***
         * 获取离线地图回调
         * 
         * @param status
         *            回调状态
         * @param cityId
         *            城市id
         */
        void onGetOfflineMapState(int status, int cityId);
    }
}
