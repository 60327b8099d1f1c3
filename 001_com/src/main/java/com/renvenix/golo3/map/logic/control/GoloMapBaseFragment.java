/*
 * Base map fragment that hosts a map view in a shared layout, lays a subclass-supplied content
 * view over it, and relays map-load, map-rotation and location events to a subclass callback. A
 * subclass calls addSubContentView before onCreateView to supply its layout, loading mode and
 * optional zoom storage. In mode 0 onCreateView builds everything at once; otherwise a ViewStub is
 * inflated once both the view exists and setUserVisibleHint(true) has arrived, in either order.
 * iniView binds views, iniMapView creates the MapManager and wires listeners, and lifecycle
 * methods pause, resume, destroy or rebuild the map and stop location updates.
 */
package com.renvenix.golo3.map.logic.control;

import android.content.Context;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.GpsConnectUtil;
import com.renvenix.golo3.tools.NetConnectUtil;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.NormalDialog;

/**
 * 地图Fragment基类
 */
public abstract class GoloMapBaseFragment extends BaseFragment
{

    private static String tag = "GoloMapBaseFragment";

    /**
     * Key for the stored zoom value in SP; null when the first addSubContentView overload is used,
     * which makes zoom fall back to 17.
     */
    private String fragmentName = null;

    /**
     * Set when a status change reports the map is not north-up; the next location result resets
     * the map status and clears it.
     */
    private boolean mapNorth = false;

    // 定位类和接口
    public MapManager mMapManager = null;// 地图

    private MapLocation mapLocation;    // 地图定位逻辑类

    private MapListener mapListener;    // 地图监听逻辑类

    private View rootView; // fragment中的布局view

    private View subTopContentView = null;

    /**
     * Layout inflated by addSubContentView or replaceSubContentView; added into subcontentlayout
     * when views are bound.
     */
    private View subContentView = null;

    private FragmentManager manager;

    private FrameLayout mapLayout;

    /**
     * Container for the subclass content; its touch interception is switched on only while the
     * loading overlay shows.
     */
    private MapFrameLayout subcontentlayout;

    /**
     * Read from the current configuration each time views are bound.
     */
    public int orientation;

    private LinearLayout toplayout;

    private RelativeLayout error_layout;

    private TextView errorTips;

    private TextView errorGuide;

    private LinearLayout mapmainlayout;

    private TextView mapMask;

    private FrameLayout lyloadingLayout;// 刷新框布局

    private TextView tvLoading;

    private ProgressBar mLoadingProgress;

    private PowerManager.WakeLock wakeLock = null;

    /**
     * True once requestLocation or requestLocationTime has run with location enabled; guards the
     * locationFinish and locationStop calls.
     */
    private boolean isregistlocation = false; // 设置locationlistener是否已注册

    /**
     * When false, location requests and setOnLocationListener calls are ignored.
     */
    private boolean isLocationEnable = true; // 是否支持定位功能

    /**
     * Drawable for the own-position marker; showLocation draws nothing while it is -1.
     * onCreateView sets it to the default icon, so setLocationIcon only takes effect if called
     * after that.
     */
    private int locRes = -1;

    private LocationResultCallback mlocCallback; // 注册定位的回调

    private SharePreferenceUtils SP;    // SharePreference类

    private NormalDialog dialog; // 显示对话框

    /**
     * Limits showNoGpsDialog to one display per fragment instance; showGpsDialog does not check
     * it.
     */
    private boolean isDialogShown; // 是否显示过对话框

    /**
     * True while the view exists in stub mode but the ViewStub has not been inflated yet.
     */
    private boolean isOncreatViewHasRun = false; // OnCreatView是否已经运行

    /**
     * Last value passed to setUserVisibleHint; lets onCreateView inflate the stub when visibility
     * arrived first.
     */
    private boolean isUserVisibleHintRun = false;   // setUserVisibleHint是否已经运行

    /**
     * Set by onCreateView so the first onResume after it does not rebuild the map.
     */
    private boolean isFromOnCreatView = false;    // 是否是从oncreatview执行onResume

