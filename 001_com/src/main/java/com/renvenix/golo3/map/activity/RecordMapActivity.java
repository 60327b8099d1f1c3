/*
 * Shows one recorded vehicle trip on a map with a summary header (distance, drive time, fuel,
 * start time), a grid and list of trip metrics, and the driven route colored by speed. The trip
 * comes either as a RecordInfo extra or, once the map reports it has loaded, from a fetch by trip
 * id. After that, setFrameData builds the metric rows, setHead fills the header, and the
 * play-history callback draws the track through getDFIndex and showTripTrack. Title-bar buttons
 * for remark, favorite, delete, hide and share go through rightClick. Which of them show depends
 * on the "flag" extra, on ownership of the car and on experience mode. RecordLogic events 1 and 2
 * recompute the cost figures until onDestroy unregisters the listener.
 */
package com.renvenix.golo3.map.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavPath;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavUser;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordDriver;
import com.renvenix.golo3.interfaces.map.model.RecordDriverList;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.interfaces.map.model.RecordMapInfo;
import com.renvenix.golo3.interfaces.map.model.RecordPlay;
import com.renvenix.golo3.interfaces.map.model.RecordPlayGps;
import com.renvenix.golo3.interfaces.map.model.RecordPlayList;
import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.activity.adapter.RecordMapItemAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.GoloMarkerClickListener;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.message.view.RedPackageShowActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's marker listener for the start and end markers, as the bottom share menu's
 * callback, and as the PropertyListener that receives RecordLogic events.
 */
public class RecordMapActivity extends GoloMapBaseActivity implements GoloMarkerClickListener, BottomMenu.CallBackListener, PropertyListener {

    /**
     * The grid holds the metric rows that overflow the first six; mlvrecordver holds those first
     * six.
     */
    private GridView mhlvrecordver;
    private ListView mlvrecordver;
    private UserInfo userInfo;
    /**
     * Type codes stored in each RecordMapInfo row; doButtonClick switches on them to pick the
     * detail screen. Rows of type RECORD_BAD_BEHAVIOR are placed at the head of the list instead
     * of being appended.
     */
    public static final int RECORD_BAD_BEHAVIOR = 0;//RecordMapInfo type
    public static final int RECORD_COST = 1;
    public static final int RECORD_AVG_OIL = 2;
    public static final int RECORD_AVG_SPEED = 3;
    public static final int RECORD_AVG_VOLTAGE = 4;
    public static final int RECORD_AVG_WATER_TEP = 5;
    public static final int RECORD_VARY_SPEED = 6;
    public static final int RECORD_OVER_SPEED = 7;
    public static final int RECORD_IDLE_TIME = 8;
    public static final int RECORD_CO2 = 9;
    public static final int RECORD_RED_AMOUNT = 10;
    public static final int RECORD_AVG_ROTATE_SPEED = 11;
    private static final int GET_DATA_SUCCESS = 0;
    private TextView unit_h;
    private TextView unit_m;
    private TextView fuelUnit;
    private TextView mileUnit;
    private RecordInfo record;
    private String serialNo;

    private TextView totalTime_m;
    private TextView time;
    private TextView duration;
    private TextView s_dtime;
    private TextView mileage;
    private TextView fuel;
    private TextView ful_beat;
    /**
     * Both hold formatted strings computed in setFrameData and later forwarded as extras in
     * doButtonClick. They stay empty when the matching row was never built.
     */
    private String avgSpeed = "";
    private String idleSpeed = "";
    /**
     * Stays empty unless initParams finds a current car cord; every header and marker time is
     * formatted with it.
     */
    private String timeZone = "";

    private RecordIntefaces intefaces;
    private TimeZoneLogic mLogic;
    /**
     * Set by driverCallback after its filtering, and passed whole to the bad-behavior detail
     * screen.
     */
    private RecordDriverList driverData;
    /**
     * playData holds the timed speed samples; playGps holds the route points. getDFIndex joins
     * them by time.
     */
    private List<RecordPlay> playData;
    private List<RecordPlayGps> playGps;
    //计算后的数据
    double carPrice;
    double[] oilPrice;
    /**
     * The remark popup's view and text field are inflated once and reused; a new PopupWindow is
     * built around them on each showEditRemark call.
     */
    View popupView;
    PopupWindow popupWindow;
    EditText etxtContent;
    private BottomMenu menu;// 底部菜单
    /**
     * Filled asynchronously by the reverse geocoding in getAddress, so they can still be null when
     * sharing starts. The share methods therefore replace null with an empty string.
     */
    private String departure = null;// 起始位
    private String destination = null;// 终点

    private RecordLogic recordLogic;
    /**
     * Set by setFrameData once a record is present, so later map-load callbacks do not start a
     * second load.
     */
    private boolean isMapLoaded;
    /**
     * Defaults to own-car behavior and is replaced only when a serial number is known.
     */
    boolean isSelf = true;
    public String flag;
    /**
     * Backing lists for the two adapters. The vertical list is capped at six rows and the rest
     * spill into the grid, as managed by addToListView.
     */
    private ArrayList<RecordMapInfo> mRecordMapInfoList;
    private RecordMapItemAdapter recordMapItemAdapter;
    private ArrayList<RecordMapInfo> mRecordMapHorInfoList;
    private RecordMapItemAdapter recordMapItemHorAdapter;
    /**
     * When true, leftClick returns the edited remark to the caller with result code 300.
     */
    boolean isChangeRemark = false;
    /**
     * Mirrors whether the trip is hidden. It decides whether title button 3 hides or unhides, and
     * which icon that button shows.
     */
    boolean hideFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context must be set before initParams and getAddress run, because both pass it to
        // TimeZoneLogic and LocationSearch.
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        flag = getIntent().getStringExtra("flag");
        record = (RecordInfo) intent.getSerializableExtra("data");

        // Test builds use a fixed serial from ApplicationConfig instead of the intent extra.
        if (ApplicationConfig.isTest) {
            serialNo = ApplicationConfig.testSeriano;
        } else {
            serialNo = intent.getStringExtra("serialNo");
        }
        if (serialNo != null) {
            isSelf = Singlton.getInstance(VehicleLogic.class).queryIsSelfCar(serialNo);
        }

        // Five title icons are added in order edit, collect, delete, hide, share. Child indexes 0
        // to 4 match the cases in rightClick.
        addSubContentView(getString(R.string.map_trip_detail_title), R.layout.map_record_track,
                com.renvenix.golo3.map.R.drawable.titlebar_edit_icon,
                com.renvenix.golo3.map.R.drawable.titlebar_collect_icon,
                com.renvenix.golo3.map.R.drawable.titlebar_delete_icon,
                com.renvenix.golo3.map.R.drawable.titlebar_hide_icon,
                com.renvenix.golo3.map.R.drawable.titlebar_share_icon);
        // The collect button starts hidden for every flag value.
        title_right_layout.getChildAt(1).setVisibility(View.GONE);

