/*
 * Wraps a Google Maps fragment behind the app's map interface. The host forwards its lifecycle
 * through mapViewOnCreat, mapViewOnResume, mapViewOnPause, mapViewOnStop and mapViewOnDestroy.
 * currentMapStatus, set by those calls, gates most marker, line, polygon and camera calls so
 * nothing is drawn once the map is paused. Markers live in a static list of BaseMarker wrappers:
 * callers get list positions back as handles, and descriptions act as flags for removal by name.
 * Track, fence and route drawing are built from addMarker, drawLine and moveToPoint, with the zoom
 * level held in curZoomValue and persisted per fragment name. Reverse geocoding, route planning
 * and address suggestions run through search helpers whose callbacks report back through fireEvent
 * or a suggestion callback.
 */
package com.renvenix.golo3.map.manager.google;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.Business.routeplan.RoutePlanSearch;
import com.renvenix.golo3.map.Business.routeplan.model.DrivingRouteResult;
import com.renvenix.golo3.map.Business.routeplan.model.PlanNode;
import com.renvenix.golo3.map.Business.routeplan.model.RouteLine;
import com.renvenix.golo3.map.Business.routeplan.model.SearchResult;
import com.renvenix.golo3.map.Business.routeplan.model.TransitRouteResult;
import com.renvenix.golo3.map.Business.routeplan.model.WalkingRouteResult;
import com.renvenix.golo3.map.Business.routeplan.overlay.DrivingRouteOverlay;
import com.renvenix.golo3.map.Business.routeplan.overlay.WalkingRouteOverlay;
import com.renvenix.golo3.map.Business.suggestion.SuggestionSearch;
import com.renvenix.golo3.map.Business.suggestion.model.SuggestionInfo;
import com.renvenix.golo3.map.Business.suggestion.model.SuggestionResult;
import com.renvenix.golo3.map.logic.mode.GoloMapInterface;
import com.renvenix.golo3.map.logic.mode.GoloMarkerClickListener;
import com.renvenix.golo3.map.logic.mode.IPoiSearchCallBack;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.logic.mode.PoiSearchInfo;
import com.renvenix.golo3.map.logic.mode.PoiSearchResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapListener;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Google地图管理类，实现 GoloMapInterface。
 * 使用时在宿主的生命周期中依次调用
 * {@link #mapViewOnCreat(FragmentManager, SharePreferenceUtils, String, int)}
 * {@link #mapViewOnResume()}
 * 等方法。
 */
public class BaseMapManager extends PropertyObservable implements GoloMapInterface, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, SuggestionSearch.OnGetSuggestionResultListener,
        RoutePlanSearch.OnGetRoutePlanResultListener {
    /**
     * Log tag used by most GoloLog calls in this class.
     */
    private String tag = "BaseMapManager";
    private boolean isFrag = false;
    /**
     * Lifecycle states in ascending order. Drawing methods test currentMapStatus <
     * MAP_IS_ON_PAUSE, which accepts only CREAT (0), RESUME (1) and START (2).
     */
    public static final int MAP_IS_ON_CREAT = 0;
    public static final int MAP_IS_ON_RESUME = 1;
    public static final int MAP_IS_ON_START = 2;
    public static final int MAP_IS_ON_PAUSE = 3;
    public static final int MAP_IS_ON_STOP = 4;
    public static final int MAP_IS_ON_DESTORY = 5;
    /**
     * Context handed to the location, route and suggestion search helpers.
     */
    Context mcontext;
    /**
     * Serves two roles: the exclusive upper bound on points accepted by drawLine(RouteOption) and
     * drawTextureLine, and the value drawHistoryRoute returns when it draws nothing, which
     * drawRecordHistory then rejects.
     */
    public static int SUPPORT_MAX_MARKER_VALUE = 10000;
    /**
     * Zoom used when no stored value applies, when zoomMapTo receives -1, and when a history route
     * asks for its zoom to be reset.
     */
    public static final float DEFAULT_ZOOM_VALUE = 17;
    /**
     * Descriptors created by getBitmapDescriptor(int), kept so that clear can release them. Set to
     * null by mapDestory, after which new descriptors are no longer tracked.
     */
    public List<BitmapDescriptor> mActListBitmapDescriptor = null;
    /**
     * Static, so it is shared by every instance and replaced by each mapViewOnCreat call. A
     * marker's index here is the handle returned by addMarker and accepted by removeMapMarker,
     * updataMark and setMarkerVisible.
     */
    private static List<BaseMarker> mActListMarker = null;
    private GoloSupportMapFragment mapActFrag = null;
    private GoogleMap mGoogleMap = null;
    /**
     * Fallback bounds returned by getMin/MaxZoomLevel before the map exists. They are also the
     * limits zoomMapOut and zoomMapIn step against.
     */
    private float MIN_ZOOM_VALUE = 0;
    private float MAX_ZOOM_VALUE = 21;
    /**
     * Zoom applied by moveToPoint without an explicit level. It is updated by the camera listener,
     * the zoom buttons and setMapZoomValue.
     */
    private float curZoomValue = DEFAULT_ZOOM_VALUE;
    /**
     * Compared with the MAP_IS_ON_* ordering to decide whether drawing is still allowed.
     */
    private int currentMapStatus = MAP_IS_ON_CREAT;
    /**
     * First point of the last history route. drawRealTimeRoute reuses it to redraw the start
     * marker.
     */
    private LcLatlng startIconPoint = null;
    /**
     * True only while clear is running.
     */
    private boolean isClearMap = false;
    /**
     * List position of the current "my location" marker, as returned by addMarker.
     */
    private int mLocationPosi = -1;                    //地图上“我的位置”marker所在的位置
    /**
     * Flag strings stored as marker descriptions. removeFlagMarker and removeAllMarkerExceptFlag
     * match markers against them.
     */
    public static String LOCATION_MARKER_POS = "locationMarker";
    public static String TRACK_START_ICON_POS = "trackStartMarker";
    public static String TRACK_CAR_ICON_POS = "trackCarMarker";
    public static String TRACK_LAST_STOP_POS = "endPoint";
    /**
     * Position of the start marker added by drawHistoryRoute or drawRealTimeRoute.
     */
    private int carHistoryMarkerpos;
    private String fragmentName = null;                    //地图Fragment对应的tag，用来在SP中设置地图缩放比例。
    private SharePreferenceUtils SP;
    private static String[] paths = new String[]{"/storage/sdcard1",
            "/storage/extSdCard"};// 获取外置sd卡的目录
    /**
     * Receives marker taps from onMarkerClick, along with the z-index that was stored in the
     * marker snippet.
     */
    private GoloMarkerClickListener markerCliListener;
    /**
     * Set to true when a car route is drawn and reset to false by clear.
     */
    private boolean isCarVisible;

    private int startMarkerId;//路线规划起点Marker位置
    private int terminalMarkerId;//路线规划终点Marker位置
    private SuggestionSearch suggestionSearch;//地址联想sdk
    private IPoiSearchCallBack.OnSuggestionResult onSuggestionResult;//地址联想结果监听
    private RoutePlanSearch routeSearch; //路径规划sdk
    /**
     * Manager that received the map fragment. mapViewOnDestroy uses it to remove the fragment,
     * then sets it to null.
     */
    private FragmentManager fragmentActManager;
    /**
     * Transaction from mapViewOnCreat. resetMap acts only while it is non-null.
     */
    private FragmentTransaction transaction;
    /**
     * 构造函数，保存上下文。
     *
     */
    public BaseMapManager(Context context) {
        // The context is only stored here. No map work happens until mapViewOnCreat.
        mcontext = context;
    }

    public int getMapType() {
        return 1;
    }

    /**
     * Initialises the Maps SDK once per application. If Play services are unavailable, the
     * exception is printed and swallowed, so the caller continues without any signal.
     */
    public static void iniMapSDK(Application context) {
        try {
            MapsInitializer.initialize(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry of paths that passes the writability probe, or null when none does.
     */
    private static String getSdPath() {
        String path = null;
        for (int i = 0; i < paths.length; i++) {
            if (checkSDPathIsProvide(paths[i])) {
                path = paths[i];
                break;
            }
        }
        return path;
    }

    /**
     * Treats a directory as usable when it exists or can be created and a ".test" file can be
     * created in it. Any stale probe file is deleted first so createNewFile can succeed. The probe
     * file is deleted again afterwards. Any exception yields false.
     */
    private static boolean checkSDPathIsProvide(String dir) {
        boolean isProvide = false;
        if (dir != null) {
            File directory = new File(dir);
            // 当SDCard定义目录存在或者不存在但是创建目录成功都可以
            if (directory.isDirectory() || directory.mkdirs()) {
                File f = new File(directory, ".test");
                try {
                    // 当文件存在，删除这个文件
                    if (f.exists()) {
                        f.delete();
                    }
                    // 在SDCard目录下尝试创建文件
                    if (f.createNewFile()) {
                        // 如果创建成功，删除创建的文件。
                        f.delete();
                        isProvide = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return isProvide;
    }

    /**
     * Must run before any other map call, since it creates the marker list, descriptor list and
     * map fragment. It restores the zoom saved for fragName when preferences and a name are given,
     * and otherwise uses 17. The compass and zoom buttons are disabled through GoogleMapOptions.
     * The fragment is added under tag "map_fragment" into container mapId, and loadMap is deferred
     * until the fragment reports that it has resumed.
     */
    public void mapViewOnCreat(FragmentManager manager, SharePreferenceUtils sharePreference, String fragName, int mapId) {
        mActListBitmapDescriptor = new ArrayList<BitmapDescriptor>();
        mActListMarker = new ArrayList<BaseMarker>();

        SP = sharePreference;
        fragmentName = fragName;
        float zoomvalue = DEFAULT_ZOOM_VALUE;
        if (SP != null && !StringUtils.isEmpty(fragmentName)) {
            if (zoomvalue < 0) {
                zoomvalue = DEFAULT_ZOOM_VALUE;
            } else {
                zoomvalue = SP.getMapZoomValue(fragmentName);
            }
            curZoomValue = zoomvalue;
        } else {
            curZoomValue = DEFAULT_ZOOM_VALUE;
        }

        GoogleMapOptions options = new GoogleMapOptions();
        options.compassEnabled(false);
        options.zoomControlsEnabled(false);
        this.fragmentActManager = manager;
        mapActFrag = new GoloSupportMapFragment(options);
        transaction = manager.beginTransaction();
        if (transaction != null && !mapActFrag.isAdded()) {
            transaction.add(mapId, mapActFrag, "map_fragment").commit();
        } else {
            transaction.show(mapActFrag);
        }
        // The GoogleMap listeners in loadMap can only be attached once the fragment has a map,
        // which is why loadMap is tied to the fragment's resume callback.
        mapActFrag.setOnMapResumeListener(new GoloSupportMapFragment.onMapResumeListener() {
            @Override
            public void onFinish() {
                loadMap();
            }
        });
        currentMapStatus = MAP_IS_ON_CREAT;
    }

    /**
     * Forwards the resume to the fragment, caches the GoogleMap, and reopens drawing by moving the
     * state below MAP_IS_ON_PAUSE.
     */
    public void mapViewOnResume() {
        if (mapActFrag != null) {
            GoloLog.v(tag, "mapViewOnResume:" + fragmentName);
            mapActFrag.onResume();
            getMap();
            setMapStatusChangeListener();
            currentMapStatus = MAP_IS_ON_RESUME;
        }
    }

    /**
     * The state is set before the fragment is paused, so any drawing call made from here on is
     * refused.
     */
    public void mapViewOnPause() {
        if (mapActFrag != null) {
            GoloLog.v(tag, "mapViewOnPause");
            currentMapStatus = MAP_IS_ON_PAUSE;
            mapActFrag.onPause();
        }
    }

    /**
     * The state becomes STOP even when no fragment exists, so drawing stays blocked.
     */
    public void mapViewOnStop() {
        if (mapActFrag != null) {
            GoloLog.v(tag, "mapViewOnStop");
            mapActFrag.onStop();
        }
        currentMapStatus = MAP_IS_ON_STOP;
    }

    /**
     * Releases the descriptor list and the search helpers first. It then destroys the fragment and
     * detaches it with commitAllowingStateLoss, so removal still works after the host has saved
     * its state. Afterwards the map can only be used again through a new mapViewOnCreat.
     */
    public void mapViewOnDestroy() {
        mapDestory();
        GoloLog.v(tag, "mapViewOnDestroy");
        if (mapActFrag != null) {
            mapActFrag.onDestroy();
            if (fragmentActManager != null) {
                fragmentActManager.beginTransaction().remove(mapActFrag).commitAllowingStateLoss();
                fragmentActManager = null;
            }
        }
        mapActFrag = null;
        currentMapStatus = MAP_IS_ON_DESTORY;
    }

    /**
     * Fetches the map from the fragment and caches the first non-null result. Later calls return
     * the cached instance, and the result is null while no fragment exists.
     */
    public GoogleMap getMap() {
        if (mapActFrag != null) {
            if (mGoogleMap == null) {
                mGoogleMap = mapActFrag.getMap();
            }
            return mGoogleMap;
        }
        return null;
    }

    /**
     * Removes the map fragment through a fresh transaction. It does nothing unless mapViewOnCreat
     * left a transaction and the fragment still exists.
     */
    public void resetMap() {
        if (transaction != null) {
            if (mapActFrag != null) {
                transaction = fragmentActManager.beginTransaction();
                transaction.remove(mapActFrag).commit();
            }
        }
    }

    private MapListener mapListener;

    /**
     * Must be set before loadMap runs, because loadMap passes the listener to
     * setOnMapLoadedCallback at that moment.
     */
    public void setMapListener(MapListener listener) {
        mapListener = listener;
        GoloLog.v(tag, "setMapListener:" + mapListener);
    }

    /**
     * Attaches marker taps, the map-loaded callback and the zoom tracker, and hides the zoom and
     * my-location buttons. When the map is not yet available it only logs.
     */
    public void loadMap() {
        if (getMap() != null) {
            GoloLog.v(tag, "loadMap:" + mapListener);
            mGoogleMap.setOnMarkerClickListener(this);
            mGoogleMap.setOnMapLoadedCallback(mapListener);
            UiSettings uiSettings = mGoogleMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cp) {
                    // Records every zoom change except a zoom of exactly 2. For example, a pinch
                    // from 17 to 15 sets curZoomValue to 15.
                    if (curZoomValue != cp.zoom && cp.zoom != 2) {
                        curZoomValue = cp.zoom;
                    }
                }
            });
        } else {
            GoloLog.v(tag, "loadMap null");
        }
    }

    public void setMapStatusChangeListener() {
    }

    /**
     * Changes only the local fallback and the step limit. The GoogleMap's own zoom range is not
     * changed.
     */
    public void setMapZoomMaxValue(int maxValue) {
        MAX_ZOOM_VALUE = maxValue;
    }

    public void setMapZoomMinValue(int minValue) {
        MIN_ZOOM_VALUE = minValue;
    }

    /**
     * Uses the live map's limit when the map exists, and MAX_ZOOM_VALUE otherwise.
     */
    public float getMaxZoomLevel() {
        if (mGoogleMap != null) {
            return mGoogleMap.getMaxZoomLevel();
        } else {
            return MAX_ZOOM_VALUE;
        }
    }

    public float getMinZoomLevel() {
        if (mGoogleMap != null) {
            return mGoogleMap.getMinZoomLevel();
        } else {
            return MIN_ZOOM_VALUE;
        }
    }

    /**
     * Animates to zoomLevel and stores it under the fragment name so mapViewOnCreat can restore
     * it. For example, -1 is replaced by 17 before animating and storing.
     */
    public void zoomMapTo(float zoomLevel) {
        if (mGoogleMap != null) {
            GoloLog.v(tag, "zoomMapTo:" + zoomLevel + ":" + fragmentName);
            if (zoomLevel == -1) {
                zoomLevel = DEFAULT_ZOOM_VALUE;
            }
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            if (SP != null && !StringUtils.isEmpty(fragmentName)) {
                SP.setMapZoomValue(fragmentName, zoomLevel);
            }
        }
    }

    /**
     * Steps one level out from the live camera zoom. For example, 17 becomes 16 through zoomMapTo,
     * which also persists it, and curZoomValue follows. It does nothing when the camera is already
     * below the map minimum or not above MIN_ZOOM_VALUE.
     */
    public void zoomMapOut() {
        if (mGoogleMap != null) {
            CameraPosition cp = mGoogleMap.getCameraPosition();
            float min = mGoogleMap.getMinZoomLevel();
            if (cp.zoom < min) {
                return;
            }
            float msmalllevel = cp.zoom;
            if (msmalllevel > MIN_ZOOM_VALUE) {
                zoomMapTo(msmalllevel - 1);
                curZoomValue = msmalllevel - 1;
            }
        }
    }

    /**
     * Steps one level in. For example, 16 becomes 17 and is persisted. It does nothing once the
     * camera exceeds the map maximum or has reached MAX_ZOOM_VALUE.
     */
    public void zoomMapIn() {
        if (mGoogleMap != null) {
            CameraPosition cp = mGoogleMap.getCameraPosition();
            float max = mGoogleMap.getMaxZoomLevel();
            if (cp.zoom > max) {
                return;
            }
            float mbiglevel = cp.zoom;
            if (mbiglevel < MAX_ZOOM_VALUE) {
                zoomMapTo(mbiglevel + 1);
                curZoomValue = mbiglevel + 1;
            }
        }
    }

    public void resetMapStatus() {
    }

    /**
     * Reads the live camera zoom and returns -1 when no map exists. Passing that -1 to zoomMapTo
     * resets the zoom to 17.
     */
    public float getCurMapZoomValue() {
        float curZoomValue = -1;
        if (mGoogleMap != null && mGoogleMap.getCameraPosition() != null) {
            curZoomValue = mGoogleMap.getCameraPosition().zoom;
        }
        return curZoomValue;
    }

    /**
     * Sets the zoom used by later moveToPoint calls and also animates to it and persists it
     * through zoomMapTo.
     */
    public void setMapZoomValue(float value) {
        curZoomValue = value;
        GoloLog.v("moveToPoint", "setMapZoomValue000：" + value);
        zoomMapTo(curZoomValue);
    }

    /**
     * Returns true whatever arguments are given.
     */
    public boolean isMapStatusNorth(Object... mapstatus) {
        return true;
    }

    private GoloMapListener.onMapClearStartListener mapStartClearListener;

    public void setOnMapClearStartListener(GoloMapListener.onMapClearStartListener listener) {
        mapStartClearListener = listener;
    }

    /**
     * The start listener is told before anything is removed. Each Google marker is removed from
     * the map, then the wrapper list is emptied, the tracked descriptors are released, and
     * GoogleMap.clear drops any remaining shapes. This method shares the instance lock with
     * removeFlagMarker and removeAllMarkerExceptFlag.
     */
    public synchronized void clear() {
        isClearMap = true;
        isCarVisible = false;
        if (mapStartClearListener != null) {
            mapStartClearListener.onStart(true);
        }
        // Markers are removed from the map first, because emptying the list afterwards loses the
        // only references to them.
        if (mActListMarker != null && mActListMarker.size() > 0) {
            for (int i = 0; i < mActListMarker.size(); i++) {
                Marker marker = mActListMarker.get(i).getMarker();
                if (marker != null) {
                    marker.remove();
                }
            }
            for (Iterator<BaseMarker> iterator = mActListMarker.iterator(); iterator.hasNext(); ) {
                BaseMarker tempMarker = iterator.next();
                // 方法一、删除List集合中元素
                iterator.remove();
            }
        }
        if (mActListBitmapDescriptor != null && mActListBitmapDescriptor.size() > 0) {
            for (Iterator<BitmapDescriptor> iterator = mActListBitmapDescriptor.iterator(); iterator.hasNext(); ) {
                BitmapDescriptor bitmap = iterator.next();
                bitMapDescriptorRecycle(bitmap);
                iterator.remove();
            }
            mActListBitmapDescriptor.clear();
        }
        // GoogleMap.clear also takes away polylines and polygons, which are not held in
        // mActListMarker.
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        isClearMap = false;
    }

    /**
     * Reports true when there is no map yet.
     */
    public boolean isMyLocationEnabled() {
        if (mGoogleMap != null) {
            return mGoogleMap.isMyLocationEnabled();
        }
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mGoogleMap != null) {
        }
    }

    /**
     * Reports false when there is no map yet.
     */
    public boolean isTrafficEnabled() {
        if (mGoogleMap != null) {
            return mGoogleMap.isTrafficEnabled();
        }
        return false;
    }

    public void setTrafficEnabled(boolean enabled) {
        if (mGoogleMap != null) {
            mGoogleMap.setTrafficEnabled(enabled);
        }
    }

    /**
     * Points are converted through BaseMapTools with the caller's isNeedcorrect flag before the
     * camera jumps, without animation, to that point at the given zoom.
     */
    public void moveToPoint(boolean isNeedcorrect, LcLatlng mLatlng, float zoomvalue) {
        LatLng mpoint = BaseMapTools.convertPoint(isNeedcorrect, mLatlng);
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(mpoint, zoomvalue);
            mGoogleMap.moveCamera(mCameraUpdate);
        }
    }


    /**
     * Same as the overload above, but uses curZoomValue. That is how a zoom reset in
     * drawHistoryRoute takes effect.
     */
    public void moveToPoint(boolean isNeedcorrect, LcLatlng mLatlng) {
        LatLng mpoint = BaseMapTools.convertPoint(isNeedcorrect, mLatlng);
        GoloLog.v("moveToPoint", "moveToPoint000：" + isNeedcorrect);
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(mpoint, curZoomValue);
            mGoogleMap.moveCamera(mCameraUpdate);
        }
    }

    /**
     * Places an icon anchored at its bottom centre (0.5, 1) on the point. It returns the list
     * position, or 0 when drawing is blocked. The descriptor is created and tracked even when the
     * marker is not added.
     */
    public int addMarker(boolean isNeedcorrect, LcLatlng mLatlng, int insrc) {
        LatLng mpoint = BaseMapTools.convertPoint(isNeedcorrect, mLatlng);
        MarkerOptions mylocmarkerOpt =
                new MarkerOptions()
                        .position(mpoint)
                        .icon(getBitmapDescriptor(insrc)).anchor(0.5f, 1f);
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            return addMarker(mylocmarkerOpt, mLatlng);
        }
        return 0;
    }

    /**
     * A supplied View takes priority over the icon resource. The z-index is written into the
     * snippet as text so onMarkerClick can report it. Returns -1 for a null option or point, for
     * blocked drawing, or when no descriptor could be made.
     */
    public int addMarker(MarkerOption markerOption) {
        if (markerOption != null && markerOption.getMarkerPoint() != null) {
            LatLng mpoint = BaseMapTools.convertPoint(markerOption.isNeedcorrect(), markerOption.getMarkerPoint());
            BitmapDescriptor mbitMapDes = null;
            MarkerOptions options = null;
            if (markerOption.getView() != null) {
                mbitMapDes = getBitmapDescriptor(markerOption.getView());
                if (mbitMapDes != null) {
                    options = new MarkerOptions()
                            .position(mpoint)
                            .icon(mbitMapDes)
                            .anchor(markerOption.getAnchorX(), markerOption.getAnchorY())
                            .rotation(markerOption.getRotateAngle())
                            .snippet(markerOption.getzIndex() + "")
                            .title(markerOption.getTitle());
                }
            } else {
                mbitMapDes = getBitmapDescriptor(markerOption.getMarkerIcon());
                if (mbitMapDes != null) {
                    options = new MarkerOptions()
                            .position(mpoint)
                            .icon(mbitMapDes).rotation(markerOption.getRotateAngle())
                            .snippet(markerOption.getzIndex() + "")
                            .title(markerOption.getTitle())
                            .anchor(markerOption.getAnchorX(), markerOption.getAnchorY());
                }
            }
            if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
                return addMarker(options, markerOption.getMarkerPoint());
            }
        }
        return -1;
    }

    /**
     * Adds the Google marker and wraps it with its source point. The point's description is copied
     * so flag-based removal can find the marker later. The returned index shifts down by one each
     * time an earlier marker is removed.
     */
    private int addMarker(MarkerOptions markeroption, LcLatlng mpoint) {
        if (mGoogleMap != null && markeroption != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            com.google.android.gms.maps.model.Marker mGoogleMarker = mGoogleMap.addMarker(markeroption);
            BaseMarker mTempMarker = new BaseMarker();
            mTempMarker.setMarker(mGoogleMarker);
            mTempMarker.setPoint(mpoint);
            if (mpoint != null && !StringUtils.isEmpty(mpoint.getDescription())) {
                mTempMarker.setDescription(mpoint.getDescription());
            }
            if (mActListMarker != null) {
                mActListMarker.add(mTempMarker);
                return mActListMarker.indexOf(mTempMarker);
            }
        }
        return -1;
    }

    /**
     * Removes by list position, so every later handle moves down by one afterwards. A position at
     * or beyond the list size is ignored.
     */
    public void removeMapMarker(int markpos) {
        if (mActListMarker != null && mActListMarker.size() > 0) {
            if (mActListMarker.size() > markpos && mActListMarker.get(markpos) != null) {
                GoloLog.v(tag, "removeMapMarker0000:" + markpos + ":" + mActListMarker.size());
                com.google.android.gms.maps.model.Marker mMarker = mActListMarker.get(markpos).getMarker();
                if (mMarker != null) {
                    GoloLog.v(tag, "removeMapMarker1111:" + markpos + ":" + mActListMarker.size());
                    mMarker.remove();
                }
                mActListMarker.remove(markpos);
            }
        }
    }

    /**
     * Walks from the end so that removing an entry never skips the next one. Descriptors and
     * shapes are left in place.
     */
    public void removeAllMapMarker() {
        if (mActListMarker != null && mActListMarker.size() > 0) {
            for (int i = mActListMarker.size() - 1; i >= 0; i--) {
                com.google.android.gms.maps.model.Marker mMarker = mActListMarker.get(i).getMarker();
                if (mMarker != null) {
                    mMarker.remove();
                }
                mActListMarker.remove(i);
            }
        }
    }

    /**
     * Removes the inclusive range from endPos down to startPos. For example, 2..4 removes
     * positions 4, 3 and 2 in that order, so the lower indices stay valid while the loop runs. The
     * whole call is ignored when startPos is negative or endPos is past the end.
     */
    public void removeMapMarker(int startPos, int endPos) {
        if (mActListMarker != null && mActListMarker.size() > 0) {
            if (startPos >= 0 && endPos < mActListMarker.size()) {
                for (int i = endPos; i >= startPos; i--) {
                    GoloLog.v(tag, "removeMapMarker feve:" + i + ":" + startPos + ":" + endPos + ":" + mActListMarker.size());
                    if (i < mActListMarker.size()) {
                        com.google.android.gms.maps.model.Marker mMarker = mActListMarker.get(i).getMarker();
                        if (mMarker != null) {
                            mMarker.remove();
                        }
                        mActListMarker.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Removes every marker whose description equals one of the given flags. A null or empty flag
     * list removes nothing, and markers without a description are never removed. The loop walks a
     * copy of the list so that deleting from mActListMarker cannot break the iteration. The Google
     * markers are removed from the map only after the scan.
     */
    public synchronized void removeFlagMarker(String... flag) {
        int size = 0;
        if (flag == null) {
            size = 0;
        } else {
            size = flag.length;
        }
        if (mActListMarker != null && mActListMarker.size() > 0) {
            List<BaseMarker> ActListMarkerTemp = new ArrayList<BaseMarker>();
            ActListMarkerTemp.addAll(mActListMarker);
            List<com.google.android.gms.maps.model.Marker> delMarkerList = new ArrayList<Marker>();
            for (Iterator<BaseMarker> iterator = ActListMarkerTemp.iterator(); iterator.hasNext(); ) {
                BaseMarker tempMarker = iterator.next();
                com.google.android.gms.maps.model.Marker mMarker = tempMarker.getMarker();
                String des = tempMarker.getDescription();
                for (int i = 0; i < size; i++) {
                    if (!StringUtils.isEmpty(des)) {
                        if (mMarker != null && des.equals(flag[i])) {
                            delMarkerList.add(mMarker);
                            iterator.remove();
                            mActListMarker.remove(tempMarker);
                        }
                    }
                }
            }
            for (int j = 0; j < delMarkerList.size(); j++) {
                delMarkerList.get(j).remove();
            }
            delMarkerList.clear();
            ActListMarkerTemp.clear();
        }
    }

    /**
     * Keeps only markers whose description matches a flag and removes all others, including
     * markers with no description. With no flags, the loop condition fails at once and nothing is
     * removed. For example, passing "locationMarker" leaves only the location marker.
     */
    public synchronized void removeAllMarkerExceptFlag(String... flag) {
        int size = 0;
        if (flag == null) {
            size = 0;
        } else {
            size = flag.length;
        }
        if (mActListMarker != null && mActListMarker.size() > 0) {
            for (int i = mActListMarker.size() - 1; i >= 0 && size > 0; i--) {
                String des = mActListMarker.get(i).getDescription();
                boolean keep = false;
                for (int j = 0; j < size; j++) {
                    GoloLog.v("removeAllMarkerExceptFlag", "removeAllMarkerExceptFlag:" + des + "i:" + i + "size:" + flag[j]);
                    if (!StringUtils.isEmpty(des) && des.equals(flag[j])) {
                        keep = true;
                        break;
                    }
                }
                if (!keep) {
                    com.google.android.gms.maps.model.Marker mMarker = mActListMarker.get(i).getMarker();
                    if (mMarker != null) {
                        mMarker.remove();
                    }
                    mActListMarker.remove(i);
                }
            }
        }
    }

    /**
     * Removes any previous location marker first, so at most one is flagged LOCATION_MARKER_POS.
     * The marker is bottom-anchored and uses the coordinates without correction. The camera moves
     * to the point only when the result asks for it.
     */
    public void addMyLocationMark(LocationResult result, float zoomvalue, int resIcon) {
        if (result != null) {
            removeFlagMarker(LOCATION_MARKER_POS);
            double mLatitude = result.getLclatlng().latitude;
            double mLongitude = result.getLclatlng().longitude;
            if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
                MarkerOption mLocMarkerOption = new MarkerOption();
                mLocMarkerOption.setAnchorX(0.5f);
                mLocMarkerOption.setAnchorY(1.0f);
                mLocMarkerOption.setMarkerIcon(resIcon);
                LcLatlng mLocationPoint = new LcLatlng(mLatitude, mLongitude);
                mLocationPoint.setDescription(LOCATION_MARKER_POS);
                mLocMarkerOption.setMarkerPoint(mLocationPoint);
                mLocMarkerOption.setNeedcorrect(false);
                mLocationPosi = addMarker(mLocMarkerOption);
                GoloLog.v(tag, "addMyLocationMark22:");
                if (result.isMove()) {
                    GoloLog.v(tag, "addMyLocationMark11:");
                    moveToPoint(false, result.getLclatlng(), zoomvalue);
                }
            }
        }
    }

    /**
     * Each call creates and tracks a new descriptor, even for a resource used before. Failures are
     * printed and yield null.
     */
    public BitmapDescriptor getBitmapDescriptor(int insrc) {
        BitmapDescriptor mBitmapDescriptor = null;
        try {
            mBitmapDescriptor = BitmapDescriptorFactory.fromResource(insrc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBitmapDescriptor != null) {
            if (mActListBitmapDescriptor != null) {
                mActListBitmapDescriptor.add(mBitmapDescriptor);
            }
        }
        return mBitmapDescriptor;
    }

    /**
     * Renders the View at its natural size: UNSPECIFIED measure specs let it choose its own width
     * and height. The drawing cache is copied to an ARGB_8888 bitmap before the cache bitmap is
     * recycled, so the descriptor never refers to recycled pixels. Returns null when no cache
     * bitmap was produced.
     */
    public BitmapDescriptor getBitmapDescriptor(View view) {
        view.setDrawingCacheEnabled(true);
        // 测量View大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 发送位置和尺寸到View及其所有的子View
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 得到View的DrawingCache
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        BitmapDescriptor btmDes;
        if (bitmap != null && !bitmap.isRecycled()) {
            btmDes = BitmapDescriptorFactory.fromBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        } else {
            btmDes = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        view.setDrawingCacheEnabled(false);
        return btmDes;
    }

    public void bitMapDescriptorRecycle(BitmapDescriptor mBitmapDescriptor) {
        if (mBitmapDescriptor != null) {
            if (mActListBitmapDescriptor != null && mActListBitmapDescriptor.size() > 0) {
                mBitmapDescriptor.cs();
            }
        }
    }


    /**
     * Only drops the descriptor list reference and destroys the route and suggestion helpers.
     * Markers and the map itself are left untouched.
     */
    public void mapDestory() {
        mActListBitmapDescriptor = null;
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    /**
     * Wipes the whole map, including markers that mActListMarker still lists. It then draws the
     * fence and animates the camera to the bounds of all non-null points with no padding.
     * LatLngBounds.Builder.build throws when no point was included, so the list needs at least one
     * non-null entry.
     */
    public void clearDrawEfenceAndMove(boolean isOnlyShowLine, List<LcLatlng> lats) {
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            mGoogleMap.clear();
            List<LatLng> list = new ArrayList<LatLng>();
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (int i = 0; i < lats.size(); i++) {
                if (lats.get(i) != null) {
                    LatLng latLng = new LatLng(lats.get(i).latitude, lats.get(i).longitude);
                    list.add(latLng);
                    bounds.include(latLng);
                }
            }
            drawEfence(isOnlyShowLine, lats);
            LatLngBounds mbounds = bounds.build();
            // Fill alpha is 0 for outline-only mode and 100 of 255 otherwise, with a red outline.
            PolygonOptions shape = new PolygonOptions().
                    addAll(list);
            shape.strokeColor(Color.RED)
                    .fillColor(Color.argb(isOnlyShowLine ? 0 : 100, 255, 0, 0))
                    .visible(true);
            mGoogleMap.addPolygon(shape);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mbounds, 0));
        }
    }

    /**
     * Draws one red, 5-pixel-wide polygon through the non-null points. Outline-only mode uses a
     * fully transparent fill, and the other mode a translucent red fill at alpha 100.
     */
    public void drawEfence(boolean isOnlyShowLine, List<LcLatlng> lats) {
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            List<LatLng> baiduList = new ArrayList<LatLng>();
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (int i = 0; i < lats.size(); i++) {
                if (lats.get(i) != null) {
                    LatLng latLng = new LatLng(lats.get(i).latitude, lats.get(i).longitude);
                    baiduList.add(latLng);
                    bounds.include(latLng);
                }
            }
            PolygonOptions shape = new PolygonOptions().addAll(baiduList);
            if (isOnlyShowLine) {
                shape.strokeWidth(5)
                        .strokeColor(Color.RED)
                        .fillColor(Color.argb(0, 255, 0, 0))
                        .visible(true);
            } else {
                shape.strokeWidth(5)
                        .strokeColor(Color.RED)
                        .fillColor(Color.argb(100, 255, 0, 0))
                        .visible(true);
            }
            mGoogleMap.addPolygon(shape);
        }
    }

    private IPoiSearchCallBack callBack;

    public void initMapSearch(IPoiSearchCallBack callBack) {
        this.callBack = callBack;
    }

    public void mapSearch(String keyWords, double latitude, double longitude, int pageCapacity, int pageNum, int radius) {
    }

    public void mapSearchInCity(String cityName, String keyWorks) {
    }

    public void mapSearch(String keyWords, double latitude, double longitude, int pageNum, int radius) {
    }

    /**
     * Draws the polyline and then recentres on the last point at curZoomValue. routeData must not
     * be empty, since its last element is read.
     */
    public void drawLine(boolean isNeedcorrect, List<LcLatlng> routeData, int color, int width) {
        PolylineOptions ooPolyline = new PolylineOptions().width(width).color(color).addAll(BaseMapTools.convertPoints(isNeedcorrect, routeData));
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            mGoogleMap.addPolyline(ooPolyline);
            moveToPoint(isNeedcorrect, routeData.get(routeData.size() - 1));
        }
    }

    /**
     * Routes with fewer than 2 points or with 10000 or more are skipped. Unlike the other
     * overload, the camera is not moved.
     */
    public void drawLine(RouteOption routeOption) {
        List<LatLng> points = BaseMapTools.convertPoints(routeOption.isNeedcorrect(), routeOption.getRouteData());
        if (points.size() < 2 || points.size() >= SUPPORT_MAX_MARKER_VALUE) {
            return;
        }
        PolylineOptions ooPolyline = new PolylineOptions().
                width(routeOption.getWidth()).color(routeOption.getColor()).addAll(points).zIndex(routeOption.getzIndex());
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            mGoogleMap.addPolyline(ooPolyline);
        }
    }


    /**
     * Splits the track into polylines coloured by the speed at each point. Below 20 gives
     * 0xFFFF6100, 20 to 60 gives Color.BLUE, and above 60 gives 0xFF009100. Points with an empty
     * speed keep the previous colour and never start a new segment. The size checks match
     * drawLine(RouteOption).
     */
    public void drawTextureLine(RouteOption routeOption) {
        List<LatLng> points = BaseMapTools.convertPoints(routeOption.isNeedcorrect(), routeOption.getRouteData());
        GoloLog.v("drawTextureLine", "drawTextureLine00:" + points.size());
        if (points.size() < 2 || points.size() >= SUPPORT_MAX_MARKER_VALUE) {
            return;
        }
        int lastColor = Color.BLUE;
        int color = Color.BLUE;
        int speed = 0;
        List<LatLng> tmpList = new ArrayList<LatLng>();
        for (int i = 0; i < points.size(); i++) {
            LcLatlng lng = routeOption.getRouteData().get(i);
            boolean drawLine = false;
            if (!StringUtils.isEmpty(lng.getCarSpeedValue())) {
                speed = Integer.parseInt(lng.getCarSpeedValue());
                if (speed < 20) {
                    color = 0xFFFF6100;
                } else if (speed >= 20 && speed <= 60) {
                    color = Color.BLUE;
                } else {
                    color = 0xFF009100;
                }
                // A colour change closes the running segment. It is drawn in lastColor, the colour
                // of the points already collected. For speeds 10, 10, 30: point 0 flushes a single
                // point in blue, points 0–1 continue in orange, and point 2 closes 0–2 in orange.
                if (color != lastColor) {
                    drawLine = true;
                } else {
                    drawLine = false;
                }
            }
            tmpList.add(points.get(i));
            if (drawLine || i == points.size() - 1) {
                PolylineOptions ooPolyline = new PolylineOptions().
                        width(routeOption.getWidth()).color(lastColor).addAll(tmpList);
                if (mGoogleMap != null && ooPolyline != null && currentMapStatus < MAP_IS_ON_PAUSE) {
                    mGoogleMap.addPolyline(ooPolyline);
                    // The closing point starts the next segment as well, so neighbouring segments
                    // share a vertex and leave no gap.
                    tmpList.clear();
                    tmpList.add(points.get(i));
                }
            }
            lastColor = color;
        }
    }

    /**
     * Copies anchor, icon, correction flag, rotation and point from the route option.
     * getMarkerPoint must be non-null, because it is logged before being copied.
     */
    public MarkerOption routOptToMarkerOpt(RouteOption routeOption) {
        MarkerOption moption = new MarkerOption();
        GoloLog.v(tag, "routOptToMarkerOpt000:" + routeOption.getMarkerPoint().latitude + ":" + routeOption.getMarkerPoint().longitude);
        moption.setAnchorX(routeOption.getAnchorX());
        moption.setAnchorY(routeOption.getAnchorY());
        moption.setMarkerIcon(routeOption.getMarkerIcon());
        moption.setNeedcorrect(routeOption.isNeedcorrect());
        moption.setRotateAngle(routeOption.getRotateAngle());
        GoloLog.v(tag, "routOptToMarkerOpt111:" + routeOption.getMarkerPoint().latitude + ":" + routeOption.getMarkerPoint().longitude);

        moption.setMarkerPoint(routeOption.getMarkerPoint());
        return moption;
    }

    /**
     * Replaces the previous start and car markers. It draws a start marker on the first point and
     * a car marker on the last point, plus the line when there are two or more points, then
     * centres on the car. Returns the car's list position, or SUPPORT_MAX_MARKER_VALUE when there
     * is no data. The descriptions are written onto the caller's own LcLatlng objects.
     */
    public int drawHistoryRoute(RouteOption routeOption) {
        int carMarkerpos = SUPPORT_MAX_MARKER_VALUE;
        if (routeOption != null && routeOption.getRouteData() != null) {
            List<LcLatlng> routeData = routeOption.getRouteData();
            if (routeData.size() > 0) {
                removeFlagMarker(TRACK_START_ICON_POS, TRACK_CAR_ICON_POS);
                MarkerOption mStartMarkerOption = new MarkerOption();
                mStartMarkerOption.setAnchorX(routeOption.getStartAnchorX());
                mStartMarkerOption.setAnchorY(routeOption.getStartAnchorY());
                mStartMarkerOption.setMarkerIcon(routeOption.getStartIcon());
                // The start point is kept so that drawRealTimeRoute can redraw the start marker
                // without the full history.
                startIconPoint = routeData.get(0);
                startIconPoint.setDescription(TRACK_START_ICON_POS);
                mStartMarkerOption.setMarkerPoint(startIconPoint);
                mStartMarkerOption.setNeedcorrect(routeOption.isNeedcorrect());
                carHistoryMarkerpos = addMarker(mStartMarkerOption);
                GoloLog.v(tag, "drawHistoryRoutererererqqq:" + carHistoryMarkerpos);
                MarkerOption mCarMarkerOption = new MarkerOption();
                mCarMarkerOption.setAnchorX(routeOption.getCarAnchorX());
                mCarMarkerOption.setAnchorY(routeOption.getCarAnchorY());
                // Online state "0" selects the offline icon and "1" the online icon. Any other
                // value leaves the option's default icon. getOnlineState must not be null.
                if (routeOption.getOnlineState().equals("0")) {
                    mCarMarkerOption.setMarkerIcon(routeOption.getCarOffLineIcon());
                } else if (routeOption.getOnlineState().equals("1")) {
                    mCarMarkerOption.setMarkerIcon(routeOption.getCarOnLineIcon());
                }
                LcLatlng mEndPoint = routeData.get(routeData.size() - 1);
                mEndPoint.setDescription(TRACK_CAR_ICON_POS);
                mCarMarkerOption.setMarkerPoint(mEndPoint);
                mCarMarkerOption.setNeedcorrect(routeOption.isNeedcorrect());
                mCarMarkerOption.setRotateAngle(routeOption.getRotateAngle());
                carMarkerpos = addMarker(mCarMarkerOption);
                isCarVisible = true;
                if (routeData.size() >= 2) {
                    drawLine(routeOption);
                }
                // Resetting curZoomValue before moveToPoint makes the recentring happen at zoom 17
                // rather than the last user zoom.
                if (routeOption.isStartSetMapZoom()) {
                    GoloLog.v(tag, "drawHistoryRouter655555888" + curZoomValue);
                    curZoomValue = DEFAULT_ZOOM_VALUE;
                }
                moveToPoint(routeOption.isNeedcorrect(), mEndPoint);
            }
        }
        return carMarkerpos;
    }

    /**
     * Refreshes a live track. The car marker is always replaced, and the start marker is redrawn
     * at startIconPoint when stop icons are shown. The line is redrawn when there are two or more
     * points, and the camera follows the car unless it is stopped. Returns the new car position,
     * or the option's car position when there is no data.
     */
    public int drawRealTimeRoute(RouteOption routeOption) {
        int carMarkerpos = 0;
        if (routeOption != null && routeOption.getRouteData() != null) {
            carMarkerpos = routeOption.getCarIconPos();
            List<LcLatlng> routeData = routeOption.getRouteData();
            GoloLog.v(tag, "drawRealTimeRoute000:" + routeData.size() + ":" + carMarkerpos);
            if (routeData.size() > 0) {
                GoloLog.v(tag, "drawRealTimeRoute7878788:" + routeData.size() + ":" + carMarkerpos);
                if (mActListMarker != null) {
                    GoloLog.v(tag, "drawRealTimeRouteaaaaaaaa:" + routeData.size() + ":" + carMarkerpos);
                    removeFlagMarker(TRACK_CAR_ICON_POS);
                }
                if (routeOption.isShowStopIcon()) {
                    if (mActListMarker != null) {
                        removeFlagMarker(TRACK_START_ICON_POS);
                    }
                    MarkerOption mStartMarkerOption = new MarkerOption();
                    mStartMarkerOption.setAnchorX(routeOption.getStartAnchorX());
                    mStartMarkerOption.setAnchorY(routeOption.getStartAnchorY());
                    mStartMarkerOption.setMarkerIcon(routeOption.getStartIcon());
                    // startIconPoint comes from the last drawHistoryRoute. If none ran, the point
                    // is null and addMarker returns -1.
                    mStartMarkerOption.setMarkerPoint(startIconPoint);
                    mStartMarkerOption.setNeedcorrect(routeOption.isNeedcorrect());
                    carHistoryMarkerpos = addMarker(mStartMarkerOption);
                }
                MarkerOption mCarMarkerOption = new MarkerOption();
                mCarMarkerOption.setAnchorX(routeOption.getCarAnchorX());
                mCarMarkerOption.setAnchorY(routeOption.getCarAnchorY());
                GoloLog.v(tag, "drawRealTimeRoute111:" + routeOption.getOnlineState());
                if (routeOption.getOnlineState().equals("0")) {
                    mCarMarkerOption.setMarkerIcon(routeOption.getCarOffLineIcon());
                } else if (routeOption.getOnlineState().equals("1")) {
                    mCarMarkerOption.setMarkerIcon(routeOption.getCarOnLineIcon());
                }
                for (int m = 0; m < routeData.size(); m++) {
                    GoloLog.v(tag, "drawRealTimeRoutekokokoko:" + routeData.get(m).toString());
                }
                LcLatlng mEndPoint = routeData.get(routeData.size() - 1);
                mEndPoint.setDescription(TRACK_CAR_ICON_POS);
                mCarMarkerOption.setMarkerPoint(mEndPoint);
                mCarMarkerOption.setNeedcorrect(routeOption.isNeedcorrect());
                mCarMarkerOption.setRotateAngle(routeOption.getRotateAngle());
                carMarkerpos = addMarker(mCarMarkerOption);
                isCarVisible = true;
                if (routeData.size() >= 2) {
                    drawLine(routeOption);
                }
                if (!routeOption.isCarStop()) {
                    GoloLog.v(tag, "drawRealTimeRoutepopopop:" + routeData.get(routeData.size() - 1).toString());
                    moveToPoint(routeOption.isNeedcorrect(), routeData.get(routeData.size() - 1));
                }
            }
        }
        return carMarkerpos;
    }

    /**
     * Taps on the map become reverse-geocode requests through onMapClick.
     */
    public void initMapOnClick() {
        if (mGoogleMap != null) {
            mGoogleMap.setOnMapClickListener(this);
        }
    }

    /**
     * Removes only markers flagged LOCATION_MARKER_POS.
     */
    public void removeMylocation() {
        removeFlagMarker(LOCATION_MARKER_POS);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (latLng != null) {
            LcLatlng latlng = new LcLatlng(latLng.latitude, latLng.longitude);
            reverseGeoCode(latlng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        GoloLog.v(tag, "onMarkerClick:" + markerCliListener);
        if (markerCliListener != null) {
            LatLng lat = marker.getPosition();
            LcLatlng lca = new LcLatlng(lat.latitude, lat.longitude);
            try {
                markerCliListener.onMarkerClick(Integer.parseInt(marker.getSnippet()), marker.getTitle(), lca);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The log line records the old listener before it is replaced.
     */
    public void setGoloMarkerClickListener(GoloMarkerClickListener listener) {
        GoloLog.v(tag, "onMarkerClick:" + markerCliListener);
        markerCliListener = listener;
    }

    @Override
    public void autoZoom(boolean isNeedcorrect, List<LcLatlng> pointList) {
        LatLngBounds.Builder buidler = new LatLngBounds.Builder();
        for (LcLatlng lat : pointList) {
            buidler.include(BaseMapTools.convertPoint(isNeedcorrect, lat));
        }
        LatLngBounds bounds = buidler.build();
        if (mGoogleMap != null && currentMapStatus < MAP_IS_ON_PAUSE) {
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 150);
            mGoogleMap.moveCamera(mCameraUpdate);
        }
    }

    @Override
    public void drawRecordHistory(RouteOption routeOption) {
        if (routeOption != null && routeOption.getRouteData() != null) {
            int carMarkerpos = routeOption.getCarIconPos();
            List<LcLatlng> routeData = routeOption.getRouteData();
            GoloLog.v(tag, "drawRealTimeRoute000:" + routeData.size() + ":" + carMarkerpos);
            if (routeData.size() > 0 && carMarkerpos < SUPPORT_MAX_MARKER_VALUE) {
                isCarVisible = true;
                if (routeData.size() >= 2) {
                    if (routeOption.getBitmapDescriptorList() != null && routeOption.getBitmapDescriptorList().size() > 0) {
                        drawTextureLine(routeOption);
                    } else {
                        drawLine(routeOption);
                    }
                }
                MarkerOption mStartMarkerOption = new MarkerOption();
                mStartMarkerOption.setMarkerIcon(routeOption.getStartIcon());
                mStartMarkerOption.setMarkerPoint(routeData.get(0));
                mStartMarkerOption.setNeedcorrect(routeOption.isNeedcorrect());
                mStartMarkerOption.setAnchorX(0.5f);
                mStartMarkerOption.setAnchorY(0.5f);
                mStartMarkerOption.setzIndex(0);
                addMarker(mStartMarkerOption);
                MarkerOption mCarMarkerOption = new MarkerOption();
                mCarMarkerOption.setMarkerIcon(routeOption.getCarOnLineIcon());
                mCarMarkerOption.setMarkerPoint(routeData.get(routeData.size() - 1));
                mCarMarkerOption.setNeedcorrect(routeOption.isNeedcorrect());
                mCarMarkerOption.setAnchorX(0.5f);
                mCarMarkerOption.setAnchorY(0.5f);
                mCarMarkerOption.setzIndex(1);
                addMarker(mCarMarkerOption);
                // The centring move is immediately followed by autoZoom, so the camera ends up
                // fitted to the whole route.
                moveToPoint(routeOption.isNeedcorrect(), routeData.get(routeData.size() - 1));
                autoZoom(routeOption.isNeedcorrect(), routeOption.getRouteData());
            }
        }
    }


    @Override
    public void geoCode(String city, String address) {

    }

    @Override
    public void reverseGeoCode(LcLatlng latlng) {
        LocationSearch.newInstance().requestLocation(mcontext, latlng,
                new LocationSearch.OnGetLocationResultListener() {
                    @Override
                    public void onGetLocationResult(LocationResult result) {
                        if (result != null && result.getLclatlng() != null) {
                            fireEvent(21, result);
                        } else {
                            fireEvent(21);
                        }
                    }
                });
    }

    @Override
    public void showWindow(LcLatlng latlng, View v) {

    }

    /**
     * Converts a screen pixel to map coordinates and returns null when no map exists.
     */
    public LcLatlng fromScreenLocation(Point point) {
        if (mGoogleMap != null) {
            LatLng mlatlng = mGoogleMap.getProjection().fromScreenLocation(point);
            return new LcLatlng(mlatlng.latitude, mlatlng.longitude);
        }
        return null;
    }

    @Override
    public void updataMark(LcLatlng latlng, int index, boolean correct, float rotation) {
        if (index <= mActListMarker.size() - 1) {
            Marker marker = mActListMarker.get(index).getMarker();
            LatLng lng = BaseMapTools.convertPoint(correct, latlng);
            if (marker != null) {
                marker.setPosition(lng);
                marker.setRotation(rotation);
            }
        }
    }

    /**
     * *
     * 路线搜索
     * @param start 起点坐标
     * @param end 终点坐标
     * @param startFlagId 起点标识位置
     * @param terminalFlagId 终点标识位置
     * @param type 1:驾车 2:步行 3:公交
     */
    public void startRouteSearch(LcLatlng start, LcLatlng end, int startFlagId, int terminalFlagId, int type) {
        // The route planner is created and registered once, then reused for later searches.
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
        // These ids are handed to the overlays that draw the route's start and end markers.
        startMarkerId = startFlagId;
        terminalMarkerId = terminalFlagId;
        PlanNode stNode = PlanNode.withLocation(new LatLng(start.latitude, start.longitude));
        PlanNode enNode = PlanNode.withLocation(new LatLng(end.latitude, end.longitude));
        // Driving uses the time-first policy. Only walking catches a thrown search error, firing
        // event 23. A type outside 1–3 sends no request.
        switch (type) {
            case 1://驾车
                routeSearch.drivingSearch(mcontext,
                        (new RoutePlanSearch.DrivingRoutePlanOption()).from(stNode).to(enNode)
                                .policy(RoutePlanSearch.DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
                break;
            case 2://步行
                try {
                    routeSearch.walkingSearch(mcontext,
                            (new RoutePlanSearch.WalkingRoutePlanOption()).from(stNode).to(enNode));
                } catch (Exception e) {
                    fireEvent(this, 23);
                }
                break;
            case 3://公交
                routeSearch.transitSearch(mcontext,
                        (new RoutePlanSearch.TransitRoutePlanOption()).from(stNode).to(enNode));
                break;
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        try {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                fireEvent(this, 22);
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                fireEvent(this, 22);
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                RouteLine route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(startMarkerId, terminalMarkerId);
                overlay.setData(route);
                overlay.addToMap(this);
                overlay.zoomToSpan(mGoogleMap);
                fireEvent(this, 22, route.getDistance(), route.getDuration());
            }
        } catch (Exception e) {
            fireEvent(this, 22);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        try {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                fireEvent(this, 23);
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                fireEvent(this, 23);
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                RouteLine route = result.getRouteLines().get(0);
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(startMarkerId, terminalMarkerId);
                overlay.setData(route);
                overlay.addToMap(this);
                overlay.zoomToSpan(mGoogleMap);
                fireEvent(this, 23, route.getDistance(), route.getDuration());
            }
        } catch (Exception e) {
            fireEvent(this, 23);
        }
    }


    /**
     * *
     * 地址联想
     *
     * @param onSuggestionResult
     */
    public void initSuggestionSearch(IPoiSearchCallBack.OnSuggestionResult onSuggestionResult) {
        // Each call creates a new suggestion helper. This must run before doSuggestionSearch,
        // which uses suggestionSearch without a null check.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        this.onSuggestionResult = onSuggestionResult;
    }

    /**
     * Returns silently when the location, the city or the keyword is missing. The location's
     * coordinates serve as the centre for the suggestions.
     */
    public void doSuggestionSearch(LocationResult lr, String edit_Search_City, String address) {
        if (lr == null || lr.getLclatlng() == null) return;
        if (edit_Search_City == null || address == null) return;
        SuggestionSearch.SuggestionSearchOption sugOpt = new SuggestionSearch.SuggestionSearchOption();
        sugOpt.city(edit_Search_City).keyword(address)//城市和关键字
                .location(lr.getLclatlng()); //地区中心位置
        suggestionSearch.requestSuggestion(mcontext, sugOpt);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null) {
            onSuggestionResult.OnResult(null);
        } else {
            List<SuggestionInfo> result = res.getAllSuggestions();
            if (result != null && result.size() > 0) {
                PoiSearchResult searchResult = new PoiSearchResult();//格式化
                List<PoiSearchInfo> listInfos = new ArrayList<PoiSearchInfo>();
                for (int i = 0; i < result.size(); i++) {
                    SuggestionInfo info = result.get(i);
                    PoiSearchInfo poiSearchInfo = new PoiSearchInfo();
                    poiSearchInfo.setAddress(info.key);
                    poiSearchInfo.setCity(info.city);
                    poiSearchInfo.setLat(info.lat);
                    poiSearchInfo.setLon(info.lng);
                    listInfos.add(poiSearchInfo);
                }
                searchResult.setInfos(listInfos);
                onSuggestionResult.OnResult(searchResult);
            } else {
                onSuggestionResult.OnResult(null);
            }
        }
    }

    /**
     * 设置自定义的地图上的标注是否可见
     *
     * @param markerpos
     * @param visible
     */

    public void setMarkerVisible(int markerpos, boolean visible) {
        // Hides or shows the marker without removing it, so its list position and every other
        // handle stay unchanged. Position -1 and out-of-range positions are ignored.
        if (mActListMarker != null && mActListMarker.size() > 0) {
            if (mActListMarker.size() > markerpos && markerpos != -1 && mActListMarker.get(markerpos) != null) {
                com.google.android.gms.maps.model.Marker mMarker = mActListMarker.get(markerpos).getMarker();
                if (mMarker != null) {
                    mMarker.setVisible(visible);
                }
            }
        }
    }

    /**
     * True after a car route is drawn and false again after clear.
     */
    public boolean isCarVisible() {
        return isCarVisible;
    }
}
