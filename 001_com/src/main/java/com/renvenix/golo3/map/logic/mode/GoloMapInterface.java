package com.renvenix.golo3.map.logic.mode;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.renvenix.golo3.map.manager.MapListener;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.tools.SharePreferenceUtils;

import java.util.List;

/**
 * 地图接口
 */
public interface GoloMapInterface {

    /**
     * map view onCreat
     */
    void mapViewOnCreat(FragmentManager fmg, SharePreferenceUtils sharePreferenceUtils, String goloKey, int backGround);

    /**
     * map view onResume
     */
    void mapViewOnResume();

    /**
     * map view onPause
     */
    void mapViewOnPause();

    /**
     * map view onStop
     */
    void mapViewOnStop();

    /**
     * map view onDestory
     */
    void mapViewOnDestroy();

    /**
     * 地图加载
     */
    void loadMap();

    /**
     * 地图type
     */
    int getMapType();

    /**
     * 设置地图状态变化监听
     */
    void setMapStatusChangeListener();

    /**
     * 设置是否启用定位图层
     */
    void setMyLocationEnabled(boolean enable);

    /**
     * 是否启用定位图层
     */
    boolean isMyLocationEnabled();

    /**
     * 设置交通
     */
    void setTrafficEnabled(boolean enable);

    /**
     * 是否启用交通
     */
    boolean isTrafficEnabled();

    /**
     * 获取地图放大级别
     */
    float getMaxZoomLevel();

    /**
     * 获取地图缩小级别
     */
    float getMinZoomLevel();

    /**
     * when map status north
     */
    boolean isMapStatusNorth(Object... objects);

    /**
     * Zoom map to target zoom level.
     */
    void zoomMapTo(float zoom);

    /**
     * Move to point by:animate/zoom.
     */
    void moveToPoint(boolean animate, LcLatlng locationPoint, float zoom);

    /**
     * drawEfence.
     */
    void drawEfence(boolean showPolygon, List<LcLatlng> points);

    /**
     * add Marker.
     * 
     * @param locationPoint
     * @param stateImgID
     */
    int addMarker(boolean movetomap, LcLatlng locationPoint, int stateImgID);

    /**
     * add Marker.
     */
    int addMarker(MarkerOption markerOption);

    /**
     * moveupdata Marker.
     */
    void updataMark(LcLatlng locationPoint, int stateImgID, boolean movetomap, float moveAngle);

    /**
     * remove one Marker.
     */
    void removeMapMarker(int id);

    /**
     * add My location Mark.
     */
    void addMyLocationMark(LocationResult result, float accuracy, int myLocationType);

    /**
     * autoZoom.
     */
    void autoZoom(boolean containThisLocation, List<LcLatlng> pointslist);

    /**
     * add line
     */
    void drawLine(boolean ismovetomap, List<LcLatlng> pointslist, int id_color, int lineWidth);

    /**
     * add line
     * 
     * @param routeOption
     */
    void drawLine(RouteOption routeOption);

    /**
     * draw history route
     */
    int drawHistoryRoute(RouteOption routeOption);

    /**
     * draw history route
     */
    void drawRecordHistory(RouteOption routeOption);

    /**
     * clear
     */
    void clear();

    /**
     * 放大地图级别
     */
    void zoomMapIn();

    /**
     * 缩小地图级别
     */
    void zoomMapOut();

    /**
     * Init MapSearch Module
     */
    void initMapSearch(IPoiSearchCallBack listener);

    /**
     * mapSearch
     */
    void mapSearch(String keyword, double lat, double lon, int range, int pageIndex);

    /**
     * mapSearch
     */
    void mapSearch(String keyWord, double lat, double lon, int range, int pageIndex, int pageCapacity);

    /**
     * reversegeoCode
     */
    void reverseGeoCode(LcLatlng poi);

    /**
     * geocode
     */
    void geoCode(String cityName, String address);

    /**
     * destory all
     */
    void mapDestory();

    /**
     * reset
     */
    void resetMapStatus();

    /***
     * 显示地图上方的那个大头针
     * 
     * @param pointOption
     * @param up_layout_view
     */
    void showWindow(LcLatlng pointOption, View up_layout_view);

    /**
     * 设置地图点击事件的监听
     * 
     * @param goloMapListener
     */
    void setMapListener(MapListener goloMapListener);
}