        // Flag "1" leaves only the share button. Flags "2" and "4" also hide edit, delete and
        // hide. Flags "3", "5" and "6" hide them only for another user's car.
        if (flag != null && flag.equals("1")) {
            title_right_layout.getChildAt(0).setVisibility(View.GONE);
            title_right_layout.getChildAt(1).setVisibility(View.GONE);
            title_right_layout.getChildAt(2).setVisibility(View.GONE);
            title_right_layout.getChildAt(3).setVisibility(View.GONE);
        } else if (flag != null && (flag.equals("2") || flag.equals("4"))) {
            title_right_layout.getChildAt(0).setVisibility(View.GONE);
            title_right_layout.getChildAt(2).setVisibility(View.GONE);
            title_right_layout.getChildAt(3).setVisibility(View.GONE);
        } else if (flag != null && (flag.equals("3") || flag.equals("5") || flag.equals("6"))) {
            if (!isSelf) {
                title_right_layout.getChildAt(0).setVisibility(View.GONE);
                title_right_layout.getChildAt(2).setVisibility(View.GONE);
                title_right_layout.getChildAt(3).setVisibility(View.GONE);
            }

            // A non-null isHide on the record means the trip is already hidden, so the hide button
            // shows the cancel icon and a tap unhides it.
            if (record != null && record.getIsHide() != null) {
                hideFlag = true;
                ((ImageView) title_right_layout.getChildAt(3)).setImageResource(com.renvenix.golo3.map.R.drawable.titlebar_hide_cancel_icon);
            } else {
                hideFlag = false;
            }
        }
        // Experience mode hides all five title buttons, whatever the flag.
        if(ApplicationConfig.isEXPERIENCE()) {
            title_right_layout.getChildAt(0).setVisibility(View.GONE);
            title_right_layout.getChildAt(1).setVisibility(View.GONE);
            title_right_layout.getChildAt(2).setVisibility(View.GONE);
            title_right_layout.getChildAt(3).setVisibility(View.GONE);
            title_right_layout.getChildAt(4).setVisibility(View.GONE);
        }
        // initParams must run before init and before the map callback, because it sets record,
        // serialNo and timeZone, which both loading paths read.
        initParams();
        ShareSDK.initSDK(this);
        intefaces = new RecordIntefaces(this);
        recordLogic = Singlton.getInstance(RecordLogic.class);
        // Subscribes to RecordLogic events 1 (fuel price change) and 2 (car price change), which
        // onMessageReceive handles. onDestroy removes the subscription.
        recordLogic.addListener(this, new int[]{1, 2});
        setLocationEnable(true);
        init();
        setOnLocationListener(new GoloMapBaseActivity.LocationResultCallback() {

            @Override
            public void onMapNotNorth(boolean isNotNorth) {
            }

            @Override
            public void onLocationResult(boolean isSuccess, LocationResult result) {
            }

            @Override
            public void onMapLoadResult() {
                // Data loading waits for the map to finish loading, so markers and the route can
                // be drawn. isMapLoaded keeps a repeated load callback from reloading.
                if (!isMapLoaded) {
                    mMapManager.initMapOnClick();
                    mMapManager.setGoloMarkerClickListener((GoloMarkerClickListener) context);
                    // A non-null flag other than "3" means the trip is fetched by the "tripId"
                    // extra. A null flag or "3" means the caller already passed the RecordInfo.
                    if (flag != null && !flag.equals("3")) {
                        if (RecordMapActivity.this != null && !RecordMapActivity.this.isFinishing()) {
                            GoloProgressDialog.showProgressDialog(RecordMapActivity.this, com.renvenix.golo3.map.R.string.string_loading);
                        }
                        getSingleData(getIntent().getStringExtra("tripId"));
                    } else {
                        if (record != null) {
                            GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
                            // The track request is asynchronous. The metric rows and header are
                            // filled right away from the passed record, while the track draws
                            // later in callback.
                            intefaces.getHistoryPlayInfo(serialNo, record.getTripId(), new callback());
                            setFrameData();
                            setHead();
                        }
                    }
                }
            }
        });
    }

    private void initParams() {
        // Without a current car cord, timeZone keeps its empty default.
        CarCord carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        if (carCord != null) {
            mLogic = TimeZoneLogic.getInstance(context);
            timeZone = mLogic.getTimeZone(carCord.getMine_car_id());
        }
        Intent intent = getIntent();
        flag = getIntent().getStringExtra("flag");
        // The record is replaced only when the intent carries it, so the value read in onCreate
        // survives otherwise.
        if (intent.hasExtra("data")) {
            record = (RecordInfo) intent.getSerializableExtra("data");
        }
        if (ApplicationConfig.isTest) {
            serialNo = ApplicationConfig.testSeriano;
        } else {
            serialNo = intent.getStringExtra("serialNo");
        }
        if (serialNo != null) {
            isSelf = Singlton.getInstance(VehicleLogic.class).queryIsSelfCar(serialNo);
        }

        // Starts reverse geocoding for the share texts. With no record yet (fetch-by-id path),
        // nothing is requested here.
        getAddress();
    }

    /**
     * 请求服务器获取终点始点
     */
    private void getAddress() {
        String language = LanguageUtils.getLanguage();
        LocationSearch locationSearch = Singlton.getInstance(LocationSearch.class);
        if (locationSearch != null && record != null) {
            // A geocode request is sent only when both coordinates parse as doubles. Each result
            // arrives later in a callback, and a null result leaves the field unchanged.
            if (RecordLogic.isDouble(record.getStartPoint_Lat()) && RecordLogic.isDouble(record.getStartPoint_Long())) {
                locationSearch.requestLocation(context, record.getStartPoint_Lat(), record.getStartPoint_Long(), language, new LocationSearch.OnGetLocationResultListener() {
                    @Override
                    public void onGetLocationResult(LocationResult result) {

                        if (result != null) {
                            departure = result.getAddress();
                        }

                    }
                });
            }

            if (RecordLogic.isDouble(record.getEndPoint_Lat()) && RecordLogic.isDouble(record.getEndPoint_Long())) {
                locationSearch.requestLocation(context, record.getEndPoint_Lat(), record.getEndPoint_Long(), language, new LocationSearch.OnGetLocationResultListener() {
                    @Override
                    public void onGetLocationResult(LocationResult result) {

                        if (result != null) {
                            destination = result.getAddress();
                        }

                    }
                });
            }
        }
    }

    /**
     * Binds views and creates empty row lists and adapters. addToListView attaches the adapters
     * later, so this must run before any row is added.
     */
    public void init() {
        findViewById(R.id.big).setOnClickListener(this);
        findViewById(R.id.small).setOnClickListener(this);
        LinearLayout playBtn = ((LinearLayout) findViewById(R.id.record_play_l));
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setOnClickListener(this);
        mlvrecordver = ((ListView) findViewById(R.id.lv_recordver));
        mhlvrecordver = ((GridView) findViewById(R.id.hlv_recordhor));

        mileUnit = ((TextView) findViewById(R.id.mile_unit));
        unit_m = ((TextView) findViewById(R.id.unit_m));
        unit_h = ((TextView) findViewById(R.id.unit_h));
        fuelUnit = (TextView) findViewById(R.id.fuel_unit);

        totalTime_m = (TextView) findViewById(R.id.total_time_m);
        duration = (TextView) findViewById(R.id.total_time);
        mileage = ((TextView) findViewById(R.id.total_mile));
        fuel = (TextView) findViewById(R.id.total_fuel);
        time = (TextView) findViewById(R.id.time);
        s_dtime = (TextView) findViewById(R.id.s_dtime);

        mRecordMapInfoList = new ArrayList<>();
        mRecordMapHorInfoList = new ArrayList<>();
        recordMapItemAdapter = new RecordMapItemAdapter(inflater);
        recordMapItemHorAdapter = new RecordMapItemAdapter(inflater);
    }


    /**
     * Builds one metric row. Ordinary rows append to the vertical list until it holds six, then go
     * to the end of the grid list. A bad-behavior row is inserted at index 0 of the vertical list,
     * and if that makes seven, the row at index 6 moves to the front of the grid. Example: list
     * [oil, speed, temp, volt, vary, over] and grid [idle]; inserting bad behavior pushes "over"
     * out, giving grid [over, idle].
     */
    private void addToListView(int type, String value, String unit, String name, int color, boolean isUnitOnlyLine, boolean enableClick) {
        RecordMapInfo mRecordMapInfo = new RecordMapInfo();
        mRecordMapInfo.setType(type);
        mRecordMapInfo.setName(name);
        mRecordMapInfo.setUnit(unit);
        mRecordMapInfo.setIsUnitOnlyLine(isUnitOnlyLine);
        mRecordMapInfo.setValue(value);
        mRecordMapInfo.setColor(color);
        mRecordMapInfo.setIsEnableClick(enableClick);
        // Bad-behavior rows come from driverCallback and can arrive after the other rows, so they
        // go in front instead of being appended.
        if (type == RECORD_BAD_BEHAVIOR) {
            mRecordMapInfoList.add(0, mRecordMapInfo);
            if (mRecordMapInfoList.size() > 6) {
                RecordMapInfo mRecordMapInfoTemp = mRecordMapInfoList.get(6);
                mRecordMapHorInfoList.add(0, mRecordMapInfoTemp);
                mRecordMapInfoList.remove(6);
                recordMapItemAdapter.setData(mRecordMapInfoList);
                recordMapItemAdapter.notifyDataSetChanged();
                recordMapItemHorAdapter.setData(mRecordMapHorInfoList);
                if (mRecordMapHorInfoList.size() > 0) {
                    // The list and grid stay unattached and unchanged until their first row
                    // arrives, so an empty section is never given an adapter here.
                    if (mhlvrecordver.getVisibility() == View.GONE) {
                        mhlvrecordver.setVisibility(View.VISIBLE);
                    }
                    if (mhlvrecordver.getAdapter() == null) {
                        mhlvrecordver.setAdapter(recordMapItemHorAdapter);
                    }
                }
                recordMapItemHorAdapter.notifyDataSetChanged();

            } else {
                recordMapItemAdapter.setData(mRecordMapInfoList);
                recordMapItemAdapter.notifyDataSetChanged();
            }
        } else {
            if (mRecordMapInfoList.size() < 6) {
                mRecordMapInfoList.add(mRecordMapInfo);
                recordMapItemAdapter.setData(mRecordMapInfoList);
                if (mlvrecordver.getVisibility() == View.GONE) {
                    mlvrecordver.setVisibility(View.VISIBLE);
                }
                if (mlvrecordver.getAdapter() == null) {
                    mlvrecordver.setAdapter(recordMapItemAdapter);
                }
                recordMapItemAdapter.notifyDataSetChanged();
            } else {
                mRecordMapHorInfoList.add(mRecordMapInfo);
                recordMapItemHorAdapter.setData(mRecordMapHorInfoList);
                if (mhlvrecordver.getVisibility() == View.GONE) {
                    mhlvrecordver.setVisibility(View.VISIBLE);
                }
                if (mhlvrecordver.getAdapter() == null) {
                    mhlvrecordver.setAdapter(recordMapItemHorAdapter);
                }
                recordMapItemHorAdapter.notifyDataSetChanged();
            }

        }

    }



    /**
     * 初始化界面方法
     */
    public void setFrameData() {
        // Both lists are cleared first so a second call rebuilds the rows instead of duplicating
        // them.
        mRecordMapHorInfoList.clear();
        mRecordMapInfoList.clear();
        if (record != null) {
            isMapLoaded = true;
            // Cost figures are computed only for the user's own car or in experience mode.
            // Experience mode uses a fixed car price instead of the stored one.
            if (isSelf || ApplicationConfig.isEXPERIENCE()) {
                carPrice = ApplicationConfig.isEXPERIENCE() ? 200000.00 : RecordLogic.getBuyCarMonery();
                oilPrice = RecordLogic.getEveryPrice(record.getFuelPrice(), record.getOilResult(), record.getMileResult(), carPrice);

                if (record != null && record.getIsHide() != null) {
                    hideFlag = true;
                    ((ImageView) title_right_layout.getChildAt(3)).setImageResource(com.renvenix.golo3.map.R.drawable.titlebar_hide_cancel_icon);
                } else {
                    hideFlag = false;
                }
            }

            // Driver scores load asynchronously; driverCallback later adds the bad-behavior row
            // through addToListView.
            intefaces.getDriverScore(serialNo, "" + record.getStartTime(), "" + record.getEndTime(), new driverCallback());

            //avg oil
            addToListView(RECORD_AVG_OIL, UnitUtils.consumeVolumeConversion(RecordLogic.parsenDouble(record.getAvgFuel())),
                    UnitUtils.getUnitStr(UnitManager.UnitEnum.consume), getString(R.string.map_trip_avg_fuel),
                    this.getResources().getColor(R.color.record_map_text_color), false, true);

            //avg speed
            avgSpeed = RecordLogic.parsenDouble(record.getAvgSpeed());

            // The raw average speed is kept in avgSpeed for the smooth-driving screen, and only
            // the converted value is shown.
            addToListView(RECORD_AVG_SPEED, UnitUtils.speedVolumeConversion(avgSpeed),
                    UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), getString(R.string.map_trip_avg_speed),
                    this.getResources().getColor(R.color.record_map_text_color), false, true);

            //avg water temperature

            if (!StringUtils.isEmpty(record.getAvgWaterTemp())) {
                // Water temperature and voltage rows appear only when the record has a non-empty
                // value. The string is parsed as a float, so a non-numeric value would throw.
                addToListView(RECORD_AVG_WATER_TEP, UnitUtils.temperatureVolumeConversion(RecordLogic.parsenDouble(Float.parseFloat(record.getAvgWaterTemp()))),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature), getString(R.string.map_trip_avg_water_temp),
                        this.getResources().getColor(R.color.record_map_text_color), true, true);
            }

            //avg voltage

            if (!StringUtils.isEmpty(record.getAvgVoltage())) {
                addToListView(RECORD_AVG_VOLTAGE, RecordLogic.parsenDouble(Float.parseFloat(record.getAvgVoltage())),
                        getString(R.string.car_monitor_voltage_unit), getString(R.string.map_trip_avg_voltage),
                        this.getResources().getColor(R.color.record_map_text_color), true, true);
            }
            // 急变速度
            if (record.getVarySpeed() != 0) {
                // Harsh speed-change and over-speed rows appear only for non-zero counts and are
                // colored red. The over-speed row shows the count with its suffix as the value,
                // and a metric or imperial threshold label as its unit.
                addToListView(RECORD_VARY_SPEED, record.getVarySpeed() + "", getString(R.string.ci),
                        getString(R.string.map_drive_text_01), this.getResources().getColor(R.color.red), true, false);

            }
            // 超速
            if (record.getOverSpeed() != 0) {
                addToListView(RECORD_OVER_SPEED, record.getOverSpeed() + getString(R.string.ci),
                        UnitUtils.isMetricUnit() ? ">120km/h" : ">75mph", getString(R.string.map_drive_text_23),
                        this.getResources().getColor(R.color.red), false, false);
            }
            //怠速率
            if (record.getIdleTime() != 0 && record.getDrivetime() != 0) {
                // Idle rate is idle time divided by drive time, formatted as a percentage with at
                // most three integer digits and one fraction digit. The non-breaking space and "%"
                // that some locales add are stripped, so only the number remains.
                NumberFormat num = NumberFormat.getPercentInstance();
                num.setMaximumIntegerDigits(3);
                num.setMaximumFractionDigits(1);
                idleSpeed = num.format(record.getIdleTime() / record.getDrivetime()).replace("\u00A0", "").replace("%", "");

                // Commas become dots before parsing because some locales format decimals with a
                // comma. Example: a ratio of 0.125 formats as "12,5 %" in such a locale, becomes
                // "12,5", parses as 12.5, and since that is at least 10 the row is red.
                if (Double.parseDouble(idleSpeed.replace(",", ".")) >= 10) {
                    addToListView(RECORD_IDLE_TIME, idleSpeed, "%", getString(R.string.single_percent),
                            this.getResources().getColor(R.color.red), true, true);

                } else {
                    addToListView(RECORD_IDLE_TIME, idleSpeed, "%", getString(R.string.single_percent),
                            this.getResources().getColor(R.color.record_map_text_color), true, true);
                }
            }

            // CO2
            if (!StringUtils.isEmpty(record.getCo2())) {
                // The CO2 value is multiplied by 1000 before weight conversion and is shown only
                // when present.
                addToListView(RECORD_CO2, UnitUtils.weightVolumeConversion(RecordLogic.parsenDouble(Float.valueOf(record.getCo2()) * 1000)),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.weight), getString(R.string.co2_1),
                        this.getResources().getColor(R.color.record_map_text_color), true, true);
            }

            // 红包
            if (record.getAmount() != null) {
                addToListView(RECORD_RED_AMOUNT, record.getAmount() + "", "", getString(R.string.red_amount),
                        this.getResources().getColor(R.color.record_map_text_color), true, true);
            }
        }
        // The click position is looked up in the same list last handed to that view's adapter, so
        // list and adapter must stay in step.
        mlvrecordver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordMapInfo mRecordInfo = mRecordMapInfoList.get(position);
                doButtonClick(mRecordInfo);
            }
        });

        mhlvrecordver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordMapInfo mRecordInfo = mRecordMapHorInfoList.get(position);
                doButtonClick(mRecordInfo);
            }
        });
    }

    /**
     * Opens the detail screen for a tapped row. Each case needs a record and passes the serial
     * number plus the trip window as start/end time strings. Types with no case, such as harsh
     * speed change and over speed (built with click disabled), do nothing.
     */
    public void doButtonClick(RecordMapInfo mRecordMapInfo) {
        Intent intent = null;
        switch (mRecordMapInfo.getType()) {
            case RECORD_BAD_BEHAVIOR:
                if (record != null) {
                    intent = new Intent(context, RecordDriveActivity.class);
                    intent.putExtra("data", driverData);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("date", "" + record.getStartTime());
                    startActivity(intent);
                }
                break;
            case RECORD_COST:
                if (record != null) {
                    intent = new Intent(context, RecordPriceActivity.class);
                    intent.putExtra("data", oilPrice);
                    intent.putExtra("mile", record.getMileResult());
                    intent.putExtra("record", record);
                    intent.putExtra("serialNo", serialNo);
                    // The car id is read from the current car cord only for the user's own car
                    // outside experience mode.
                    if(isSelf && !ApplicationConfig.isEXPERIENCE()){
                        intent.putExtra("mine_car_id", Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getMine_car_id());
                    }
                    startActivity(intent);
                }
                break;
            case RECORD_AVG_OIL:
                if (record != null) {
                    intent = new Intent(context, RecordFuelActivity.class);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("sT", "" + record.getStartTime());
                    intent.putExtra("eT", "" + record.getEndTime());

                    intent.putExtra("oil", "" + RecordLogic.numFormat1.format(record.getAvgFuel()));
                    startActivity(intent);
                }
                break;
            case RECORD_AVG_SPEED:
                if (record != null) {
                    intent = new Intent(context, RecordSmoothActivity.class);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("sT", "" + record.getStartTime());
                    intent.putExtra("eT", "" + record.getEndTime());
                    intent.putExtra("dT", "" + record.getDrivetime());
                    intent.putExtra("speed", avgSpeed);
                    startActivity(intent);
                }
                break;
            // Voltage, water temperature and rotate-speed rows all open RecordAnalysisActivity.
            // Only the typeId string differs between them.
            case RECORD_AVG_VOLTAGE:
                if (record != null) {
                    intent = new Intent(context, RecordAnalysisActivity.class);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("sT", "" + record.getStartTime());
                    intent.putExtra("eT", "" + record.getEndTime());
                    intent.putExtra("typeId", "000001F0");
                    intent.putExtra("isRefresh", 0);
                    startActivity(intent);
                }
                break;
            case RECORD_AVG_WATER_TEP:
                if (record != null) {
                    intent = new Intent(context, RecordAnalysisActivity.class);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("sT", "" + record.getStartTime());
                    intent.putExtra("eT", "" + record.getEndTime());
                    intent.putExtra("typeId", "00000305");
                    intent.putExtra("isRefresh", 0);
                    startActivity(intent);
                }
                break;
            case RECORD_AVG_ROTATE_SPEED:
                if (record != null) {
                    intent = new Intent(context, RecordAnalysisActivity.class);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("sT", "" + record.getStartTime());
                    intent.putExtra("eT", "" + record.getEndTime());
                    intent.putExtra("typeId", "00000300");
                    intent.putExtra("isRefresh", 0);
                    startActivity(intent);
                }
                break;
            case RECORD_IDLE_TIME:
                if (record != null) {
                    intent = new Intent(context, RecordIdleActivity.class);
                    intent.putExtra("serialNo", serialNo);
                    intent.putExtra("sT", "" + record.getStartTime());
                    intent.putExtra("eT", "" + record.getEndTime());
                    intent.putExtra("dT", idleSpeed);
                    intent.putExtra("iT", "" + record.getIdleTime());
                    intent.putExtra("co2", record.getCo2());
                    intent.putExtra("data", record);
                    startActivity(intent);
                }
                break;
            case RECORD_CO2:
                if (record != null) {
                    intent = new Intent(context, RecordIdleActivity.class);
                    intent.putExtra("flag", "co2");
                    intent.putExtra("data", record);
                    startActivity(intent);
                }
                break;
            // The red-packet page address comes from a remote config lookup. The trip id is
            // appended as a query parameter, and an empty response starts nothing.
            case RECORD_RED_AMOUNT:
                if (record != null || ApplicationConfig.isEXPERIENCE()) {
                    new InterfaceDao().requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new SearchCallBack() {
                        @Override
                        public void searchActionFaile() {
                        }

                        @Override
                        public void searchActionSuccess(String response) {
                            if (response != null) {
                                // The date in the tip text uses DateUtil's GMT8 zone, not the
                                // car's timeZone used elsewhere.
                                String dateTime = DateUtil.getTimeByTimeStampMillis(record.getStartTime(), "MM-dd", DateUtil.GMT8) + " " +
                                        DateUtil.getTimeByTimeStampMillis(record.getStartTime(), "HH:mm", DateUtil.GMT8);
                                Intent myIntent = new Intent(context, RedPackageShowActivity.class);
                                myIntent.putExtra("web_url", response + "&trip_id=" + record.getTripId());
                                myIntent.putExtra("amount", "" + record.getAmount());//红包金额
                                myIntent.putExtra("hongbao_id", "" + record.getAmountId());//流水Id
                                myIntent.putExtra("isMine", isSelf);
                                myIntent.putExtra("text", String.format(getString(R.string.red_package_tips), dateTime));
                                myIntent.putExtra("sharetitle", GoloApplication.context.getString(R.string.red_result_red_packet_sharetitle_drive));
                                myIntent.putExtra("sharetext", String.format(getString(R.string.red_package_share_info), record.getAmount()));

                                startActivity(myIntent);
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * Fills the header from record, which must be non-null because it is read without a check.
     * Mileage outside 10 to 300 turns red. Under 1 it is multiplied by 1000 and shown with the
     * length unit, so 0.45 shows as 450.
     */
    public void setHead() {
        String hourf = "";

        if (record.getMileResult() != 0) {
            if (record.getMileResult() >= 10 && record.getMileResult() <= 300) {
            } else {
                mileage.setTextColor(context.getResources().getColor(R.color.red));
            }

            if (record.getMileResult() < 1) {
                double mile = record.getMileResult() * 1000;
                mileUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.length));
                mileage.setText(UnitUtils.lengthVolumeConversion(RecordLogic.parsenDouble(mile)));
            } else {
                mileUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
                mileage.setText(UnitUtils.mileVolumeConversionNoFormat(RecordLogic.parsenDouble(record.getMileResult()), false));
            }
        } else {
            mileage.setText("0");
        }
        // Drive time is truncated to whole minutes and split by DateUtil.getHSTime. Element 0
        // feeds the hour field and element 1 the minute field. Each field and its unit are hidden
        // when its part is zero. Both use the fixed color for 20 to 180 minutes and red outside
        // that range.
        if (record.getDrivetime() != 0) {
            int minutes = (int) record.getDrivetime();
            int[] time = DateUtil.getHSTime("" + minutes);
            if (time[0] != 0) {
                if (minutes >= 20 && minutes <= 180) {
                    duration.setTextColor(Color.parseColor("#019489"));
                } else {
                    duration.setTextColor(context.getResources().getColor(R.color.red));
                }
                duration.setText("" + time[0]);
                unit_h.setVisibility(View.VISIBLE);
            } else {
                duration.setText("");
                unit_h.setVisibility(View.GONE);
            }
            if (time[1] != 0) {
                if (minutes >= 20 && minutes <= 180) {
                    totalTime_m.setTextColor(Color.parseColor("#019489"));
                } else {
                    totalTime_m.setTextColor(context.getResources().getColor(R.color.red));
                }
                totalTime_m.setText("" + time[1]);
                unit_m.setVisibility(View.VISIBLE);
            } else {
                totalTime_m.setText("");
                unit_m.setVisibility(View.GONE);
            }
        } else {
            // With no drive time, only the minute unit is hidden; the hour unit keeps whatever
            // visibility it had.
            duration.setText("0");
            unit_m.setVisibility(View.GONE);
        }

        // In metric units a fuel total below 0.1 is multiplied by 1000 and given an "m" prefix, so
        // 0.05 shows as 50. Non-metric units go through oilVolumeConversion instead. A zero total
        // shows "--".
        if (record.getOilResult() != 0) {
            if (UnitUtils.isMetricUnit()) {
                if (record.getOilResult() < 0.1) {
                    double oil = record.getOilResult() * 1000;
                    fuelUnit.setText("m" + UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
                    fuel.setText(RecordLogic.parsenDouble(oil));
                } else {
                    fuelUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
                    fuel.setText(RecordLogic.parsenDouble(record.getOilResult()));
                }
            } else {
                fuelUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
                fuel.setText(UnitUtils.oilVolumeConversion(RecordLogic.parsenDouble(record.getOilResult())));
            }
        } else {
            fuel.setText("--");
        }

        // The start hour is formatted in the car's time zone and stripped of non-digits. Hours 5
        // to 22 get the fixed color; 23 and 0 to 4 turn red.
        hourf = DateUtil.getTimeByTimeStampMillis(record.getStartTime(), "HH", timeZone).replaceAll("\\D", "");

        if (!StringUtils.isEmpty(hourf)) {
            if (Integer.valueOf(hourf) < 23 && Integer.valueOf(hourf) > 4) {
                this.time.setTextColor(Color.parseColor("#019489"));
            } else {
                this.time.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        time.setText(DateUtil.getGMTTimeStamp("" + record.getStartTime(), timeZone, true));
        s_dtime.setText(getString(R.string.car_monitor_start_time_short) + DateUtil.getTimeByTimeStampMillisForOverSea(record.getStartTime(), DateUtil.getInternationalShortDatePattern(true), timeZone));
    }

    /**
     * 显示底部弹出框
     */
    private void showMenuOfLastLocation() {
        // The menu is created once and reused. The item ids are array indexes, which come back as
        // actionId in onClick(int), so the two arrays must keep the same length and order.
        if (menu == null) {
            menu = new BottomMenu(context);
            menu.setCallBackListener(this);
        }
        //开始录入自定义数据
        ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
        int sring[] = {com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend, R.string.find_group_golo_text,
                com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook,
                com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter,
                com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts};

        int drawable[] = {com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b};
        for (int i = 0; i < sring.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("text", getString(sring[i]));
            map.put("img_id", drawable[i]);
            mItemList.add(map);
        }
        menu.showShareMenu(mItemList, title_left_layout, 3);
    }

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        // Every title action needs a loaded record; before the trip arrives, taps do nothing.
        if (record != null) {
            switch (index) {
                case 0:
                    showEditRemark();
                    break;
                case 1:
                    fav();
                    break;
                case 2:
                    sureDialog(0);
                    break;
                case 3:
                        // An already hidden trip is unhidden without confirmation (type 2). Hiding
                        // (type 1) and deleting (type 0) go through the confirmation dialog.
                        if (hideFlag) {
                            sureDialog(2);
                        } else {
                            sureDialog(1);
                        }
                    break;
                case 4:
                    if (record != null) {
                        // User info is fetched once and cached. The menu opens only after a
                        // successful response, so sendGoloFriend can read the nick name.
                        if (userInfo == null) {
                            intefaces.getUserInfo(serialNo, new HttpResponseEntityCallBack<UserInfo>() {
                                @Override
                                public void onResponse(int stateCode, int cmdCode, int errCode, String resultInfo, UserInfo result) {
                                    if (stateCode == 4) {
                                        userInfo = result;
                                        showMenuOfLastLocation();
                                    }
                                }
                            });
                        } else {
                            showMenuOfLastLocation();
                        }
                    }
                    break;

            }
        }
    }

    // edit remark
    public void showEditRemark() {
        // The popup view is inflated once. The remark is limited to 15 characters, and a hardware
        // Enter key is consumed so it does not reach the field.
        if (popupView == null) {
            popupView = (RelativeLayout) inflater.inflate(R.layout.personalinformation_text_edit, null);
            etxtContent = (EditText) popupView.findViewById(R.id.etxtContent);
            etxtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            etxtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // soft keyboard actions arrive without a key event
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // A saved remark is shown for editing; otherwise only a hint appears.
        if (record.getRemark() != null) {
            etxtContent.setText(record.getRemark());
        } else {
            etxtContent.setHint(getString(R.string.remark_hint));
        }

        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
        TextView tips = (TextView) popupView.findViewById(R.id.tips);
        tips.setVisibility(View.VISIBLE);
        tips.setText(R.string.remark_tips);
        btnCancel.setOnClickListener(this);
        Button btnSure = (Button) popupView.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        // The popup covers the whole window and resizes for the keyboard. The background drawable
        // lets outside touches dismiss it. Cancel and Sure go to onClick(View).
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(titleName, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update();

    }

    // favorite
    private void fav() {
        // Builds a "travel" favorite with the current user and the trip's endpoints, times, id,
        // serial and car number.
        FavUser u = new FavUser();
        u.setUser_id(ApplicationConfig.getUserId());
        FavorParent favPrent = new FavorParent();
        favPrent.setType("travel");
        favPrent.setFavUser(u);
        FavPath latitude = new FavPath();
        latitude.setStartPosition(record.getDeparture());
        latitude.setDestination(record.getDestination());
        latitude.setStrStartTime(record.getStartTime() + "");
        latitude.setStrEndTime(record.getEndTime() + "");
        latitude.setOTripRecordUID(record.getTripId());
        latitude.setSerial(serialNo);
        latitude.setCarnums(record.getCarNum());
        favPrent.setFavPath(latitude);

        MyFavoriteReportInterface report = new MyFavoriteReportInterface(
                this);
        try {
            report.collectAdd(favPrent, false, new HttpResponseEntityCallBack<FavorParent>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int errCode, String resultInfo, FavorParent result) {
                    // stateCode 4 is success. A result flag of "0" means the trip was already a
                    // favorite; anything else is reported as newly saved. Other states and thrown
                    // exceptions report failure.
                    if (stateCode == 4) {
                        if (result != null && result.getFlag() != null
                                && result.getFlag().equals("0")) {
                            Toast.makeText(context,
                                    getString(R.string.fav_already_favorites), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(context, getString(R.string.map_fav_suc), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(context,
                                getString(R.string.map_fav_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,
                    getString(R.string.map_fav_fail), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.big:
                setOnZoomInClicked();
                break;
            case R.id.small:
                setOnZoomOutClicked();
                break;
            // In experience mode the play button leads to login instead of playback.
            case R.id.record_play_l:
                if(ApplicationConfig.isEXPERIENCE()){
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else{
                    if (record != null) {
                        Intent intent = new Intent(context, RecordMapPlayActivity.class);
                        intent.putExtra("serialNo", serialNo);
                        intent.putExtra("id", "" + record.getTripId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("record", record);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            // The popup closes before the request. The local record and isChangeRemark change only
            // after the server answers "1".
            case R.id.btnSure:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (etxtContent.getText().toString().trim() != null || record != null) {
                    intefaces.setTripRemark(record.getTripId(), etxtContent.getText().toString().trim(),
                            new HttpResponseEntityCallBack<String>() {
                                @Override
                                public void onResponse(int stateCode, int cmdCode, int errCode, String resultInfo, String result) {
                                    if (result != null && result.equals("1")) {
                                        record.setRemark(etxtContent.getText().toString());
                                        isChangeRemark = true;
                                        Toast.makeText(context, getString(R.string.change_success), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
                break;
        }

    }
    /**
     * When the remark changed, it is returned with result code 300 before the activity finishes.
     */
    @Override
    protected void leftClick() {
        if (isChangeRemark) {
            Intent intent = new Intent();
            intent.putExtra("remark", record.getRemark());
            setResult(300, intent);
        }
        GoloActivityManager.create().finishActivity(this);
    }


    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        // Event 1 carries an updated RecordInfo; only one with the same trip id copies its fuel
        // price here. Event 2 carries a new car price. Both recompute oilPrice for the cost
        // screen, but the rows already shown are not rebuilt.
        if (sender instanceof RecordLogic) {
            switch (eventID) {
                case 1:
                    RecordInfo recordArg = (RecordInfo) args[0];
                    if (recordArg != null && record != null && recordArg.getTripId().equals(record.getTripId())) {
                        record.setFuelPrice(recordArg.getFuelPrice());
                        carPrice = RecordLogic.getBuyCarMonery();
                        oilPrice = RecordLogic.getEveryPrice(record.getFuelPrice(), record.getOilResult(), record.getMileResult(), carPrice);
                    }
                    break;
                case 2:
                    carPrice = (double) args[0];
                    if (record != null) {
                        oilPrice = RecordLogic.getEveryPrice(record.getFuelPrice(), record.getOilResult(), record.getMileResult(), carPrice);
                    }
                    break;
            }

        }
    }

    /**
     * Renders a drawable into a 2 by 2 bitmap used as a per-point route texture. ARGB_8888 keeps
     * transparency for non-opaque drawables; opaque ones use the smaller RGB_565.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        int w = 2;
        int h = 2;
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 轨迹回放运行路径
     */
    public void showTripTrack(RecordPlayList result) {
        // With no GPS points, the map falls back to the current location and the progress dialog
        // closes, since there is nothing to draw.
        if (result.getRoutePlayGps() == null || result.getRoutePlayGps().isEmpty()) {
            Toast.makeText(context, getString(R.string.no_gps), Toast.LENGTH_SHORT).show();
            requestLocation();
            GoloProgressDialog.dismissProgressDialog(context);
        } else {
            playGps = result.getRoutePlayGps();
            // When speed samples exist, getDFIndex writes a speed into each GPS point and replaces
            // playData with a list aligned one-to-one with playGps.
            if (playData != null && playGps != null) {
                playData = getDFIndex(playGps, playData);
            }

            ArrayList<LcLatlng> lc = new ArrayList<LcLatlng>();
            List<Bitmap> bitmapDescriptorList = new ArrayList<Bitmap>();
            for (RecordPlayGps point : playGps) {
                LcLatlng lng = point.getPoint();
                lc.add(lng);
                drawableToBitmap(getResources().getDrawable(R.drawable.map_line_blue));
                Bitmap bitmap = null;
                // One bitmap is added per point, so the texture list matches the route list in
                // length. Speed below 20 uses orange, 20 to 60 blue, above 60 green, and a missing
                // speed blue. The speed string must be an integer or parseInt throws.
                if (!StringUtils.isEmpty(lng.getCarSpeedValue())) {
                    int speed = Integer.parseInt(lng.getCarSpeedValue());
                    if (speed < 20) {
                        bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.map_line_orienge));
                    } else if (speed >= 20 && speed <= 60) {
                        bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.map_line_blue));
                    } else {
                        bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.map_line_green));
                    }
                } else {
                    bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.map_line_blue));
                }
                if (bitmap != null) {
                    bitmapDescriptorList.add(bitmap);
                }

            }

            RouteOption option = new RouteOption();

            if (mMapManager != null) {
                option.setNeedcorrect(true);
                option.setRouteData(lc);
                option.setColor(Color.BLUE);
                option.setStartIcon(R.drawable.map_record_start);
                option.setCarOnLineIcon(R.drawable.map_my_car);
                option.setBitmapDescriptorList(bitmapDescriptorList);
                mMapManager.drawRecordHistory(option);
            }
            // Closing the dialog is posted to the main looper so it runs on the UI thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GoloProgressDialog.dismissProgressDialog(context);
                }
            });
        }
    }

    /**
     * For each GPS point, finds the play sample within 5 time units of it. If none matches, a new
     * sample carries over the previous point's speed, or "0" for the first point. The chosen speed
     * is also written into the point's LcLatlng. Example: GPS times 100, 110, 130 and samples 98,
     * 112 match the first two points; 130 has no sample within 5, so it copies 112's speed.
     */
    public List<RecordPlay> getDFIndex(List<RecordPlayGps> playGps, List<RecordPlay> playData) {
        List<RecordPlay> da = new ArrayList<RecordPlay>();
        for (int i = 0; i < playGps.size(); i++) {
            RecordPlayGps gps = playGps.get(i);
            LcLatlng lng = gps.getPoint();
            String time = gps.getTime();
            RecordPlay data = getSingleData(time, playData);
            if (data == null) {
                data = new RecordPlay();
                if (i != 0) {
                    data.setCarSpeedValue(da.get(da.size() - 1).getCarSpeedValue());
                } else {
                    data.setCarSpeedValue("0");
                }
            }
            lng.setCarSpeedValue(data.getCarSpeedValue());
            da.add(data);
        }
        return da;
    }

    /**
     * Linear search that assumes samples are ordered by ascending time. It returns the first
     * sample within 5 units of time, and stops with null at the first sample later than that
     * window. Example: for time 100 with samples 90, 120, 101, the search stops at 120 and never
     * reaches 101. Samples with empty times are skipped, and both times must parse as ints.
     */
    public RecordPlay getSingleData(String time, List<RecordPlay> playData) {
        RecordPlay result = null;
        if (time == null || time.equals("null") || time.equals("")) {
            return null;
        }
        if (playData == null || playData.size() == 0) {
            return null;
        }
        for (int n = 0; n < playData.size(); n++) {
            RecordPlay data = playData.get(n);
            String time2 = data.getTime();
            if (StringUtils.isEmpty(time2)) {
                continue;
            }
            if (Math.abs(Integer.parseInt(time2) - Integer.parseInt(time)) <= 5) {
                result = data;
                break;
            } else if (Integer.parseInt(time2) > Integer.parseInt(time)) {
                result = null;
                break;
            }
        }
        return result;
    }

    /**
     * Loads the trip by id for the fetch path. An empty result, or an activity already finishing,
     * shows an error and closes the screen. Otherwise the first record is prepared by RecordLogic,
     * shown, and its track requested. getAddress is not rerun here, so the geocoded endpoints stay
     * as initParams left them.
     */
    public void getSingleData(String mileIds) {
        intefaces.getRecordData(mileIds, new HttpResponseEntityCallBack<List<RecordInfo>>() {
            @Override
            public void onResponse(int statusCode, int cmdCode, int errorCode, String message, List<RecordInfo> result) {
                if (statusCode == 4) {
                    if (result == null || result.size() <= 0 || RecordMapActivity.this.isFinishing()) {
                        Toast.makeText(context, R.string.erro_route,
                                Toast.LENGTH_SHORT).show();
                        GoloActivityManager.create().finishActivity();
                        return;
                    }
                    record = result.get(0);
                    RecordLogic.calcuateRecordInfo(record);
                    setFrameData();
                    setHead();
                    intefaces.getHistoryPlayInfo(serialNo, record.getTripId(), new callback());
                } else if (statusCode == 5) {
                    Toast.makeText(context, R.string.busi_order_detail_get_data_err,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    //hide delete
    private void hideAndDelete(final int type) {
        // type is 0 for delete, 1 for hide and 2 for unhide. The dialog is dismissed first in the
        // response, whatever the outcome.
        GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
        intefaces.hideOrDeleteTrip(serialNo, record.getTripId(), type + "",
                new HttpResponseEntityCallBack<String>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int errCode, String resultInfo, String path) {
                        GoloProgressDialog.dismissProgressDialog(context);
                        switch (stateCode) {
                            case 4:
                                if (!isFinishing()) {
                                    // cmdCode 0 is the delete reply: path "0" confirms, returns
                                    // result 100 and closes the screen; "201" does nothing; null
                                    // or "-1" reports failure.
                                    if (cmdCode == 0) {
                                        if (path != null
                                                && (!path.equals("-1")
                                                || path.equals("201") || path
                                                .equals("0"))) {

                                            if (path.equals("201")) {
                                            } else if (path.equals("0")) {
                                                Toast.makeText(
                                                        context,
                                                        getString(R.string.delete_ok),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                setResult(100);
                                                GoloActivityManager.create().finishActivity();
                                            }
                                        } else {
                                            Toast.makeText(
                                                    context,
                                                    getString(R.string.deleteFailed),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    //hide and show
                                    else if (cmdCode == 2) {
                                        // cmdCode 2 is the unhide reply: "0" clears hideFlag and
                                        // restores the hide icon.
                                        if ("0".equals(path)) {
                                            hideFlag = false;
                                            ((ImageView) title_right_layout.getChildAt(3)).setImageResource(com.renvenix.golo3.map.R.drawable.titlebar_hide_icon);
                                            Toast.makeText(context, getString(R.string.group_activity_string_cancel), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(
                                                    context,
                                                    getString(R.string.group_activity_string_cancel_fal),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Other cmdCodes are treated as the hide reply, with the
                                        // same path rules as delete. "0" sets hideFlag and shows
                                        // the cancel-hide icon.
                                        if (path != null
                                                && (!path.equals("-1")
                                                || path.equals("201") || path
                                                .equals("0"))) {

                                            if (path.equals("201")) {
                                            } else if (path.equals("0")) {
                                                Toast.makeText(context, getString(R.string.hide_sucess), Toast.LENGTH_SHORT).show();
                                                hideFlag = true;
                                                ((ImageView) title_right_layout.getChildAt(3)).setImageResource(com.renvenix.golo3.map.R.drawable.titlebar_hide_cancel_icon);
                                            }
                                        } else {
                                            Toast.makeText(context, getString(R.string.hide_fail),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                                break;
                        }
                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request helper and removes the listener added in onCreate, so RecordLogic
        // stops calling back into a destroyed activity.
        intefaces.destroy();
        recordLogic.removeListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onMarkerClick(int position, String str, LcLatlng type) {
        Button infoWindow = new Button(context);
        infoWindow.setBackgroundResource(R.color.white);
        // 设置字体颜色
        infoWindow.setTextColor(Color.parseColor("#000000"));
        infoWindow.setPadding(WindowUtils.dip2px(2), WindowUtils.dip2px(2), WindowUtils.dip2px(2), WindowUtils.dip2px(2));
        // 显示文本
        if (position == 0) {
            infoWindow.setText(DateUtil.getTimeByTimeStampMillis(record.getStartTime(), "MM-dd HH:mm", timeZone) + "\n"
                    + record.getDeparture());
            mMapManager.showWindow(type, infoWindow);

        } else {
            infoWindow.setText(DateUtil.getTimeByTimeStampMillis(record.getEndTime(), "MM-dd HH:mm", timeZone) + "\n"
                    + record.getDestination());
            mMapManager.showWindow(type, infoWindow);
        }

    }

    /**
     * 切换bottom个item
     */
    @Override
    public void onClick(int actionId) {
        // The menu is dismissed first. actionId is the item index set in showMenuOfLastLocation: 0
        // friend, 1 group, 2 Facebook, 3 Twitter, 4 phone contacts.
        menu.dismissShareMenu();
        switch (actionId) {
            case 0:
                sendGolo(0);
                break;
            case 1:
                sendGolo(1);
                break;

            case 2:
                Facebook.ShareParams fsp = new Facebook.ShareParams();
                try {
                    ShareSdkManager.shareUrlToFacebook(context, record.getDisPlayUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                Twitter.ShareParams tsp = new Twitter.ShareParams();
                // The tweet text fills the share template with departure, destination and the
                // trip's display URL.
                tsp.setText(String.format(getString(R.string.travel_share_message),
                        record.getDeparture(), record.getDestination(), record.getDisPlayUrl()));
                tsp.setImageUrl(getString(R.string.friends_share_pic_url));
                ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
                break;
            case 4:
                // Request code 200 comes back to onActivityResult with the chosen contacts.
                showActivityForResult(this, MobileSelectActivity.class, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Shares the trip to a golo friend (0) or a golo group (other).
     */
    public void sendGolo(int p) {
        if (p == 0) {
            //golo friends
            sendGoloFriend();
        } else {
            // golo groups
            Intent intent = new Intent(context, MyCarGroupActivity.class);
            intent.putExtra("flag", 17);
            intent.putExtra("type", "3");
            // Request code 100 comes back to onActivityResult; result code 100 with an "id" list
            // of groups sends the trip there.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Opens the recent chat list to forward the trip as a message.
     */
    public void sendGoloFriend() {
        try {
            ChatMessage chat = new ChatMessage();

            chat.setRoomType(MessageParameters.Type.single.name());
            chat.setSpeakerId(ApplicationConfig.getUserId());
            chat.setStatus(ChatMessage.STATUS.init.name());
            chat.setFlag(ChatMessage.FLAG.read.name());
            chat.setType(1);
            // The message time is shifted by the server time deviation, so it matches the server
            // clock.
            chat.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
            if (departure == null) {
                departure = "";
            }
            if (destination == null) {
                destination = "";
            }
            // userInfo is non-null here because the share menu that leads here opens only after it
            // is loaded.
            chat.setText(String.format(getString(R.string.sends_route), userInfo.getNick_name(), departure, destination));

            // The trip is attached as a "milestone" JSON object holding serial and trip id.
            // JSONException from put is caught and the forward is skipped.
            JSONObject jo = new JSONObject();
            jo.put("sn", serialNo);
            jo.put("id", record.getTripId());
            chat.putContentJsonObject("milestone", jo);

            Intent forwardIntent = new Intent(context, RecentlyChatActivity.class);
            forwardIntent.putExtra("forward", chat);
            startActivity(forwardIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the trip as a milestone message to the given groups.
     */
    public void sendGoloGroup(List<String> id) {

        if (departure == null) {
            departure = "";
        }
        if (destination == null) {
            destination = "";
        }
        String messageText = "";
        // When the trip's car belongs to another user, that user's nick name and a possessive
        // suffix go into the text; for the user's own trip the name is left empty.
        if(userInfo != null && !userInfo.getUser_id().equals(ApplicationConfig.getUserId())){
            messageText = String.format(getString(R.string.sends_route), userInfo.getNick_name() + getString(R.string.share_to_de), departure, destination);
        }else{
            messageText = String.format(getString(R.string.sends_route), "", departure, destination);
        }
        StringBuilder sb = new StringBuilder();
        for (String ids : id) {
            sb.append(ids).append(",");
        }
        // Removing the trailing comma needs at least one id; onActivityResult calls this only with
        // a non-empty list.
        sb.deleteCharAt(sb.length() - 1);

        SendMessageTask send = new SendMessageTask();

        try {
            send.sendMilestoneMessage(id, messageText,
                    record.getTripId(), serialNo, MessageParameters.Type.group, new SendTask.Callback() {
                        @Override
                        public void sendSuccessfully() {
                            // The success toast is posted with runOnUiThread so it runs on the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, getString(R.string.share_send_suc), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void sendFailed() {

                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void sureDialog(final int hideOrDe) {
        if (!isFinishing()) {
            // Unhiding (2) runs at once. Delete (0) and hide (1) wait for confirmation, with the
            // dialog title chosen by type.
            if (hideOrDe == 2) {
                hideAndDelete(hideOrDe);
            } else {
                SuggestedDialog dialog = new SuggestedDialog(context,
                        0,
                        new SuggestedDialog.DialogListener() {

                            @Override
                            public void onSumit(int lid) {
                                hideAndDelete(hideOrDe);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onClose() {
                            }
                        });
                dialog.show();
                if (hideOrDe == 0) {
                    dialog.setTitle(R.string.delete_record);
                } else {
                    dialog.setTitle(R.string.hide_record);
                }
                dialog.setCancelButton(R.string.cancle);
                dialog.setSubmitButton(R.string.maintenance_record_ok,
                        1);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Group picks arrive under request and result code 100; contact picks arrive under 200 and
        // are sent an SMS with the route text and display URL.
        if (requestCode == 100 && resultCode == 100) {
            List<String> id = (List<String>) data.getSerializableExtra("id");
            if (id != null && id.size() != 0) {
                sendGoloGroup(id);
            }
        } else if (requestCode == 200
                && resultCode == 200) {
            if (data != null) {
                List<MobileEntity> inviteList = (List<MobileEntity>) data
                        .getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
                GoloIntentManager.startPhoneMessege(this, inviteList, String.format(getString(R.string.sends_route), "", record.getDeparture(), record.getDestination()) + record.getDisPlayUrl());
            }
        }
    }

    // driver callback
    private class driverCallback implements HttpResponseEntityCallBack<RecordDriverList> {

        @Override
        public void onResponse(int stateCode, int cmdCode, int errCode, String resultInfo, RecordDriverList result) {
            switch (stateCode) {
                case 4:
                    if (result != null) {
                        RecordDriverList driverList = result;

                        if (driverList == null || isFinishing()) {
                            return;
                        }
                        driverData = driverList;
                        List<RecordDriver> data = driverList.getDriver();
                        int num = 0;
                        if (data != null && data.size() > 0) {
                            Iterator<RecordDriver> chk_it = data.iterator();
                            RecordDriver r;
                            while (chk_it.hasNext()) {
                                r = chk_it.next();
                                // Entries named emergency_gear_count and speeding_count are
                                // removed from the list before counting. driverData is the same
                                // object, so the detail screen gets the filtered list too.
                                if (r.getName().equals("emergency_gear_count") || r.getName().equals("speeding_count")) {
                                    chk_it.remove();
                                } else {
                                    num += r.getNum();
                                }
                            }
                            // No bad-behavior row is added when the remaining count is zero, or in
                            // experience mode when the trip has a red-packet amount.
                            if (num == 0 || (ApplicationConfig.isEXPERIENCE() && record.getAmount() != null)) {
                                return;
                            }
                            GoloLog.v("driverCallback", "driverCallback0000:" );

                            addToListView(RECORD_BAD_BEHAVIOR, num + "", getString(R.string.ci),
                                    getString(R.string.bad_behavior), RecordMapActivity.this.getResources().getColor(R.color.record_map_text_color),
                                    true, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //line callback
    private class callback implements HttpResponseEntityCallBack<RecordPlayList> {

        @Override
        public void onResponse(int stateCode, int cmdCode, int errCode, String resultInfo, RecordPlayList result) {
            switch (stateCode) {
                case 4:
                    // Only cmdCode 1 with a result counts as success. Speed samples are stored
                    // before showTripTrack so getDFIndex can use them. showTripTrack runs even
                    // without samples and handles a missing GPS list itself.
                    if (cmdCode == 1 && result != null && !isFinishing()) {
                        if (result.getRoutePlay() != null && !result.getRoutePlay().isEmpty()) {
                            playData = result.getRoutePlay();
                        } else {
                            Toast.makeText(context, getString(R.string.no_spedd_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                        showTripTrack(result);
                    } else {
                        Toast.makeText(context, getString(R.string.busi_order_detail_get_data_err),
                                Toast.LENGTH_SHORT).show();
                        GoloProgressDialog.dismissProgressDialog(context);
                    }
                    break;
                default:
                    // Any other state falls back to the current location and closes the loading
                    // dialog.
                    if (!isFinishing()) {
                        requestLocation();
                        GoloProgressDialog.dismissProgressDialog(context);
                    }
                    break;
            }
        }
    }
}
