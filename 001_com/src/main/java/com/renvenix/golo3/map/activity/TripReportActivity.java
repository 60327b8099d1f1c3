/*
 * Shows monthly trip or reminder statistics as swipeable tabs, and lets the user pick another
 * month and share the current view. onCreate reads the launching intent to decide whether the
 * screen covers one device (serial number) or a car group. initParams then looks up the car's time
 * zone, and initView builds the tab titles, the pager adapter and the title bar. A picked month is
 * kept in date and pushed to every registered OnSelectMonthListen. Sharing runs from the bottom
 * menu through onClick(int) and shareOperate, which builds text and a JSON payload in
 * initMessgeParams; the group option finishes in onActivityResult, which reuses that payload.
 */
package com.renvenix.golo3.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.adapter.CarGroupRemindStatisticsFragmentAdapter;
import com.renvenix.golo3.adapter.ViewPagerStateFragmentAdapter;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.map.fragment.TripReportFragment;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行车报告
 */
public class TripReportActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener, BottomMenu.CallBackListener{
    /**
     * Request code for the group picker; onActivityResult matches it before sending the share to
     * the chosen groups.
     */
    private static final int REQ_SELECT_GROUP = 18;
    private ViewPagerStateFragmentAdapter<TripReportFragment> mAdapter = null;
    /**
     * Month shown on screen, first taken from the "date" extra and replaced when a month is
     * picked; it feeds the title text and the share payload.
     */
    public String date;
    public String serialNo;
    public String group_id;
    private BottomMenu mBottomMenu = null;
    private ArrayList<HashMap<String, Object>> itemList = null;
    /**
     * 0 means a single device, 1 a car group, 2 the single-device foot print page (pageIndex 6);
     * set in onCreate and forced to 0 in experience mode.
     */
    public int type = 0;
    /**
     * 5 builds the trip tabs and 4 the reminder tabs in initView; it defaults to 5 when the extra
     * is absent, and any other value leaves titles and the adapter unset.
     */
    public int dataType;
    /**
     * Created on the first registration; selectTime notifies the entries in the order they were
     * added.
     */
    private List<OnSelectMonthListen> onSelectMonthListens;
    /**
     * Tab shown now, updated by onPageSelected; pageIndex keeps the page requested by the intent
     * and does not change.
     */
    private int currentIndex = 0;
    private int pageIndex = 0;
    /**
     * Rebuilt on every share by initMessgeParams and read both by the forwarded ChatMessage and by
     * the group send in onActivityResult.
     */
    private JSONObject jsonObject;
    public String group_name;
    /**
     * Set only through its setter and read while building the foot print share text, where "1"
     * selects the single-city wording.
     */
    private String city_num;
    private String ordinary_city;
    private TextView shareText;
    private TextView titleText;
    /**
     * When true the title date loses its drop-down arrow and stops responding to clicks.
     */
    private boolean isShare = false;
    private String message_text;
    private String title;
    String[] titles;
    private String timeZone = null;
    /**
     * Filled asynchronously from the serial number, so it can still be null when share text is
     * formatted.
     */
    private String nickName;
    /**
     * Filled from the "data" extra only when a serial number is given or in experience mode.
     */
    public List<RecordInfo> currentData;
    private Intent intent;

    public String getOrdinary_city() {
        return ordinary_city;
    }

    public void setOrdinary_city(String ordinary_city) {
        this.ordinary_city = ordinary_city;
    }

    public String getCity_num() {
        return city_num;
    }

    public void setCity_num(String city_num) {
        this.city_num = city_num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ShareSDK is initialised first so the Facebook and Twitter options work later from the
        // share menu.
        super.onCreate(savedInstanceState);
        ShareSdkManager.getInstance().initSDK(context);
        intent = getIntent();
        date = intent.getStringExtra("date");
        pageIndex = intent.getIntExtra("pageIndex", 0);
        // A non-empty "sn" extra marks a single device; for example sn present with pageIndex 6
        // gives type 2, sn present with pageIndex 2 gives type 0, and no sn gives type 1 with
        // group id and name read instead.
        if(intent.hasExtra("sn") && !StringUtils.isEmpty(intent.getStringExtra("sn"))){
            if(pageIndex == 6){
                type = 2;
            }else{
                type = 0;
            }
            serialNo = intent.getStringExtra("sn");
            currentData = (List<RecordInfo>) intent.getSerializableExtra("data");
        }else{
            type = 1;
            group_id = intent.getStringExtra("group_id");
            group_name = intent.getStringExtra("group_name");
        }
        dataType = intent.getIntExtra("type", 5);
        isShare = intent.getBooleanExtra("share", false);
        // Must run before initView, because initView formats the title date with the time zone
        // found here.
        initParams();
        // Experience mode overrides the branch above, so it always shows the full single-device
        // tab set and its preset data.
        if(ApplicationConfig.isEXPERIENCE()){
            type = 0;
            currentData = (List<RecordInfo>) intent.getSerializableExtra("data");
        }
        initView();
        if (!ApplicationConfig.isEXPERIENCE()) {
            // getUserNameFromSerialNo ignores an empty serial number, which is the case in group
            // mode.
            getUserNameFromSerialNo(serialNo);
        }
    }

