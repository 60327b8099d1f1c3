package com.renvenix.golo3.map.logic.mode;

import java.util.List;

/**
 * Offline map operations, keyed by city id or city code. Download records come back as
 * GoloMKOLUpdateElement. convertToCommon takes a plain Object, so a download record of any type
 * can be passed in and mapped to that common type. Position-based methods such as updateItem take
 * a list index, not a city code.
 */
public interface GoloOffLineMapInterface {

    /**
     * 获取本地离线地图
     * 
     * @return
     */
    List<GoloMKOLUpdateElement> getLocaloffline();

    /**
     * 获取本地某一个城市的离线地图下载信息
     * 
     * @param cityId
     * @return
     */
    GoloMKOLUpdateElement getUpdateInfo(int cityId);

    /**
     * 更新本地下载离线地图
     * 
     * @param goloMKOLUpdateElement
     */
    void updateLocaloffline(GoloMKOLUpdateElement goloMKOLUpdateElement);

    /**
     * 初始化离线地图监听
     */
    void iniOfflineMapListener();

    /**
     * 该城市离线地图是否支持
     * 
     * @param cityName
     * @return 支持状态
     */
    int getSupportOfflineMapStatus(String cityName);

    /**
     * down load offline map
     * 
     * @param cityCode
     */
    void downloadOfflineMap(int cityCode);

    /**
     * del offline map
     * 
     * @param cityCode
     */
    void delOfflineMap(int cityCode);

    /**
     * del offline List
     * 
     * @param cityCode
     */
    void delFromList(int cityCode);

    /**
     * update offline map
     * 
     * @param cityCode
     */
    void updateOfflineMap(int cityCode);

    /**
     * 停止下载离线地图
     * 
     * @param cityCode
     */
    void pauseDownload(int cityCode);

    /**
     * 更新离线地图下载状态
     * 
     * @param position
     */
    void updateItem(int position);

    /**
     * 更新离线列表
     * 
     * @param position
     */
    void updateCityList(int position);

    /**
     *更新列表状态
     */
    void updateOfflineList();

    /**
     * 转化下载信息
     * 
     * @param data
     * @return
     */
    GoloMKOLUpdateElement convertToCommon(Object data);

    /**
     * destory
     */
    void offlineMapDestroy();

    /*
     * formatDataSize
     */
    String formatDataSize(int size);

    /*
     * one key update map
     */
    void oneKeyUpdateAll();

}
