/*
 * Shows a car's life footprint on a map: trip records for a time range are fetched through
 * LifeFootPrintLogic and drawn as up to 50 markers, and the range can be shared to chat friends,
 * car groups, Facebook, Twitter or phone contacts. The share extra picks one of two modes: a share
 * view whose fixed range comes from the date extra, or a normal view with a car picker and tabs
 * for preset ranges. Fields such as serialno, startTime, endTime, the first record's city and
 * nickName feed both the data request and the share text. shareUrl is rebuilt whenever the range
 * is reset. Location fixes recentre the map only while no footprint is drawn.
 */
package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.business.map.logic.LifeFootPrintLogic;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordPlayGps;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.GoloMarkerClickListener;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives marker taps from the map manager and share-menu taps from BottomMenu; view clicks
 * arrive through onClick(View), because initListener registers this activity on the map buttons.
 */
public class LifeFootPrintActivity extends GoloMapBaseActivity implements GoloMarkerClickListener,
        BottomMenu.CallBackListener {
    /**
     * Handled in onActivityResult, where on RESULT_OK the shareIds extra is read as a list of
     * strings.
     */
    public static final int REQUEST_CODE_FROM_LIFE_FOOT = 204;
    private static final String TAG = "LifeFootPrintActivity";
    /**
     * 请求码200
     */
    private final int SELECT_PHONE_REQUESTCODE = 200;
    /**
     * 获取成功
     */
    private final int WHAT_GET_PHONE_SUCCESS = 1;
    /**
     * position also works as the compass indicator: onMapNotNorth switches its background between
     * the north and point icons.
     */
    private ImageButton position, big, small;
    private TextView traffic;
    private LocationResult location;
    /**
     * Starts as an empty string rather than null because getShareLifeFootUrl calls getBytes on it
     * and getUserNameFromSerialNo skips empty values.
     */
    private String serialno = "";
    /**
     * True while a footprint is drawn; it keeps location fixes from moving the map off the
     * markers, and the locate button clears it.
     */
    private boolean isShowFootPrint = false;
    private LifeFootPrintLogic lifeFootPrintLogic;
    /**
     * Range bounds in seconds; they are multiplied by 1000 wherever dates are formatted, and sent
     * as decimal strings to the footprint request and the share URL.
     */
    private long startTime;
    private long endTime;
    /**
     * Taken from the first record of the latest non-empty result and read by seMessagetText, which
     * prefers the name and falls back to the number; an empty result does not clear them, so the
     * share text keeps the last city.
     */
    private String curDateCityNum;
    private String curDateCityName;
    private String message_text;
    /**
     * Filled by getUserNameFromSerialNo; while it is empty, sendGolo looks it up before sending
     * anything.
     */
    private String nickName;
    private CarWindow carWindow;
    private PagerSlidingTabStrip tabs;
    /**
     * Static but replaced in every onCreate before getShareLifeFootUrl uses it.
     */
    private static InterfaceDao interfaceDao;
    /**
     * Created on the thread that builds the activity, so the phone list read by the worker thread
     * in getLocalPhoneList is handed back here to close the dialog and open the contact picker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GoloLog.i("tag", "handleMessage", null);
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_PHONE_SUCCESS:
                    GoloProgressDialog.dismissProgressDialog(context);
                    // A null list closes the dialog and opens nothing.
                    if (msg.obj != null) {
                        List<MobileEntity> list = (List<MobileEntity>) msg.obj;
                        startPhoneActivity(list);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Share mode: only a share icon in the title, a fixed range from the date extra, and the
        // serial from the serialNo extra unless the test serial is configured.
        if (getIntent().hasExtra("share")) {
            addSubContentView(getString(R.string.foot_print_share), R.layout.life_foot_print_layout,
                    com.renvenix.golo3.map.R.drawable.titlebar_share_icon);
            if (ApplicationConfig.isTest) {
                serialno = ApplicationConfig.testSeriano;
            } else {
                serialno = getIntent().getStringExtra("serialNo");
            }

            // The date extra holds two values split at the comma: either yyyy-MM-dd strings
            // converted to seconds, or numbers such as 1000.0,2000.0, which give startTime 1000
            // and endTime 2000.
            String[] date = getIntent().getStringExtra("date").split(",");
            if (date[0].contains("-"))
            {
                startTime = DateUtil.getSecondByTimeStr(date[0], "yyyy-MM-dd");
                endTime = DateUtil.getSecondByTimeStr(date[1], "yyyy-MM-dd");
            } else {
                // Parsed as a double and then truncated, so a value like 1500.9 becomes 1500.
                startTime = (long) Double.parseDouble(date[0]);
                endTime = (long) Double.parseDouble(date[1]);
            }

            // In experience mode the single share icon is hidden.
            if (ApplicationConfig.isEXPERIENCE()) {
                title_right_layout.getChildAt(0).setVisibility(View.GONE);
            }
        } else {
            // Normal mode: three title icons, which rightClick maps by index 0, 1 and 2 to the
            // trip report, the often-go list and sharing.
            addSubContentView(getString(R.string.foot_print), R.layout.life_foot_print_layout,
                    com.renvenix.golo3.map.R.drawable.titlebar_bar_analysis_icon,
                    com.renvenix.golo3.map.R.drawable.titlebar_footoften_icon,
                    com.renvenix.golo3.map.R.drawable.titlebar_share_icon);
            // The default range matches tab 0 in getDat and ends at the current time in seconds.
            startTime = DateUtil.getBefore(6);
            endTime = System.currentTimeMillis() / 1000;

            carWindow = new CarWindow(context, carTitleName, layout_car, 3, 2);
            List<CarCord> carcordList = carWindow.getCarListByGoloType(3, 2);
            // The car picker header is turned visible and labelled with the current plate only
            // when more than one car is listed.
            if (carcordList != null && carcordList.size() > 1) {
                layout_car.setVisibility(View.VISIBLE);
                carTitleName.setText(carWindow.getCurrentCar().getMine_car_plate_num());
                carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.pull_down), null);
            }

            // Picking another car switches serialno, refreshes the nickname outside experience
            // mode, and reloads data for the tab chosen last.
            carWindow.setCallBack(new CarWindow.ItemCallBack() {
                @Override
                public void carItemClick(CarCord carCord, int type) {
                    serialno = carCord.getSerial_no();
                    if (!ApplicationConfig.isEXPERIENCE()) {
                        getUserNameFromSerialNo(serialno, 0, false);
                    }
                    // typeDate stays 0 until a tab is clicked, so a car change before any tab
                    // click reloads the default range.
                    getDat(typeDate);
                }
            });
            // In experience mode all three title icons are hidden.
            if (ApplicationConfig.isEXPERIENCE()) {
                title_right_layout.getChildAt(0).setVisibility(View.GONE);
                title_right_layout.getChildAt(1).setVisibility(View.GONE);
                title_right_layout.getChildAt(2).setVisibility(View.GONE);
            }
        }

        // Each tab click goes to getDat with the tab index.
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewTitle(R.array.life_foot_tab, new OnTabClickListener());

        // The logic object must exist before initListener runs, because initListener registers the
        // footprint result listener on it.
        lifeFootPrintLogic = LifeFootPrintLogic.getInstance(this);
        initView();
        setLocationEnable(true);
        initListener();
        requestLocation();

        // In normal mode the serial comes from the car picker's current car, or is empty when
        // there is none, and the user lookup and later requests use it; share mode hides the tabs
        // because its range is fixed.
        if (!getIntent().hasExtra("share")) {
            if (carWindow.getCurrentCar() != null) {
                if (ApplicationConfig.isTest) {
                    serialno = ApplicationConfig.testSeriano;
                } else {
                    serialno = carWindow.getCurrentCar().getSerial_no();
                }
            } else {
                serialno = "";
            }
        } else {
            tabs.setVisibility(View.GONE);
        }

        mMapManager.setGoloMarkerClickListener(this);

        // Created before getShareLifeFootUrl, which requests the share link through it.
        interfaceDao = new InterfaceDao();
        getShareLifeFootUrl();
        // Skipped in experience mode; an empty serial also makes the lookup do nothing.
        if (!ApplicationConfig.isEXPERIENCE()) {
            getUserNameFromSerialNo(serialno, 0, false);
        }
    }

    private void initView() {
        position = (ImageButton) findViewById(R.id.pos);
        big = (ImageButton) findViewById(R.id.big);
        small = (ImageButton) findViewById(R.id.small);
        traffic = (TextView) findViewById(R.id.traffic);
        // Traffic starts with the closed icon; onClick switches it on each tap.
        traffic.setBackgroundResource(R.drawable.map_traffic_close);
        findViewById(R.id.traffic_head).setVisibility(View.VISIBLE);
    }

    /**
     * Registers this activity on the map buttons, then sets up the location callback and the
     * footprint result callback.
     */
    private void initListener() {
        position.setOnClickListener(this);
        big.setOnClickListener(this);
        small.setOnClickListener(this);
        traffic.setOnClickListener(this);

        this.setOnLocationListener(new LocationResultCallback() {
            @Override
            public void onMapNotNorth(boolean isNorth) {
                // When isNorth is true the locate button shows the north icon, otherwise the point
                // icon.
                if (isNorth) {
                    position.setBackgroundResource(R.drawable.map_north);
                } else {
                    position.setBackgroundResource(R.drawable.map_poin);
                }
            }

            @Override
            public void onLocationResult(boolean status, LocationResult mResult) {
                // Failed fixes are ignored; a successful one is kept as a fallback position and
                // passed to the logic object.
                if (status) {
                    location = mResult;
                    lifeFootPrintLogic.setResult(mResult);
                    // Recentres only when no footprint is shown, so a fix never pulls the view
                    // away from drawn markers.
                    if (!isShowFootPrint) {
                        showLocation(mResult);
                    }
                    finishRequestLocation();
                }
            }

            // The first footprint load waits for the map: it shows the loading dialog and requests
            // type 0 with the current range and serial.
            @Override
            public void onMapLoadResult() {
                GoloProgressDialog.showProgressDialog(LifeFootPrintActivity.this,
                        com.renvenix.golo3.map.R.string.string_loading);
                lifeFootPrintLogic.getLifeFootData(0, startTime + "", endTime + "", serialno);
            }
        });

        lifeFootPrintLogic.setOnFootPrintResultListener(new LifeFootPrintLogic.onLifeFootPrintListener() {
            @Override
            public void getLifeFootData(int statusCode, int findType, List<RecordPlayGps> result) {
                // The dialog is closed before the isFinishing check, so it is dismissed even when
                // the screen is closing.
                GoloProgressDialog.dismissProgressDialog(context);

                if (!isFinishing()) {
                    // 将上次加载的城市全清除
                    if (mMapManager != null) {
                        // Markers from the previous range are removed first, so each result
                        // replaces what is on the map instead of adding to it.
                        mMapManager.clear();
                    }

                    if (result != null && result.size() != 0) {
                        List<RecordPlayGps> lifeData = result;
                        if (lifeData != null && lifeData.size() > 0) {
                            int size = lifeData.size();

                            // 存省份行政代号
                            curDateCityNum = lifeData.get(0).getCityNum();
                            curDateCityName = lifeData.get(0).getCityName();

                            List<LcLatlng> point = new ArrayList<LcLatlng>();
                            // Walks backwards from the last record and stops adding after 50
                            // markers; with 80 records, indexes 79 down to 30 get markers and 29
                            // down to 0 are skipped, although the loop still visits them.
                            for (int i = size - 1, count = 1; i >= 0; i--) {
                                if (count <= 50) {
                                    count++;
                                    RecordPlayGps gps = lifeData.get(i);

                                    MarkerOption option = new MarkerOption();
                                    option.setMarkerIcon(R.drawable.map_life_foot_icon);
                                    // The trip id is stored as the marker title, and onMarkerClick
                                    // passes it on as tripId.
                                    option.setTitle(gps.getMileID());
                                    option.setNeedcorrect(true);
                                    option.setAnchorX(0.5f);
                                    option.setAnchorY(0.5f);
                                    option.setMarkerPoint(gps.getPoint());

                                    mMapManager.addMarker(option);
                                    point.add(gps.getPoint());
                                }
                            }

                            // 足迹全程视野
                            if (point.size() > 0) {
                                mMapManager.autoZoom(true, point);
                            } else {
                                // 移动到当前位置
                                if (location != null && location.getLclatlng() != null) {
                                    mMapManager.moveToPoint(true, location.getLclatlng());
                                }
                            }
                        }
                        // isShowFootPrint follows whether the last result had records; an empty
                        // result also shows the no-footprint toast and leaves the cleared map.
                        isShowFootPrint = true;
                    } else {
                        isShowFootPrint = false;
                        Toast.makeText(context, getString(R.string.no_foot), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * 得到user信息
     *
     * @param sn
     */
    private void getUserNameFromSerialNo(String sn, final int shareType, final boolean isReQuery) {
        // Does nothing for an empty serial, so a requery from sendGolo sends nothing in that case
        // either.
        if (!StringUtils.isEmpty(sn)) {
            RecordIntefaces intefaces = new RecordIntefaces(context);
            intefaces.getUserInfo(sn, new HttpResponseEntityCallBack<UserInfo>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, UserInfo userInfo) {
                    // Only state codes 3 and 4 are handled: in 4 the nickname is taken from a
                    // non-null userInfo, in 3 it stays as it was. In both cases a requery rebuilds
                    // the text and sends to the chosen target.
                    switch (stateCode) {
                        case 3:
                            if (isReQuery) {
                                seMessagetText();
                                sendGoloMessage(shareType, nickName);
                            }
                            break;
                        case 4:
                            if (userInfo != null) {
                                nickName = userInfo.getNick_name();
                            }
                            if (isReQuery) {
                                seMessagetText();
                                sendGoloMessage(shareType, nickName);
                            }
                            break;
                    }
                }
            });
        }
    }

    // 记录当前选择的时间段
    int typeDate;

    /**
     * Resets the range for a tab index: 0, 1 and 2 set the start from DateUtil.getBefore with 6,
     * 14 and 29, and any other index keeps the old start. The end is always now in seconds. The
     * share URL is rebuilt for the new range before the footprint request goes out with the index
     * as its type.
     */
    public void getDat(int id) {
        typeDate = id;
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        switch (id) {
            case 0:
                startTime = DateUtil.getBefore(6);
                break;
            case 1:
                startTime = DateUtil.getBefore(14);
                break;
            case 2:
                startTime = DateUtil.getBefore(29);
                break;
        }

        endTime = System.currentTimeMillis() / 1000;
        getShareLifeFootUrl();
        lifeFootPrintLogic.getLifeFootData(id, startTime + "", endTime + "", serialno);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.renvenix.golo3.map.R.id.title_car:
                // Opens the car picker built in onCreate.
                carWindow.showPop();
                break;
            case R.id.pos:
                // Clearing the flag lets the next fix recentre on the user instead of the
                // footprint.
                isShowFootPrint = false;
                requestLocation();
                break;
            case R.id.big:
                setOnZoomInClicked();
                break;
            case R.id.small:
                setOnZoomOutClicked();
                break;
            case R.id.traffic:
                // The icon is chosen from the state before setOnTrafficClicked runs: if traffic is
                // enabled now, the closed icon is set.
                if (isTrafficEnable()) {
                    traffic.setBackgroundResource(R.drawable.map_traffic_close);
                } else {
                    traffic.setBackgroundResource(R.drawable.map_traffic_open);
                }
                setOnTrafficClicked();
                break;
        }
    }

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        // What an index means depends on the mode: share mode has only the share icon at 0, while
        // normal mode has the report, the often-go list and share at 0, 1 and 2.
        switch (index) {
            case 0:
                if (getIntent().hasExtra("share")) {
                    showShareMenu();
                    break;
                }
                // time is the current month as yyyy-MM. When DateUtil.comparTime returns 0 for it
                // against today's date string, the report gets the yyyy-MM of
                // DateUtil.getBeforMonth; otherwise it gets time. data is null in both cases.
                String time = DateUtil.getSimpleDateFormat("yyyy-MM", System.currentTimeMillis());
                Intent reportIntent = new Intent(context, TripReportActivity.class);
                if (0 == DateUtil.comparTime(time,
                        DateUtil.convertDateToString(new Date(System.currentTimeMillis())), "yyyy-MM")) {
                    reportIntent.putExtra("date", DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth()));
                    reportIntent.putExtra("data", (Serializable) null);
                } else {
                    reportIntent.putExtra("date", time);
                    reportIntent.putExtra("data", (Serializable) null);
                }
                // The report opens at page index 6 for the current serial.
                reportIntent.putExtra("pageIndex", 6);
                reportIntent.putExtra("sn", serialno);
                startActivity(reportIntent);
                break;
            case 1:
                // Only normal mode opens the often-go list for the current serial.
                if (!getIntent().hasExtra("share")) {
                    Intent intent = new Intent(this, LifeOftenGoListActivity.class);
                    intent.putExtra("FootPrint_SerialNo", serialno);
                    startActivity(intent);
                }
                break;
            case 2:
                showShareMenu();
                break;
        }
    }

    private BottomMenu mBottomMenu = null;
    private ArrayList<HashMap<String, Object>> itemList = null;

    /**
     * Builds the five-item share menu and anchors it to the title bar; each item id is 2130706432
     * plus its index, so golo friend is 2130706432 and phone contacts 2130706436, which matches
     * the cases in sendGoloMessage.
     */
    private void showShareMenu() {
        // ShareSDK is set up before any platform share.
        ShareSdkManager.getInstance().initSDK(context);

        mBottomMenu = new BottomMenu(this);
        itemList = new ArrayList<HashMap<String, Object>>();

        /**
         * 填充分享菜单内容
         */
        String menuString[] = {resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
                resources.getString(R.string.find_group_golo_text),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts)};
        int menuDrawables[] = {com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b};

        for (int i = 0; i < menuString.length; i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", menuDrawables[i]);
            itemList.add(map);
        }

        mBottomMenu.setCallBackListener(this);
        mBottomMenu.showShareMenu(itemList, title_right_layout, 3);
    }

    // 分享回调
    @Override
    public void onClick(int id) {
        // Closes the menu and builds the share text before sendGolo; id is one of the menu ids set
        // in showShareMenu.
        mBottomMenu.dismissShareMenu();
        seMessagetText();
        sendGolo(id);
    }

    public void sendGolo(int id) {
        // Without a nickname the share is put off: the user lookup runs with isReQuery true and
        // sends from its callback once it answers.
        if (StringUtils.isEmpty(nickName)) {
            getUserNameFromSerialNo(serialno, id, true);
        } else {
            seMessagetText();
            sendGoloMessage(id, nickName);
        }
    }

    /**
     * Picks the template: the city name if known, otherwise the city number in the across-city
     * text, otherwise the across-city text with an empty place. Each template gets the nickname
     * and the start and end dates as yyyy-MM-dd, formatted from the range in seconds.
     */
    public void seMessagetText() {
        if (!StringUtils.isEmpty(curDateCityName)) {
            message_text = String.format(resources.getString(R.string.share_webo_lifefoot_print_over_city), nickName,
                    DateUtil.getTimeByMillis(startTime * 1000, "yyyy-MM-dd"),
                    DateUtil.getTimeByMillis(endTime * 1000, "yyyy-MM-dd"), curDateCityName);
        } else if (!TextUtils.isEmpty(curDateCityNum)) {
            message_text = String.format(resources.getString(R.string.share_webo_lifefoot_print_across_city), nickName,
                    DateUtil.getTimeByMillis(startTime * 1000, "yyyy-MM-dd"),
                    DateUtil.getTimeByMillis(endTime * 1000, "yyyy-MM-dd"), curDateCityNum);
        }

        else {
            message_text = String.format(resources.getString(R.string.share_webo_lifefoot_print_across_city), nickName,
                    DateUtil.getTimeByMillis(startTime * 1000, "yyyy-MM-dd"),
                    DateUtil.getTimeByMillis(endTime * 1000, "yyyy-MM-dd"), "");
        }
    }

    /**
     * Dispatches on the menu id to friend chat, car group, Facebook link, Twitter text or the
     * phone contact flow; any other id does nothing.
     */
    public void sendGoloMessage(int id, String nickName) {
        switch (id) {
            case 2130706432:
                sendGoloFriend(nickName);
                break;
            // The car group screen receives the range as start,end seconds, the prepared text,
            // type 2 and flag 19.
            case 2130706433: {
                Intent intent = new Intent(context, MyCarGroupActivity.class);
                intent.putExtra("serialNo", serialno);
                intent.putExtra("flag", 19);
                intent.putExtra("date", startTime + "," + endTime);
                intent.putExtra("text", message_text);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            }
            case 2130706434:
                try {
                    // Facebook gets only the link in shareUrl; any exception shows the
                    // unavailable-client toast instead of escaping the tap.
                    ShareSdkManager.shareUrlToFacebook(context, shareUrl);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2130706435:
                // Twitter gets message_text plus the image from the friends_share_pic_url string
                // resource.
                Twitter.ShareParams tsp = new Twitter.ShareParams();
                tsp.setText(message_text);
                tsp.setImageUrl(getString(R.string.friends_share_pic_url));
                ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
                break;
            case 2130706436:
                // Contacts are read off the UI thread, and the SMS is composed after the picker
                // returns.
                getLocalPhoneList();
                break;
        }
    }

    /**
     * Builds a single-chat text message in init status from the current user, carrying the share
     * text and an itinerary JSON of range, serial and type 2, and passes it in the forward extra
     * to RecentlyChatActivity.
     */
    public void sendGoloFriend(String nickName) {
        try {
            ChatMessage message1 = new ChatMessage();
            message1.setRoomType(MessageParameters.Type.single.name());
            message1.setSpeakerId(ApplicationConfig.getUserId());
            message1.setStatus(ChatMessage.STATUS.init.name());
            message1.setFlag(ChatMessage.FLAG.read.name());
            message1.setType(1);
            message1.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
            message1.setText(message_text);

            JSONObject object = new JSONObject();
            // For startTime 1000 and endTime 2000 the date field is 1000,2000, the same form that
            // onCreate parses from the date extra.
            object.put("date", startTime + "," + endTime);
            object.put("sn", serialno);
            object.put("type", "2");

            message1.putContentJsonObject("itinerary", object);
            Intent forwardIntent = new Intent(context, RecentlyChatActivity.class);
            forwardIntent.putExtra("forward", message1);
            startActivity(forwardIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getLocalPhoneList() {
        // The dialog shown here is closed by mHandler when the worker posts its result.
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        final FriendsInterface friendsInterface = new FriendsInterface(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // readPhoneInfo runs on the new thread; its list, possibly null, travels as
                // msg.obj.
                List<MobileEntity> list = friendsInterface.readPhoneInfo();

                Message msg = new Message();
                msg.what = WHAT_GET_PHONE_SUCCESS;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void startPhoneActivity(List<MobileEntity> list) {
        // The contact list goes to MobileSelectActivity under FRIENDS_MOBILE_INVITE_SELECT;
        // onActivityResult reads the chosen entries under FRIENDS_MOBILE_INVITE_RESULT for
        // SELECT_PHONE_REQUESTCODE.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRIENDS_MOBILE_INVITE_SELECT", (Serializable) list);
        showActivityForResult(this, MobileSelectActivity.class, bundle, SELECT_PHONE_REQUESTCODE);
    }

    /**
     * 邀请好友
     *
     * @param list
     */
    public void givePhoneFriend(List<MobileEntity> list) {
        // Joins every number with a trailing semicolon, so numbers A and B give smsto:A;B; as the
        // recipient URI, and an empty list gives smsto: alone.
        String toPhoneNumbers = "";
        for (int i = 0; i < list.size(); i++) {
            MobileEntity mobileEntity = list.get(i);
            toPhoneNumbers += mobileEntity.getMobile() + ";";
        }

        Uri uri = Uri.parse("smsto:" + toPhoneNumbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        // The body fills the plain template with an empty name and the range dates, then appends
        // shareUrl.
        intent.putExtra("sms_body",
                String.format(getString(R.string.share_webo_lifefoot_print), "",
                        DateUtil.getTimeByMillis(startTime * 1000, "yyyy-MM-dd"),
                        DateUtil.getTimeByMillis(endTime * 1000, "yyyy-MM-dd"))
                        + shareUrl);
        startActivity(intent);
    }

    private void showChartAndWeibo(boolean isChart, String shareUrl, String sendMessage) {
    }

    /**
     * Forwards each tab click to getDat, where index 0, 1 or 2 picks the range.
     */
    private class OnTabClickListener implements PagerSlidingTabStrip.OnTabClickable {

        @Override
        public void tabClick(int id) {
            getDat(id);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_FROM_LIFE_FOOT: {
                    List<String> ids = (List<String>) data.getSerializableExtra("shareIds");

                    if (ids != null && ids.size() > 0) {
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (requestCode == SELECT_PHONE_REQUESTCODE && data != null) {
            List<MobileEntity> list = (List<MobileEntity>) data.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
            givePhoneFriend(list);
        }
    }

    /**
     * 获取所有要分享出去的群id
     *
     * @param groupIds
     * @return
     */
    public String getGroupIdsString(List<String> groupIds) {
        // Joins the ids with commas and then removes the final comma: a and b give a,b, and an
        // empty list gives an empty string.
        StringBuilder shareGroupIds = new StringBuilder();
        for (int i = 0; i < groupIds.size(); i++) {
            String id = groupIds.get(i);
            shareGroupIds.append(id).append(",");
        }
        if (shareGroupIds.length() > 0) {
            shareGroupIds.deleteCharAt(shareGroupIds.length() - 1);
        }
        return shareGroupIds.toString();
    }

    // 生命足迹分享URL
    private String shareUrl;

    private String getShareLifeFootUrl() {
        try {
            // Each parameter is the Base64 of its text with no line breaks; for example, startTime
            // 100 becomes MTAw.
            final String serial_no = Base64.encodeToString(serialno.getBytes(), Base64.NO_WRAP);
            final String start_time = Base64.encodeToString(String.valueOf(startTime).getBytes(), Base64.NO_WRAP);
            final String end_time = Base64.encodeToString(String.valueOf(endTime).getBytes(), Base64.NO_WRAP);
            String configId;
            // A Chinese language setting selects the CN config id; anything else selects the EN
            // one.
            if (LanguageUtils.getLanguage().equalsIgnoreCase("ZH")) {
                configId = InterfaceConfig.GET_SHARE_LIFE_FOOT_MONITOR_CN;
            } else {
                configId = InterfaceConfig.GET_SHARE_LIFE_FOOT_MONITOR_EN;
            }
            // shareUrl is set inside the callback: on success the config result gets & plus the
            // three encoded parameters appended, and on failure shareUrl is set to null.
            interfaceDao.requetConfigUrl(configId, new SearchCallBack() {

                public void searchActionSuccess(String result) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("serial_no", serial_no);
                    params.put("start_time", start_time);
                    params.put("end_time", end_time);
                    shareUrl = result + "&" + HttpParamsUtils.getParamsByMap(params);
                }

                public void searchActionFaile() {
                    shareUrl = null;
                }
            });
            return shareUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the activity pauses, the location listener is removed and any running location
        // request is ended.
        removeOnLocationListener();
        finishRequestLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMarkerClick(int position, String title, LcLatlng lat) {
        // Tapping a marker opens RecordMapActivity with flag 6 for that trip, using the marker
        // title that the result listener set to the mileID; experience mode ignores taps.
        if (!ApplicationConfig.isEXPERIENCE()) {
            Intent intent = new Intent(context, RecordMapActivity.class);
            intent.putExtra("serialNo", serialno);
            intent.putExtra("tripId", title);
            intent.putExtra("flag", "6");
            startActivity(intent);
        }
    }
}