    private void initParams() {
        // When no current car exists timeZone stays null and is passed as null to the date
        // formatter.
        CarCord carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        if(carCord!=null){
            timeZone = TimeZoneLogic.getInstance(context).getTimeZone(carCord.getMine_car_id());
        }

    }

    private void initView() {
        if (dataType == 5) {
            // Type 0 takes the tab titles from resources, type 1 uses three fixed tabs and type 2
            // a single foot print tab.
            if (type == 0) {
                titles = resources.getStringArray(R.array.trip_report_tabs);
            }else if(type == 1){
                titles = new String[]{getString(R.string.trip_time),getString(R.string.trip_mileage),getString(R.string.trip_speed)};
            }else if(type==2){
                titles = new String[]{getString(R.string.foot_print)};
            }
            mAdapter = new ViewPagerStateFragmentAdapter<TripReportFragment>(
                    getSupportFragmentManager(), TripReportFragment.class, titles);
            initSlidableFragment(R.string.car_group_statistics, mAdapter,
                    new int[]{com.renvenix.golo3.map.R.drawable.titlebar_share_icon});
            // The foot print view has one page, so the tab strip is hidden and page 0 is opened
            // whatever pageIndex was.
            if(type == 2){
                setTabVisible(false);
                getPagerView().setOffscreenPageLimit(0);
                setCurrentPoint(0);
                title = getString(R.string.foot_print) + getString(R.string.car_group_statistics);
            }else{
                // Keeps up to five neighbouring pages alive so switching tabs does not rebuild
                // their fragments.
                getPagerView().setOffscreenPageLimit(5);
                setCurrentPoint(pageIndex);
                currentIndex = pageIndex;
                if(type == 0){
                    title = getString(R.string.trip_report);
                }else{
                    title = getString(R.string.group_record) + getString(R.string.share_car_report);
                }

            }
            setOnPageChangeListener(this);
            title = getString(R.string.group_record);
        }else if(dataType == 4){
            // Reminder statistics use their own adapter built from the alarm tab titles rather
            // than TripReportFragment pages.
            titles = resources.getStringArray(R.array.alarm_tabs);
            CarGroupRemindStatisticsFragmentAdapter carGroupRemindStatisticsFragmentAdapter = new CarGroupRemindStatisticsFragmentAdapter(getSupportFragmentManager(),TripReportActivity.this,titles);
            initSlidableFragment(R.string.car_group_statistics,carGroupRemindStatisticsFragmentAdapter,
                    new int[]{com.renvenix.golo3.map.R.drawable.titlebar_share_icon});
            getPagerView().setOffscreenPageLimit(4);
            setCurrentPoint(pageIndex);
            currentIndex = pageIndex;
            setOnPageChangeListener(this);
            title = getString(R.string.remind);
        }
        layout_car.setVisibility(View.VISIBLE);
        // Hides the first right-hand title icon, the one rightClick treats as share, so experience
        // mode cannot share.
        if(ApplicationConfig.isEXPERIENCE()){
            title_right_layout.getChildAt(0).setVisibility(View.GONE);
        }
        // This text is also read back by selectTime as the picker's starting value.
        carTitleName.setText(DateUtil.formatInternailYMD(date, true,timeZone));
        if(!ApplicationConfig.isEXPERIENCE()){
            carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    resources.getDrawable(R.drawable.pull_down), null);
        }
        // Opened from a shared message: the date is fixed and the message text comes from the
        // "text" extra.
        if(isShare){
            carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            carTitleName.setClickable(false);
            message_text = intent.getStringExtra("text");
        }

    }

    /**
     * 获取昵称不用传车机状态
     * @param serialNo
     */
    private void getUserNameFromSerialNo(String serialNo) {
        if(!StringUtils.isEmpty(serialNo)) {
            new RecordIntefaces(context).getUserInfo(serialNo, new HttpResponseEntityCallBack<UserInfo>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, UserInfo result) {
                    // Only state code 4 stores the nickname; any other state leaves it unchanged
                    // and onClick(int) will try again.
                    switch (stateCode) {
                        case 4:
                            if (result != null) {
                                nickName = result.getNick_name();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the title date opens the month picker.
            case com.renvenix.golo3.map.R.id.title_car:
                selectTime();
                break;
            default:
                break;
        }
    }

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        switch (index) {
            case 0:
                //分享
                showShareMenu(title_layout);
                break;
            default:
                break;
        }
    }

    /**
     * 底部菜单
     *
     * @param title_right_layout
     */
    private void showShareMenu(View title_right_layout) {
        mBottomMenu = new BottomMenu(this);
        itemList = new ArrayList<HashMap<String, Object>>();
        String menuString[] = new String[]{resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
                resources.getString(R.string.find_group_golo_text), resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter)};
        final int mCameraMenuDrawables[] = new int[]{com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group, com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b};
        // Each item id is the same base number plus its index, so friend, group, Facebook and
        // Twitter get base, base+1, base+2 and base+3; shareOperate switches on exactly these
        // values, so both arrays and that switch must stay aligned.
        for (int i = 0; i < menuString.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", mCameraMenuDrawables[i]);
            itemList.add(map);
        }
        // Item taps come back to this activity through onClick(int).
        mBottomMenu.setCallBackListener(this);
        mBottomMenu.showShareMenu(itemList, title_right_layout,3);
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        // Month picking is disabled in experience mode.
        if(!ApplicationConfig.isEXPERIENCE()){
            String currentTime = carTitleName.getText().toString();
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnConfrimListen() {
                @Override
                public void handlerTime(String dateStr) {
                    // Compares the picked date with today at year-month precision; a result of 1
                    // shows the date-not-accepted toast and 0 the no-statistics toast, and only
                    // any other result accepts the month.
                    int compar = DateUtil.comparTime(dateStr, DateUtil.convertDateToString(new Date(System.currentTimeMillis())), "yyyy-MM");
                    if(compar==1){
                        Toast.makeText(context, getString(R.string.date_not_accord), Toast.LENGTH_SHORT).show();
                    }else if(compar==0){
                        Toast.makeText(context, getString(R.string.no_statistics), Toast.LENGTH_SHORT).show();
                    }else{
                        // date is updated before listeners run, so anything reading it during a
                        // callback sees the new month.
                        date = dateStr;
                        carTitleName.setText(DateUtil.formatInternailYMD(dateStr, true,timeZone));
                        if(onSelectMonthListens!=null){
                            for(OnSelectMonthListen onSelectMonthListen:onSelectMonthListens){
                                onSelectMonthListen.onSelectMonth(dateStr);
                            }
                        }
                    }
                }
            }, currentTime, "day");
            timePickerDialog.show();

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int index) {
        // The share payload records this index so the receiver can open the same tab.
        currentIndex = index;
    }

    @Override
    public void onClick(int id) {
        // If the nickname lookup from onCreate has not filled nickName yet, it is fetched again
        // first; shareOperate runs inside the callback whatever the state code, so sharing still
        // goes ahead with a missing nickname.
        if(StringUtils.isEmpty(nickName) && !StringUtils.isEmpty(serialNo)){
            new RecordIntefaces(context).getUserInfo(serialNo, new HttpResponseEntityCallBack<UserInfo>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, UserInfo result) {
                    switch (stateCode) {
                        case 4:
                            if (result != null) {
                                nickName = result.getNick_name();
                            }
                            break;
                        default:
                            break;
                    }
                    shareOperate(id);
                }
            });

        }else{
            shareOperate(id);
        }

    }

    private void shareOperate(int id) {
        // The menu is dismissed before the screen is captured for the image-based shares.
        mBottomMenu.dismissShareMenu();
        // Rebuilds jsonObject and message_text for the current month and tab before any option
        // uses them.
        initMessgeParams();
        String imagePath = ShareSdkManager.getInstance().captureScreenPicPath(frameLayout);
        message_text = getString(R.string.business_share_info, getString(R.string.trip_report));
        Intent intent;
        switch (id) {
            case 2130706432:
                /**
                 *  GOLO转发
                 */
                ChatMessage chatMessage = null;
                // The foot print page and trip tabs both use the "trip_report" tag; reminder
                // statistics use "remind_share".
                if(dataType==5&&pageIndex==6){
                     chatMessage = new ChatMessage(message_text, jsonObject,"trip_report");
                }else{
                     chatMessage = new ChatMessage(message_text, jsonObject,dataType==5?"trip_report":"remind_share" );

                }

                intent = new Intent(context, RecentlyChatActivity.class);
                intent.putExtra("forward", chatMessage);
                startActivity(intent);
                break;
            case 2130706433:
                //GOLO群
                intent = new Intent(context,MyCarGroupActivity.class);
                intent.putExtra("flag", 19);
                startActivityForResult(intent, REQ_SELECT_GROUP);
                break;
            case 2130706434:
                //facebook
                try {
                    ShareSdkManager.sharePicToFacebook(context,imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2130706435:
                //twitter
                Twitter.ShareParams tsp=new Twitter.ShareParams();
                tsp.setText(message_text);
                tsp.setImagePath(imagePath);
                ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
                break;
            default:
                break;

        }

    }


    public static interface OnSelectMonthListen {
        /**
         * 选定日期后操作
         * @param dateStr
         */
        public void onSelectMonth(String dateStr);
    }

    /**
     * Registrations are only added, never removed, and the same listener added twice is notified
     * twice.
     */
    public void setOnSelectMonthListen(OnSelectMonthListen onSelectMonthListen){
        if(onSelectMonthListens==null){
            onSelectMonthListens = new ArrayList<>();
        }
        onSelectMonthListens.add(onSelectMonthListen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers do nothing; an empty or missing list of group ids sends nothing.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case REQ_SELECT_GROUP:
                    List<String> shareToGroup = (List<String>) data.getSerializableExtra("shareIds");
                    if(shareToGroup!=null&&shareToGroup.size()>0){
                        SendMessageTask sendTask = new SendMessageTask();
                        try {
                            // Send errors are only printed; the tag again depends on dataType as
                            // in the golo forward.
                            sendTask.sendCustomTextMessage(shareToGroup,message_text,MessageParameters.Type.group,jsonObject,dataType==5?"trip_report":"remind_share",callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    SendTask.Callback callback = new SendTask.Callback() {

        public void sendSuccessfully(final String data) {

        }

        @Override
        public void sendSuccessfully() {
            // Posted with runOnUiThread so the success toast shows on the main thread whichever
            // thread reports success.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.share_send_suc, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void sendFailed() {
        }
    };

    private void initMessgeParams() {
        // A fresh object each time, so values from an earlier share or tab never carry over.
        jsonObject = new JSONObject();
        try {
            if(dataType==5){
                if(pageIndex==6){
                    // Foot print wording: city_num "1" uses the single-city text with the city
                    // name, a non-empty ordinary city uses the multi-city text with the city
                    // count, and otherwise the count is left empty.
                    if(!StringUtils.isEmpty(getCity_num())&&Integer.parseInt(getCity_num())==1){
                        message_text = String.format(resources.getString(R.string.trip_report_foot_over_city_share_info),nickName,date,getOrdinary_city());
                    }else if(!TextUtils.isEmpty(getOrdinary_city())){
                        message_text = String.format(resources.getString(R.string.trip_report_foot_across_city_share_info),nickName,date,getCity_num());
                    }else{
                        message_text = String.format(resources.getString(R.string.trip_report_foot_across_city_share_info),nickName,date,"");
                    }
                    // Foot print payloads always carry page 6 and an empty group id, unlike the
                    // tab pages below.
                    jsonObject.put("pageIndex",6);
                    jsonObject.put("group_id", "");
                }else{
                    // Single devices are named by nickname and groups by group name; the tab is
                    // taken from currentIndex.
                    message_text = String.format(resources.getString(R.string.trip_report_share_info),type==0?nickName:group_name,date);
                    jsonObject.put("pageIndex",currentIndex);
                    jsonObject.put("group_id", group_id);
                }
                jsonObject.put("month",date);
                jsonObject.put("serialNo", serialNo);
            }else if(dataType == 4){
                // Reminder text prefers the group name and falls back to the nickname; this
                // payload carries no serial number.
                message_text = String.format(resources.getString(R.string.remind_report_share_info),StringUtils.isEmpty(group_name)?nickName:group_name,date);
                jsonObject.put("pageIndex",currentIndex);
                jsonObject.put("group_id", group_id);
                jsonObject.put("month",date);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