    /**
     * Only 0 is tested: 0 inflates the full layout in onCreateView, any other value takes the
     * ViewStub path.
     */
    private int mFragmentType = -1;    // fragment类型，0直接加载即刻显示1预加载2.延时加载

    private ViewStub viewstub;

    /**
     * Root of the inflated ViewStub; non-null means the deferred layout has been built, which
     * keeps the stub from being inflated twice.
     */
    private View noDataLayout;

    public static final int cancelDialog = -1000;

    public static final int REQUEST_CODE_FORWARD = 201;

    /**
     * Mirrors the loading overlay's visibility for isLoadingDialogShowing.
     */
    private boolean isLoadingShow = false;

    public static final int DIALOG_SHOW_TIME_OUT = 200002;

    /**
     * Receives rootView once views and map are set up.
     */
    private LoadBaseFragmentCallBack mLoadBaseFragmentCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        GoloLog.v(tag, "onCreateView:" + mFragmentType + ":" + isAdded());
        // Listener and location helpers are recreated for each new view, before either branch
        // binds views, because iniMapView and addMapListener use them.
        mapListener = new MapListener(getActivity());
        mapLocation = new MapLocation();
        locRes = R.drawable.myposition;
        isFromOnCreatView = true;
        if (mFragmentType == 0)
        {// 直接加载即刻显示fragment
            // Mode 0 builds everything now, so no stub is pending and isOncreatViewHasRun stays
            // false.
            rootView = inflater.inflate(R.layout.map_base_layout, container, false);
            isOncreatViewHasRun = false;
            iniView(false);
        }
        else
        {// 预加载，延时加载
            GoloLog.v(tag, "setUserVisibleHint000000");
            // Other modes inflate only a shell holding a ViewStub; the map layout comes later,
            // when the fragment becomes visible.
            rootView = inflater.inflate(R.layout.map_base_preload_layout, container, false);
            viewstub = (ViewStub) rootView.findViewById(R.id.viewstub_map);
            isOncreatViewHasRun = true;
            // Covers the order where setUserVisibleHint(true) came before the view: inflate the
            // stub now and mark it done so setUserVisibleHint will not do it again.
            if (isUserVisibleHintRun && noDataLayout == null && rootView != null)
            {
                GoloLog.v(tag, "setUserVisibleHint11111");
                noDataLayout = viewstub.inflate();
                iniView(true);
                isOncreatViewHasRun = false;
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored even when false, so onCreateView and onResume see the latest visibility.
        isUserVisibleHintRun = isVisibleToUser;
        GoloLog.v(tag, "setUserVisibleHint:" + isAdded());
        // Covers the opposite order: the view already exists with an uninflated stub and the
        // fragment has just become visible. isAdded and a null noDataLayout are required, so the
        // stub is inflated at most once.
        if (mFragmentType != 0 && isVisibleToUser &&
                isOncreatViewHasRun && isAdded() && noDataLayout == null && rootView != null)
        {
            GoloLog.v(tag, "setUserVisibleHint222222");
            noDataLayout = viewstub.inflate();
            iniView(true);
            isOncreatViewHasRun = false;
        }
    }

    /**
     * Binds the map, mask, content, loading and error views either from the stub-inflated layout
     * (isPreLoad) or from rootView, adds the pending subContentView, creates the map, notifies
     * mLoadBaseFragmentCallBack and hooks the error-guide text to errorMessClick.
     */
    private void iniView(boolean isPreLoad)
    {
        if (isPreLoad)
        {// 预加载，延时加载
            // Nothing is bound while the stub has not been inflated.
            if (noDataLayout != null)
            {
                orientation = getResources().getConfiguration().orientation;
                mapLayout = (FrameLayout) noDataLayout.findViewById(R.id.bmapView);
                mapMask = (TextView) noDataLayout.findViewById(R.id.map_mask);

                subcontentlayout = (MapFrameLayout) noDataLayout.findViewById(R.id.subcontent);
                toplayout = (LinearLayout) noDataLayout.findViewById(R.id.top_layout);
                mapmainlayout = (LinearLayout) noDataLayout.findViewById(R.id.map_layout);

                lyloadingLayout = (FrameLayout) noDataLayout.findViewById(R.id.loadingLayout);
                tvLoading = (TextView) noDataLayout.findViewById(R.id.tv_progress);
                mLoadingProgress = (ProgressBar) noDataLayout.findViewById(R.id.progressbar);
                LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // The content view exists only if addSubContentView ran before this point.
                if (subcontentlayout != null && subContentView != null)
                {
                    subcontentlayout.addView(subContentView, layoutParams);
                }

                error_layout = (RelativeLayout) noDataLayout.findViewById(R.id.no_data_layout);
                errorTips = (TextView) noDataLayout.findViewById(R.id.err_tishi_text);
                errorGuide = (TextView) noDataLayout.findViewById(R.id.err_guide_text);
            }


        }
        else
        {
            orientation = getResources().getConfiguration().orientation;
            mapLayout = (FrameLayout) rootView.findViewById(R.id.bmapView);
            mapMask = (TextView) rootView.findViewById(R.id.map_mask);

            subcontentlayout = (MapFrameLayout) rootView.findViewById(R.id.subcontent);
            toplayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
            mapmainlayout = (LinearLayout) rootView.findViewById(R.id.map_layout);

            lyloadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
            tvLoading = (TextView) rootView.findViewById(R.id.tv_progress);
            mLoadingProgress = (ProgressBar) rootView.findViewById(R.id.progressbar);
            LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (subcontentlayout != null && subContentView != null)
            {
                subcontentlayout.addView(subContentView, layoutParams);
            }

            error_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
            errorTips = (TextView) rootView.findViewById(R.id.err_tishi_text);
            errorGuide = (TextView) rootView.findViewById(R.id.err_guide_text);
        }

        // Map setup follows view binding because iniMapView uses subcontentlayout.
        iniMapView();

        // The callback receives rootView, not the stub layout, in both modes.
        if (mLoadBaseFragmentCallBack != null)
        {
            GoloLog.v(tag, "onCreateView1111");
            mLoadBaseFragmentCallBack.onFinish(rootView);
        }

        // Underlines the guide text so it reads as a link; taps go to the errorMessClick hook.
        errorGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        errorGuide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TextView tvw = (TextView) v;
                if (tvw != null)
                {
                    errorMessClick(tvw);
                }
            }
        });

    }

    /**
     * Creates a MapManager hosted through the child fragment manager in R.id.bmapView, passing SP
     * and fragmentName only when both are usable, starts loading, attaches the listeners and lets
     * touches through to the content layer. onResume also calls it to rebuild after onDestroyView
     * cleared mMapManager.
     */
    private void iniMapView()
    {
        manager = getChildFragmentManager();
        GoloLog.v(tag, "iniMapView1111:" + manager);
        mMapManager = new MapManager(getActivity());
        mMapManager.setMapListener(mapListener);
        if (SP != null && !StringUtils.isEmpty(fragmentName))
        {
            mMapManager.showMapView(manager, SP, fragmentName, R.id.bmapView);
        }
        else
        {
            mMapManager.showMapView(manager, null, null, R.id.bmapView);

        }
        mMapManager.loadMap();
        addMapListener();

        if (subcontentlayout != null)
        {
            subcontentlayout.setInterceptTouchEventEnable(false);
        }
    }

    /**
     * Only params.height is used. When it equals the content layer's height the mask is hidden;
     * otherwise the mask is sized to that height and shown, e.g. 300 against a 900-pixel content
     * layer gives a 300-pixel mask. mapmainlayout is hidden and shown again around either change.
     * Views must already be bound.
     */
    public void setMapLayoutParams(LayoutParams params)
    {
        if (params.height == subcontentlayout.getHeight())
        {
            mapmainlayout.setVisibility(View.GONE);
            mapMask.setVisibility(View.GONE);
            mapmainlayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mapmainlayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams maskparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, params.height);
            mapMask.setLayoutParams(maskparams);
            mapMask.setVisibility(View.VISIBLE);
            mapmainlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves a string resource; does nothing while the fragment is detached.
     */
    public void showLoading(boolean isVisible, int msgId)
    {
        if (getActivity() != null)
        {
            showLoading(isVisible, getActivity().getString(msgId));
        }
    }

    /**
     * Ignored until views are bound. While shown, the content layer is made clickable and its
     * touch interception is enabled, so taps do not reach the content below; hiding reverses both.
     */
    public void showLoading(boolean isVisible, String showText)
    {
        if (lyloadingLayout != null)
        {
            if (isVisible)
            {
                isLoadingShow = true;
                tvLoading.setText(showText);
                subcontentlayout.setClickable(true);
                subcontentlayout.setInterceptTouchEventEnable(true);
                lyloadingLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                isLoadingShow = false;
                subcontentlayout.setClickable(false);
                subcontentlayout.setInterceptTouchEventEnable(false);
                lyloadingLayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isLoadingDialogShowing()
    {
        return isLoadingShow;
    }

    /**
     * tips[0] is the error text and tips[1] the guide text; further entries are ignored. Missing
     * or empty entries keep the previous text, so showNoDataView(true) alone only toggles
     * visibility. Ignored until views are bound.
     */
    public void showNoDataView(boolean isShow, String... tips)
    {
        if (error_layout != null)
        {
            String errorMsg = "";
            if (tips != null && tips.length > 0)
            {
                errorMsg = tips[0];
            }
            String guideMsg = "";
            if (tips != null && tips.length > 1)
            {
                guideMsg = tips[1];
            }
            if (isShow)
            {
                error_layout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(errorMsg))
                {
                    errorTips.setText(errorMsg);
                }
                if (!StringUtils.isEmpty(guideMsg))
                {
                    errorGuide.setText(guideMsg);
                }
            }
            else
            {
                error_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for taps on the underlined guide text; empty here so subclasses can override it.
     */
    protected void errorMessClick(TextView tvw)
    {
    }

    /**
     * description: 添加地图监听
     */
    private void addMapListener()
    {
        // Registers three listeners: map loaded, map status change and location result.
        // mapListener and mapLocation must already exist, as created in onCreateView.
        GoloLog.v(tag, "addMapListener6666:" + mapListener);
        // 设置地图onMapLoadedCallback监听
        mapListener.setOnMapLoadedListener(new GoloMapListener.OnGoloMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                GoloLog.v(tag, "onMapLoaded");
                // On load, zoom is restored from SP under fragmentName, or set to 17 when no
                // storage was given, then the subclass is told so it can start locating.
                if (mMapManager != null)
                {
                    if (SP != null && !StringUtils.isEmpty(fragmentName))
                    {
                        mMapManager.initMap(SP.getMapZoomValue(fragmentName), true);
                    }
                    else
                    {
                        mMapManager.initMap(17.0F, true);
                    }


                }

                // 注册定位
                if (mlocCallback != null)
                {
                    mlocCallback.onMapLoadResult();
                }
            }
        });

        // 地图状态监听
        mapListener.setOnMapStatusChangeListener(new GoloMapListener.OnGoloMapStatusChangeListener()
        {

            @Override
            public void onMapStatusChangeStart(Object object)
            {
            }

            @Override
            public void onMapStatusChangeFinish(Object object)
            {
                // Non-positive readings are skipped, so they are not passed on as the zoom value.
                float curValue = mMapManager.getCurMapZoomValue();
                GoloLog.v("GoloMapBaseActivity", "onMapStatusChangeFinish：" + curValue);
                if (curValue > 0)
                {
                    mMapManager.setMapZoomValue(curValue);
                    setOnZoomValue(curValue);
                }
            }

            @Override
            public void onMapStatusChange(Boolean isChanged, Object object)
            {
                if (mMapManager != null)
                {
                    // A non-north-up status sets mapNorth and reports it; only the next location
                    // result clears the flag.
                    boolean mstatus = mMapManager.isMapStatusNorth(object);
                    if (!mstatus)
                    {
                        mapNorth = true;
                        if (mlocCallback != null)
                        {
                            mlocCallback.onMapNotNorth(true);
                        }
                    }
                }
            }
        });

        // 地图定位监听
        mapLocation.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener()
        {

            @Override
            public void onLocationResult(int statusCode, LocationResult result)
            {
                // Each location result first reports north-up again to the callback; if the map
                // had been rotated, its status is reset before that.
                if (!mapNorth)
                {
                    GoloLog.v(tag, "setOnLocationListener mapNorth false");
                    if (mlocCallback != null)
                    {
                        mlocCallback.onMapNotNorth(false);
                    }
                }
                else
                {
                    if (mMapManager != null)
                    {
                        mMapManager.resetMapStatus();
                    }
                    GoloLog.v(tag, "setOnLocationListener mapNorth true");
                    mapNorth = false;
                    if (mlocCallback != null)
                    {
                        mlocCallback.onMapNotNorth(false);
                    }
                }

                if (result != null)
                {
                    // A result code of 0 counts as success and is passed on; any other code
                    // reports failure with a null result.
                    if (result.getCode() == 0)
                    {
                        GoloLog.v(tag, "REQUEST_LOCATION");
                        if (mlocCallback != null)
                        {
                            GoloLog.v(tag, "REQUEST_LOCATION 111111");
                            mlocCallback.onLocationResult(true, result);
                        }
                    }
                    else
                    {
                        if (mlocCallback != null)
                        {
                            GoloLog.v(tag, "REQUEST_LOCATION 2222222");
                            mlocCallback.onLocationResult(false, null);
                        }
                    }

                }
                else
                {
                    // Status 2 with no result leads to the GPS prompt, but only while the fragment
                    // is visible to the user.
                    if (statusCode == 2)
                    {
                        // dialog提示对话框
                        if (getUserVisibleHint())
                        {
                            showNoGpsDialog();
                        }
                    }

                }
            }
        });
    }

    /**
     * Shows the GPS prompt at most once per fragment, and only when GPS is not connected while a
     * network connection is; the dialog is created lazily and reused.
     */
    private void showNoGpsDialog()
    {
        if ((!isDialogShown) && (getActivity() != null) && (!GpsConnectUtil.isGpsConnected(getActivity())) && (NetConnectUtil.isConnected(getActivity())))
        {
            if (dialog == null)
            {
                dialog = GpsConnectUtil.newGpsDialog(getActivity());
            }

            dialog.show();
            isDialogShown = true;
        }
    }

    /**
     * Like showNoGpsDialog but without the once-only limit, and additionally requires that neither
     * the GPS nor the network location provider is enabled.
     */
    public void showGpsDialog()
    {
        if ((getActivity() != null) && (!isOPen(getActivity())) && (!GpsConnectUtil.isGpsConnected(getActivity())) && (NetConnectUtil.isConnected(getActivity())))
        {
            if (dialog == null)
            {
                dialog = GpsConnectUtil.newGpsDialog(getActivity());
            }

            dialog.show();
        }
    }

    /**
     * description: GPS是否开启
     *
     * @param context 上下文实例
     * @return 是否开启
     */
    public static final boolean isOPen(final Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is on, so a device with only network location enabled counts as
        // open.
        return gps || network;
    }

    /**
     * description: 添加内容布局，需在onCreateView之前调用
     *
     * @param callBack     加载界面回调
     * @param fragmentType 加载类型fragment，0直接加载即刻显示fragment，1预加载2.延时加载
     * @param contentId    fragment界面id
     */
    public void addSubContentView(LoadBaseFragmentCallBack callBack, int fragmentType, int... contentId)
    {
        // Needs an attached activity for the inflater and at least one id; only contentId[0] is
        // used and an empty array throws. Clearing SP and fragmentName makes zoom use 17 and skips
        // per-name storage.
        GoloLog.v(tag, "addSubContentView");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        subContentView = inflater.inflate(contentId[0], null);
        mLoadBaseFragmentCallBack = callBack;
        mFragmentType = fragmentType;
        SP = null;
        fragmentName = null;
    }

    /**
     * description: 添加内容布局，需在onCreateView之前调用
     *
     * @param callBack     加载界面回调
     * @param sharePreference 本地化管理
     * @param fragName 界面名称（用于本地存储，设置界面的名称等）
     * @param fragmentType 加载类型fragment，0直接加载即刻显示fragment，1预加载2.延时加载
     * @param contentId    fragment界面id
     */
    public void addSubContentView(LoadBaseFragmentCallBack callBack, SharePreferenceUtils sharePreference, String fragName, int fragmentType, int... contentId)
    {
        // Same as the other overload but keeps SP and fragName, so zoom is read from and handed to
        // storage under that name whenever SP is non-null and the name non-empty.
        GoloLog.v(tag, "addSubContentView");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        subContentView = inflater.inflate(contentId[0], null);
        mLoadBaseFragmentCallBack = callBack;
        mFragmentType = fragmentType;
        SP = sharePreference;
        fragmentName = fragName;
    }

    /**
     * description: 替换内容界面
     *
     * @param context   上下文实例
     * @param contentId 要切换fragment界面id
     */
    public View replaceSubContentView(Context context, int contentId)
    {
        // Requires onCreateView to have run. The root is hidden while the old content is removed
        // and the new one added, then shown again; the returned view is the existing rootView.
        rootView.setVisibility(View.GONE);
        removeSubContentView();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        subContentView = inflater.inflate(contentId, null);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (subcontentlayout != null && subContentView != null)
        {
            subcontentlayout.addView(subContentView, layoutParams);
        }

        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * description: 移除内容布局
     */
    public void removeSubContentView()
    {
        // Removes every child of the content layer, not only the sub content view.
        if (subcontentlayout != null)
        {
            subcontentlayout.removeAllViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Showing or hiding the fragment resumes or pauses the map view without tearing it down.
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            GoloLog.v(tag, "onHiddenChanged");
            if (mMapManager != null)
            {
                mMapManager.mapViewOnResume();
                GoloLog.v(tag, "onHiddenChanged00");
            }
        }
        else
        {
            if (mMapManager != null)
            {
                mMapManager.mapViewOnPause();
                GoloLog.v(tag, "onHiddenChanged11");
            }
        }
    }

    public interface LoadBaseFragmentCallBack
    {
        void onFinish(View view);
    }

    /**
     * description: 设置是否开定位功能
     *
     * @param enableloc 是否开定位
     */
    public void setLocationEnable(boolean enableloc)
    {
        GoloLog.v(tag, "setLocationEnable");
        // Enabling only sets the flag, so a new request is needed afterwards; disabling first ends
        // any active location updates.
        if (enableloc)
        {
            isLocationEnable = true;
        }
        else
        {
            if (isLocationEnable && isregistlocation)
            {
                mapLocation.locationFinish();
            }
            isLocationEnable = false;
            isregistlocation = false;
        }

    }

    public boolean isLocationEnable()
    {

        return isLocationEnable;
    }

    public void setLocationIcon(int res)
    {
        locRes = res;
    }

    public void setOnLocationListener(LocationResultCallback callback)
    {
        // The callback is kept only if location is enabled at the time of this call; otherwise the
        // previous one stays.
        if (isLocationEnable)
        {
            mlocCallback = callback;
        }
    }

    public void showLocation(LocationResult result)
    {
        // Draws the own-position marker at the stored zoom or 17; skipped when the map is not
        // built, the result is null or no icon is set.
        if (mMapManager != null)
        {
            if (result != null && locRes != -1)
            {
                if (SP != null && !StringUtils.isEmpty(fragmentName))
                {
                    mMapManager.addMyLocationMark(result, SP.getMapZoomValue(fragmentName), locRes);
                }
                else
                {
                    mMapManager.addMyLocationMark(result, 17.0F, locRes);
                }
            }
        }

    }

    public void requestLocation()
    {
        // Uses the application context. The flag set here is what lets pause, finish and the
        // lifecycle methods stop the request later.
        if (isLocationEnable)
        {
            if (mapLocation != null)
            {
                mapLocation.requestLocation(getActivity().getApplicationContext(), 0);
                isregistlocation = true;
            }
        }
    }

    public void requestLocationTime(String coorType, int time)
    {
        if (isLocationEnable)
        {
            if (mapLocation != null)
            {
                mapLocation.requestLocationTime(getActivity().getApplicationContext(), coorType, time);
                isregistlocation = true;
            }
        }
    }

    public void pauseRequestLocation()
    {
        // Stops updates but leaves isregistlocation set, so a later finishRequestLocation, onStop
        // or onDestroyView still ends the request.
        if (isLocationEnable && isregistlocation)
        {
            mapLocation.locationStop();
        }
    }

    public void finishRequestLocation()
    {
        if (isLocationEnable && isregistlocation)
        {
            if (mapLocation != null)
            {
                mapLocation.locationFinish();
            }
        }
        // The flag is cleared even when location is disabled.
        isregistlocation = false;
    }

    /**
     * description: 保持屏幕点亮状态
     */
    public void powerLock()
    {
        // Created once and not reference counted, so repeated acquire calls need a single release.
        if (wakeLock == null)
        {
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness; ON_AFTER_RELEASE
            // keeps it on a little longer after release.
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "eric");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    /**
     * description: 开启屏幕定时熄灭功能
     */
    public void powerUnLock()
    {
        // Does nothing when no lock exists; dropping the reference makes the next powerLock build
        // a new one.
        if (wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }
        wakeLock = null;
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Ends location updates when the fragment stops, if a request was registered.
        if (isLocationEnable && isregistlocation)
        {
            if (mapLocation != null)
            {
                mapLocation.locationFinish();
            }
        }
        GoloLog.v(tag, "onStop");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clears the map through the manager on every pause, before pausing the map view.
        if (mMapManager != null)
        {
            mMapManager.clear();
            mMapManager.mapViewOnPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // After onDestroyView the manager is null; onResume then rebuilds the map only if this is
        // not the first resume after onCreateView and the fragment was last marked visible.
        if (mMapManager != null)
        {
            mMapManager.mapViewOnResume();
        }
        else
        {
            if (!isFromOnCreatView)
            {
                if (isUserVisibleHintRun)
                {
                    iniMapView();
                }
            }
            else
            {
                // First resume after onCreateView: setup already ran there, so the flag is just
                // consumed.
                isFromOnCreatView = false;
            }
        }
        // Any GPS dialog still open is dismissed when the fragment resumes.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (isLocationEnable && isregistlocation)
        {
            if (mapLocation != null)
            {
                mapLocation.locationFinish();
            }
        }
        // Destroying the map view and nulling the manager is what lets onResume rebuild it for a
        // new view.
        if (mMapManager != null)
        {
            mMapManager.mapViewOnDestroy();
            mMapManager = null;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the screen lock, drops the helpers and detaches the content from the content
        // layer.
        powerUnLock();
        mMapManager = null;
        mapListener = null;
        mapLocation = null;
        removeSubContentView();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

    }

    /**
     * This and the map controls below need a built map; mMapManager is null before iniMapView and
     * after onDestroyView.
     */
    public boolean isTrafficEnable()
    {
        return mMapManager.isTrafficEnabled();
    }

    /**
     * description: 地图放大
     */
    public void setOnZoomInClicked()
    {
        mMapManager.zoomMapIn();
    }

    /**
     * description: 地图缩小
     */
    public void setOnZoomOutClicked()
    {
        mMapManager.zoomMapOut();
    }

    /**
     * description: 地图缩放比例
     *
     * @param value 缩放值
     */
    public void setOnZoomValue(float value)
    {
        mMapManager.setMapZoomValue(value);
    }

    /**
     * description: 获取当前的放大值
     */
    public float getCurZoomValue()
    {
        return mMapManager.getCurMapZoomValue();
    }

    /**
     * description: 切换路况显示
     */
    public void setOnTrafficClicked()
    {
        // Flips the traffic layer to the opposite of its current state.
        if (mMapManager.isTrafficEnabled())
        {
            mMapManager.setTrafficEnabled(false);
        }
        else
        {
            mMapManager.setTrafficEnabled(true);
        }
    }

    /**
     * Implemented by subclasses and set through setOnLocationListener; all three methods are
     * invoked from listeners registered in addMapListener.
     */
    public interface LocationResultCallback
    {

        void onMapNotNorth(boolean isNotNorth);  // 地图是否设置了非北为上的状态

        void onLocationResult(boolean isSuccess, LocationResult result); // 定位结果回调

        void onMapLoadResult(); // 地图加载完毕定位
    }
}
