package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.event.Notifications;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.message.widget.NotifyDialog;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.o2o.logic.ShopsLogic;
import com.renvenix.golo3.business.pull.NewDataLogic;
import com.renvenix.golo3.business.push.BasePushMsg;
import com.renvenix.golo3.business.push.GroupNewDataLogic;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleRecordsActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.friends.activity.QRScanActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.mine.interfaces.AboutSoftwareInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.fragment.DrivingFragment;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageDeal;
import com.renvenix.golo3.message.view.ChooseTargetActivity;
import com.renvenix.golo3.message.view.LittleHelpActivity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.receiver.WIFIConnectionReceiver;
import com.renvenix.golo3.setting.activity.UpdateManager;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.utils.LocaleManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.widget.LcResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatRoom;

/**
 * 主页面.
 */

public class GoloMainActivity extends BaseActivity implements PropertyListener, BottomMenu.CallBackListener {
    /** 底部栏按钮 **/
    private LinearLayout bottomLayout;
    private int currenClick = -1;
    private int text_color, text_select_color;

    private CarCord curCarCord;
    /** 底部栏按钮主页 **/
    private Fragment indexMainFragment;
    /** 底部栏按钮车联网 **/
    private DrivingFragment drivingMainFragment;
    /** 底部栏按钮消息 **/
    private MessageMainFragment messageMainFragment;
    /** 底部栏按钮发现 */
    private FindMainFragment findMainFragment;
    /** 底部栏按钮我的 */
    private MineMainFragment mineMainFragment;

    private UserInfoManager userInfoManager;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private UnReadMsg unReadMsg;
    private VehicleLogic vehicleLogic;

    private TypedArray drawables, drawableSelects, strs;
    private int size;
    private boolean isLogin;
    private boolean isQueryedCar;
    private CarWindow window;
    private boolean isupdateip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        userInfoManager = Singlton.getInstance(UserInfoManager.class);
        userInfoManager.addListener(this, 2, 3);
        isLogin = userInfoManager.checkIsLogin();
        // A login kept from the last run connects to the chat, as a new login does (event 2).
        if (isLogin) {
            MessageDeal.getInstance();
            startService(new Intent(this, GoloMessageService.class).setAction("action_login"));
        }

        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        vehicleLogic.addEventListener(vehicleLogicListener, 4, 9, 41);
        // The right title button depends on state: the login icon when logged out, the add-car
        // icon when there are no cars, the records icon otherwise.
        if (isLogin) {
            if(vehicleLogic.getcarCordList() == null || vehicleLogic.getcarCordList().isEmpty()){
                resetTitleRightMenu(R.drawable.titlebar_add_icon);
            }else{
                resetTitleRightMenu(R.drawable.titlebar_record_car_icon);
            }
        } else {
            resetTitleRightMenu(R.drawable.titlebar_login_icon);
        }
        // 初始化相应的单位标准
        UnitUtils.initUserStandard(userInfoManager);

        Notifications.getInstance().cancelNoti();
        // 监听网络改变：连上车辆WiFi时查询设备的来电拒接状态
        WIFIConnectionReceiver.register();
        
        unReadMsg = Singlton.getInstance(UnReadMsg.class);
        // Events 153, 255 and 148 from UnReadMsg, 2 and 3 from UserInfoManager, and 4097 from
        // CommonInfoManager are delivered to onMessageReceive.
        unReadMsg.addListener(this, 153, 255, 148);
        Singlton.getInstance(CommonInfoManager.class).addListener(this, 4097);

        fragmentManager = getSupportFragmentManager();
        // The activity is locked to portrait here; the driving tab switches layouts by itself
        // through onOrientationChanged rather than through a configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        myOrientationListener = new MyOrientationDetector(this);

        checkMinidiagUpdate();
        checkLocaleUpdate();
        checkGoloUpdate();
    }

    private void checkGoloUpdate() {
        if (Utils.isNetworkAccessiable(this)) {
                AboutSoftwareInterface chackUpdata = new AboutSoftwareInterface(GoloMainActivity.this);
                String updateistestString = ApplicationConfig.PRIVATEBETAUPDATE;
                String version = "0.0.0";
            // If the package lookup fails the version stays "0.0.0", which still goes to the
            // update check.
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
                String language = LanguageUtils.getLanguage();
                chackUpdata.checkUpdate(version, language,ApplicationConfig.APP_ID,
                        updateistestString, new HttpResponseEntityCallBack<UpdateInfo>() {
                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg,
                                    UpdateInfo updateinfo) {
                                // A download starts only for stateCode 4, code 0 and a non-null
                                // UpdateInfo; any other response is ignored.
                                if ((stateCode == 4) && code == 0 && updateinfo != null) {
                                    UpdateManager um = new UpdateManager(GoloMainActivity.this, updateinfo);
                                    um.startDownload();
                                }
                            }
                        });
            } else {
                Toast.makeText(GoloMainActivity.this, com.renvenix.oversea.golo3.R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);//必须调用此方法
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A "type" extra selects the tab and closes every other activity first; the bundle is
            // passed on so tab 1 can use it as fragment arguments. Room extras then open the
            // matching chat above the main screen.
            if (bundle != null && bundle.containsKey("type")) {
                GoloActivityManager.create().finishOthersActivity(GoloMainActivity.class);
                setCurrentClick(bundle.getInt("type"), bundle);
                if(bundle.containsKey("room_id") && bundle.containsKey("room_type")){
                    if(MessageParameters.LITTLE_HELP_MSG.equals(bundle.getString("room_id"))){
                        Intent assistant = new Intent(context, LittleHelpActivity.class);
                        context.startActivity(assistant);
                    }else if(MessageParameters.GOLO_GROUP.equals(bundle.getString("room_id"))){
                        String name = context.getString(com.renvenix.oversea.golo3.R.string.golo_group);
                        Intent intent_message = new Intent(context, MessageActivity.class);
                        ChatRoom room = new ChatRoom(MessageParameters.GOLO_GROUP, name, MessageParameters.Type.single);
                        intent_message.putExtra("ChatRoom", room);
                        intent_message.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                        intent_message.putExtra("Conversation", "Conversation");
                        context.startActivity(intent_message);
                    }else if(MessageParameters.GOLO_NEWS.equals(bundle.getString("room_id"))){
                        String name = context.getString(com.renvenix.oversea.golo3.R.string.golo_news);
                        Intent intent_message = new Intent(context, MessageActivity.class);
                        ChatRoom room = new ChatRoom(MessageParameters.GOLO_NEWS, name, MessageParameters.Type.single);
                        intent_message.putExtra("ChatRoom", room);
                        intent_message.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                        intent_message.putExtra("Conversation", "Conversation");
                        context.startActivity(intent_message);
                    }else{
                        // For other rooms the title falls back to the room id when the roster or
                        // group is unknown.
                        String name = bundle.getString("room_id");
                        Intent intent_message = new Intent(context, MessageActivity.class);
                        if(MessageParameters.Type.single.name().equals(bundle.getString("room_type"))){
                            if(MessageContent.getRoster(bundle.getString("room_id")) == null){
                                intent_message.putExtra("Roles", MessageContent.ROSTER_STRANGER);
                            }else{
                                intent_message.putExtra("Roles", MessageContent.getRoster(bundle.getString("room_id")).getRoster_roles());
                                name = MessageContent.getRoster(bundle.getString("room_id")).getNick_name();
                            }
                        }else{
                            if(MessageContent.getGroup(bundle.getString("room_id")) == null){
                                intent_message.putExtra("Roles", MessageContent.ROSTER_GROUP);
                            }else{
                                name = MessageContent.getGroup(bundle.getString("room_id")).getGroup_name();
                                // Group type 2 opens with car-group roles; any other group type
                                // uses the plain group roles.
                                if(MessageContent.getGroup(bundle.getString("room_id")).getType() == 2){
                                    intent_message.putExtra("Roles", MessageContent.ROSTER_CAR_GROUP);
                                }else{
                                    intent_message.putExtra("Roles", MessageContent.ROSTER_GROUP);
                                }
                            }
                        }
                        // room_type must be the name of a MessageParameters.Type constant; valueOf
                        // throws IllegalArgumentException for any other string, and a missing
                        // value throws a NullPointerException.
                        ChatRoom room = new ChatRoom(bundle.getString("room_id"), name, MessageParameters.Type.valueOf(bundle.getString("room_type")));
                        intent_message.putExtra("ChatRoom", room);
                        intent_message.putExtra("Conversation", "Conversation");
                        context.startActivity(intent_message);
                    }
                }
            }
        }
    }

    /**
     * Not calling super means the fragment manager's state is not saved, so a recreated activity
     * starts with no restored fragments and the fields below begin null. This is also why commits
     * here use commitAllowingStateLoss.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private long firstTime = System.currentTimeMillis();

    @Override
    protected void onPause() {
        // Leaving the screen restores the portrait layout, with title and bottom bar visible, so a
        // later resume does not start in landscape full screen.
        if (myOrientationListener != null) {
            myOrientationListener.disable();
        }
        bottomLayout.setVisibility(View.VISIBLE);
        setTitleVisiable(true);
        mIsLand = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin) {
            Singlton.getInstance(GroupNewDataLogic.class).requestMyCarGroupNewData();
            if (!isQueryedCar) {
                vehicleLogic.getcarCordList();
                isQueryedCar = true;
            }
            
            if(shopsInterface == null){
                shopsInterface = new ShopsInterface(this);
            }
            shopsInterface.getAttentionShopList(new HttpResponseEntityCallBack<List<BaseShopEntity>>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, final List<BaseShopEntity> result) {
                    if (stateCode == 4 && code == 0 && result != null) {
                        ThreadPoolManager.getInstance(GoloMainActivity.class.getName()).startTaskThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!Thread.currentThread().isInterrupted()) {
                                    ShopsLogic.updateList(result);
                                }
                            }
                        });
                    }
                }
            });
        }
        // Reset on every resume so that the first landscape turn on the driving tab keeps the
        // portrait layout; see onOrientationChanged.
        mIsCarOnline = true;
        if (!isLogin) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            GoloLog.v("MyOrientationDetector ", "onOrientationChanged555555:");
            bottomLayout.setVisibility(View.VISIBLE);
            setTitleVisiable(true);
            mIsLand = false;
        }
        // Tabs 1, 2 and 4 need a login; when logged out they fall back to tab 0. On first resume
        // currenClick is still -1, which also maps to tab 0.
        if (currenClick == 1 || currenClick == 2 || currenClick == 4) {
            if (!isLogin) {
                setCurrentClick(0);
            } else {
                setCurrentClick(currenClick);
            }
        } else {

            setCurrentClick(currenClick == -1 ? 0 : currenClick);
        }
        
        Singlton.getInstance(NewDataLogic.class).getNewData(null);
    }

    @SuppressLint({ "InflateParams", "Recycle" })
    private void initViews() {
        initView(R.string.app_name, com.renvenix.oversea.golo3.R.layout.golo_activity_main, R.drawable.titlebar_login_icon);

        text_color = resources.getColor(com.renvenix.oversea.golo3.R.color.main_menu_bottom_text_color);
        text_select_color = resources.getColor(R.color.green_text_color);
        strs = resources.obtainTypedArray(com.renvenix.oversea.golo3.R.array.main_bottom_menu);
        drawables = resources.obtainTypedArray(com.renvenix.oversea.golo3.R.array.main_bottom_menu_drawable_noselected);
        drawableSelects = resources.obtainTypedArray(com.renvenix.oversea.golo3.R.array.main_bottom_menu_drawable_selected);

        findViewById(R.id.title_back_image).setVisibility(View.GONE);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        size = strs.length();
        // Bottom tabs are built from the main_bottom_menu array. The tag on each child is its
        // array index, which is the tab index used by setCurrentClick, strs, drawables and
        // drawableSelects, so the three arrays must have the same length and order.
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(com.renvenix.oversea.golo3.R.layout.single_bottom_layout, null);
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(strs.getResourceId(i, 0));
            textView.setTextColor(text_color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.sp_12));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawables.getResourceId(i, 0), 0, 0);

            bottomLayout.addView(view, layoutParams);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already current does nothing only for tabs 1 and 3;
                    // every other tab, or a different tab, runs setCurrentClick again.
                    if (currenClick != (Integer) v.getTag() || (currenClick != 1 && currenClick != 3)) {
                        setCurrentClick((Integer) v.getTag());
                        // 判断当前蓝牙是否连接，不连接则自动连接
                        if (curCarCord != null && BluetoothChatService.outputStream == null
                                && (currenClick == 0 || currenClick == 1)) {
                            String serial_no = curCarCord.getSerial_no();
                            if (DiagnoseUtils.getGoloType(serial_no) == 5) {
                                checkBluetoothConnect();
                            }
                        }
                    }
                }
            });

            int dp_8 = (int) resources.getDimension(R.dimen.dp_8);
            FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(dp_8, dp_8);
            // The negative right margin moves the dot (text2) to the right of the centred icon;
            // the count badge below is moved slightly further.
            layout_params.setMargins(0, (int) resources.getDimension(R.dimen.dp_7), -(int) resources.getDimension(R.dimen.dp_18), 0);
            layout_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            ((View) view.findViewById(android.R.id.text2)).setLayoutParams(layout_params);

            layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layout_params.setMargins(0, (int) resources.getDimension(R.dimen.dp_1), -(int) resources.getDimension(R.dimen.dp_20), 0);
            layout_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            ((View) view.findViewById(com.renvenix.oversea.golo3.R.id.new_msg_count_text)).setLayoutParams(layout_params);
        }
    }

    private void setCurrentClick(int index, Bundle... bundle) {
        if (isLogin) {

            if (isQueryedCar) {

                setCarWindow();
                setDrivingTabVis();
            }

        } else {
            // Logged out: child 1 is the driving tab and is always hidden. The home fragment is
            // removed together with the car so that it is rebuilt with no car the next time tab 0
            // is shown.
            bottomLayout.getChildAt(1).setVisibility(View.GONE);
            if (curCarCord != null) {
                curCarCord = null;
                if (indexMainFragment != null) {
                    fragmentManager.beginTransaction().remove(indexMainFragment).commit();
                    indexMainFragment = null;
                }
            }
        }
        title_left_layout.setBackgroundColor(resources.getColor(android.R.color.transparent));
        title_left_layout.setClickable(false);
        titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        titleName.setText(strs.getResourceId(index, 0));
        resetTitleRightMenu();
        switch (index) {

        case 0:
            if (isLogin) {
                if (isQueryedCar) {
                    // The plate number and drop-down arrow replace the tab title only when a
                    // current car exists; with an empty list the title stays the tab name and the
                    // add icon is used.
                    List<CarCord> carCords = window.getCarList();
                    if (carCords != null && carCords.size() > 0) {
                        CarCord carCord = window.getCurrentCar();
                        if (carCord != null) {
                            title_left_layout.setBackgroundResource(R.drawable.title_color_select);
                            title_left_layout.setClickable(true);
                            titleName.setText(carCord.getMine_car_plate_num());
                            titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources()
                                    .getDrawable(com.renvenix.oversea.golo3.R.drawable.pull_down), null);
                            if (!carCord.equals(curCarCord)) {
                                // 默认车辆已变更
                                curCarCord = carCord;
                            }
                        }
                    }else{
                        title_left_layout.setBackgroundResource(R.drawable.title_color_select);
                        title_left_layout.setClickable(true);
                        titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        titleName.setText(strs.getResourceId(index, 0));
                        resetTitleRightMenu(R.drawable.titlebar_add_icon);
                    }
                }
                if(vehicleLogic != null && (vehicleLogic.getcarCordList() == null || vehicleLogic.getcarCordList().size() <= 0)){
                    resetTitleRightMenu(R.drawable.titlebar_add_icon);
                }else{
                    resetTitleRightMenu(R.drawable.titlebar_record_car_icon);
                }
            } else {
                resetTitleRightMenu(R.drawable.titlebar_login_icon);
            }
            break;
        case 1:// 车联网
            if (isLogin) {
                if (isQueryedCar) {
                    List<CarCord> carCords = window.getCarListByGoloType(3, 1, 2);
                    List<CarCord> carCordsGolo1s = window.getCarListByGoloType(5, 1, 2);
                    int size = carCords.size() + carCordsGolo1s.size();
                    if (carCords != null && size > 1) {
                        CarCord carCord = window.getCurrentCar();
                        // Falls back to the first type-3 car, or the first type-5 car when there is
                        // no type-3 car, when there is no current
                        // car, when its type is neither 3 nor 5, or when it is neither the user's
                        // own car nor shared with type 1 or 2.
                        if (carCord == null || (VehicleLogic.getGoloType(carCord.getSerial_no()) != 3
                                && VehicleLogic.getGoloType(carCord.getSerial_no()) != 5)
                                || (!vehicleLogic.isMyCar(carCord) && !vehicleLogic.isCarSharedType(carCord, 1)
                                        && !vehicleLogic.isCarSharedType(carCord, 2))) {
                            carCord = carCords.isEmpty() ? carCordsGolo1s.get(0) : carCords.get(0);
                            vehicleLogic.setCurrentCar(carCord);
                        }
                        title_left_layout.setBackgroundResource(R.drawable.title_color_select);
                        title_left_layout.setClickable(true);
                        titleName.setText(carCord.getMine_car_plate_num());
                        titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources()
                                .getDrawable(com.renvenix.oversea.golo3.R.drawable.pull_down), null);
                    } else {
                        titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        titleName.setText(strs.getResourceId(index, 0));
                    }
                }
                resetTitleRightMenu(new int[] { R.drawable.titlebar_record_icon, R.drawable.titlebar_foot_icon,
                        R.drawable.titlebar_share_icon });
            }
            break;
        case 2:
            if (isLogin) {
                resetTitleRightMenu(R.drawable.titlebar_send_message_icon);
            } else {
                resetTitleRightMenu();
            }
            break;
        case 3:
            resetTitleRightMenu();
            break;
        case 4://我的
            resetTitleRightMenu(com.renvenix.oversea.golo3.R.drawable.titlebar_qrcode_icon, R.drawable.titlebar_share_icon);
            break;
        }
        TextView textView = ((TextView) bottomLayout.getChildAt(index).findViewById(android.R.id.text1));
        textView.setTextColor(text_select_color);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableSelects.getResourceId(index, 0), 0, 0);

        // The old tab is reset only when it differs from the new one and is a valid index; the
        // starting value -1 skips this. currenClick is assigned after setTabSelection, so that
        // method still sees the previous tab.
        if (index != currenClick && currenClick >= 0 && currenClick < size) {
            TextView curTextView = ((TextView) bottomLayout.getChildAt(currenClick).findViewById(android.R.id.text1));
            curTextView.setTextColor(text_color);
            curTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawables.getResourceId(currenClick, 0), 0, 0);
        }
        setTabSelection(index, bundle);
        currenClick = index;
    }

    @Override
    protected void leftClick() {
        switch (currenClick) {
        case 1:// 车联网
            if (isLogin && window != null) {
                List<CarCord> carCords = window.getCarListByGoloType(3, 1, 2);
                List<CarCord> carCordsGolo1s = window.getCarListContainsGolo1SByGoloType(5, 1, 2);
                int size = carCords.size() + carCordsGolo1s.size();
                // The car picker opens only when the two lists together hold more than one car.
                if (carCords != null && size > 1) {
                    window.showPop();
                }
            }
            break;
        case 0:// 首页
            if (isLogin && window != null) {
                List<CarCord> carCords = window.getCarList();
                if (carCords != null && carCords.size() > 0) {
                    window.showPop();
                }
            }
            break;
        }
    }

    @Override
    protected void rightClick(int index) {
        switch (currenClick) {
        case 1:// 车联网

            if (isLogin) {
                drivingMainFragment.onRightBtnClick(title_right_layout, index);
            }
            break;
        case 0:// 车档案
            switch (index) {
            case 0:
                if (!isLogin) {
                    showActivity(GoloMainActivity.this, LoginActivity.class);
                    return;
                } else {
                    if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                        if(vehicleLogic == null){
                            vehicleLogic = Singlton.getInstance(VehicleLogic.class);
                        }
                        if (vehicleLogic.getcarCordList() == null || vehicleLogic.getcarCordList().size() <= 0) {
                            showActivity(this, VehicleAddNewCarsActivity.class);
                        } else {
                            CarCord currentCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
                            // 车辆记录
                            if (currentCarCord != null && !CommonUtils.isEmpty(currentCarCord.getBelong())
                                    && "1".equals(currentCarCord.getBelong())) {
                                Toast.makeText(GoloMainActivity.this, getString(com.renvenix.oversea.golo3.R.string.you_no_jurisdiction),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(this, VehicleRecordsActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(GoloMainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            }
            break;
        case 2: // 发送消息
            switch (index) {
            case 0:
                Intent intent = new Intent(GoloMainActivity.this, ChooseTargetActivity.class);
                intent.putExtra("send_message_mode", "send_message_mode");
                showActivity(GoloMainActivity.this, intent);
                break;
            }
            break;
        case 4://我的
            switch (index) {
            case 0://二维码添加好友
                showActivity(this, QRScanActivity.class);
                break;
            case 1://分享弹框
                showShareMenu();
                break;
            }
            break;
        }
    }

    private BottomMenu mBottomMenu = null;
    private ArrayList<HashMap<String, Object>> itemList = null;

    private void showShareMenu() {
        mBottomMenu = new BottomMenu(this);
        itemList = new ArrayList<HashMap<String, Object>>();

        String[] menuString = { resources.getString(R.string.bottom_menu_sub_facebook),
                resources.getString(R.string.bottom_menu_sub_twitter), resources.getString(R.string.bottom_menu_sub_phonecontracts) };
        int[] menuDrawables = { R.drawable.bottom_menu_sub_facebook_b, R.drawable.bottom_menu_sub_twitter_b,
                R.drawable.bottom_menu_sub_contracts_friend_b };

        for (int i = 0; i < menuString.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Item ids are this base plus the array index, so onClick's case labels rely on this
            // order: 2130706432 is index 0 (Facebook), 2130706433 is index 1 (Twitter), 2130706434
            // is index 2 (contacts). Reordering either array means changing those labels too.
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", menuDrawables[i]);
            itemList.add(map);
        }
        mBottomMenu.setCallBackListener(this);
        mBottomMenu.showShareMenu(itemList, title_right_layout, 3);
    }

    @Override
    public void onClick(int id) {
        String url = "http://download.example/?mod=down";
        resources.getString(com.renvenix.oversea.golo3.R.string.software_share_friend_download);
        mBottomMenu.dismissShareMenu();
        switch (id) {
        case 2130706432:// facebook
            try {
                ShareSdkManager.shareUrlToFacebook(context, url); // ShareSdk分享
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, resources.getString(com.renvenix.oversea.golo3.R.string.facebook_client_inavailable), Toast.LENGTH_SHORT)
                        .show();
            }

            break;
        case 2130706433:// twitter

            Twitter.ShareParams tsp = new Twitter.ShareParams();
            tsp.setUrl(url);
            tsp.setText(resources.getString(com.renvenix.oversea.golo3.R.string.software_share_friend_title_string));
            tsp.setImageUrl("http://files.example/face/def/g2x.jpg");
            ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
            break;
        case 2130706434:// 手机号码通讯录
            showActivityForResult(GoloMainActivity.this, MobileSelectActivity.class, SELECT_PHONE_REQUESTCODE);
            break;
        }
    }

    private static final int ENGINE_SETTINGS = 1;
    private MyOrientationDetector myOrientationListener = null;
    private boolean mIsLand;
    private boolean mIsCarOnline;
    public static final int SELECT_PHONE_REQUESTCODE = 200;

    /**
     * 根据传入的index参数来设置选中的tab页。
     * 
     * @param index
     *            每个tab页对应的下标。0表示首页，1表示车联网，2表示消息，3表示发现，4表示我的。
     * @param bundle
     *            对应跳转界面的数据
     */
    private void setTabSelection(int index, Bundle... bundle) {
        Bundle bundleObj = null;
        // 开启一个Fragment事务
        transaction = fragmentManager.beginTransaction();
        // When logged in, the message and mine fragments are added up front even if another tab is
        // chosen, and the find fragment is always added. hideFragments must come after these adds
        // so they start hidden. The chosen fragment is then added or shown in the switch, after
        // the hide, so it is the only visible one.
        if (userInfoManager.checkIsLogin()) {

            if (messageMainFragment == null) {
                // 如果MessageMainFragment为空，则创建一个并添加到界面上
                messageMainFragment = new MessageMainFragment();
                transaction.add(R.id.content, messageMainFragment);

            }

            if (mineMainFragment == null) {
                mineMainFragment = new MineMainFragment();
                transaction.add(R.id.content, mineMainFragment);
            }
        }

        if (findMainFragment == null) {
            findMainFragment = new FindMainFragment();
            transaction.add(R.id.content, findMainFragment);
        }

        hideFragments(transaction);
        switch (index) {
        case 0:
            if (indexMainFragment == null) {
                // 如果车档案Fragment为空，则创建一个并添加到界面上
                createCarFragment();
                transaction.add(R.id.content, indexMainFragment);
            } else {

                transaction.show(indexMainFragment);
            }
            break;
        case 1:// 车联网
            if (isLogin) {
                // The bundle from onNewIntent becomes the fragment's arguments only when the
                // fragment is first created; once it exists, later bundles are dropped.
                if (bundle != null && bundle.length > 0) {
                    bundleObj = bundle[0];
                }
                if (drivingMainFragment == null) {
                    drivingMainFragment = new DrivingFragment();
                    drivingMainFragment.setArguments(bundleObj);
                    transaction.add(R.id.content, drivingMainFragment);
                } else {
                    transaction.show(drivingMainFragment);
                }
            }else{
                // Logging out drops the driving fragment, so a later login creates a fresh one.
                if (drivingMainFragment != null) {
                    transaction.remove(drivingMainFragment);
                    drivingMainFragment = null;
                }
            }
            break;

        case 2:

            if (isLogin) {
                if (messageMainFragment == null) {
                    // 如果MessageMainFragment为空，则创建一个并添加到界面上
                    messageMainFragment = new MessageMainFragment();
                    transaction.add(R.id.content, messageMainFragment);
                } else {
                    // 如果MessageMainFragment不为空，则直接将它显示出来
                    if (curCarCord != null) {
                        messageMainFragment.selectCarClick(curCarCord.getPub_id(),
                                curCarCord.getPub_name(), curCarCord.getPub_url());
                    }
                    transaction.show(messageMainFragment);
                }
            } else {
                showActivity(GoloMainActivity.this, LoginActivity.class);
            }

            break;

        case 3:
            if (findMainFragment == null) {
                // 如果FindMainFragment为空，则创建一个并添加到界面上
                findMainFragment = new FindMainFragment();
                transaction.add(R.id.content, findMainFragment);
            } else {
                // 如果FindMainFragment不为空，则直接将它显示出来
                transaction.show(findMainFragment);
            }
            break;
        case 4: // 我的
            if (ApplicationConfig.isEXPERIENCE()) {
                if (mineMainFragment == null) {
                    // 如果MineMainFragment为空，则创建一个并添加到界面上
                    mineMainFragment = new MineMainFragment();
                    transaction.add(R.id.content, mineMainFragment);
                } else {
                    // 如果MineMainFragment不为空，则直接将它显示出来
                    transaction.show(mineMainFragment);
                }
            } else {
                if (isLogin) {
                    if (mineMainFragment == null) {
                        // 如果MineMainFragment为空，则创建一个并添加到界面上
                        mineMainFragment = new MineMainFragment();
                        transaction.add(R.id.content, mineMainFragment);
                    } else {
                        // 如果MineMainFragment不为空，则直接将它显示出来
                        transaction.show(mineMainFragment);
                    }
                } else {
                    showActivity(GoloMainActivity.this, LoginActivity.class);
                }
            }
            break;
        }
        transaction.commitAllowingStateLoss();
        if (isLogin) {
            if (index != 1) {
                if (myOrientationListener != null) {
                    myOrientationListener.disable();
                }
                setTitleVisiable(true);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                if (myOrientationListener != null) {
                    if (myOrientationListener.canDetectOrientation()) {
                        myOrientationListener.enable();
                    }
                }
                // On the driving tab the bars follow the current configuration: portrait keeps the
                // title and bottom bar, landscape hides both.
                int mCurrentOrientation = getResources().getConfiguration().orientation;
                if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    setTitleVisiable(true);
                    bottomLayout.setVisibility(View.VISIBLE);
                    mIsLand = false;
                } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bottomLayout.setVisibility(View.GONE);
                    setTitleVisiable(false);
                    mIsLand = true;
                }
            }
        }
    }

    private void createCarFragment() {
        // Which fragment is used depends on curCarCord at creation time. A change of current car
        // (event 41) removes and recreates it, because an existing fragment keeps the car it was
        // built with.
        indexMainFragment = showAdvancedContent()?AdvancedCarFragment.newInstance(curCarCord): 
            GeneralCarFragment.newInstance(curCarCord);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     * 
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (indexMainFragment != null) {
            transaction.hide(indexMainFragment);
        }
        if (drivingMainFragment != null) {
            transaction.hide(drivingMainFragment);
        }
        if (messageMainFragment != null) {
            transaction.hide(messageMainFragment);
        }
        if (findMainFragment != null) {
            transaction.hide(findMainFragment);
        }
        if (mineMainFragment != null) {
            transaction.hide(mineMainFragment);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (indexMainFragment != null) {
            transaction.remove(indexMainFragment);
            indexMainFragment = null;
        }
        if (drivingMainFragment != null) {
            transaction.remove(drivingMainFragment);
            drivingMainFragment = null;
        }
        if (messageMainFragment != null) {
            transaction.remove(messageMainFragment);
            messageMainFragment = null;
        }
        if (findMainFragment != null) {
            transaction.remove(findMainFragment);
            findMainFragment = null;
        }
        if (mineMainFragment != null) {
            transaction.remove(mineMainFragment);
            mineMainFragment = null;
        }
        transaction = null;
        fragmentManager = null;
        unReadMsg.removeListener(this);
        Singlton.getInstance(CommonInfoManager.class).removeListener(this);
        userInfoManager.removeListener(this);
        if (vehicleLogic != null) {
            vehicleLogic.deleteEventListener(vehicleLogicListener);
        }
        if (myOrientationListener != null) {
            myOrientationListener.disable();
        }
        if(shopsInterface != null){
            shopsInterface.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GoloActivityManager.create().topActivity() instanceof GoloMainActivity) {
                long secondTime = System.currentTimeMillis();
                // Back on the main screen needs two presses within 2000 ms: the first shows a
                // toast and stores its time, and the second either finishes all activities (when
                // LcResources.isReset is set, which clears it) or moves the task to the
                // background. firstTime starts at construction, so a press within 2 s of creation
                // skips the toast.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(GoloMainActivity.this, com.renvenix.oversea.golo3.R.string.another_click_to_quit, Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else if (LcResources.isReset) {
                    LcResources.isReset = false;
                    GoloActivityManager.create().finishAllActivity();
                } else {
                    moveTaskToBack(true);
                }
            } else {
                // When another activity is on top, back closes only that activity.
                GoloActivityManager.create().finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        if (sender instanceof UnReadMsg) {
            switch (eventID) {
            case 255:
                if (isFinishing()) {
                    return;
                }
                // For event 255 args[0] must be an Integer tab index and args[1] a Boolean. An
                // index outside the menu is ignored by refreshBottomMenuMsgAlertShowOrGone.
                Integer index = (Integer) args[0];
                Boolean isShow = (Boolean) args[1];
                if (isShow) {
                    refreshBottomMenuMsgAlertShowOrGone(index, true);
                } else {
                    refreshBottomMenuMsgAlertShowOrGone(index, false);
                }
                break;
            case 153:
                ArrayList<HistoryEntity> historyEntities = MessageContent.msg_data;
                if (bottomLayout != null && bottomLayout.getChildAt(2) != null) {
                    TextView msgTextView = ((TextView) bottomLayout.getChildAt(2).findViewById(com.renvenix.oversea.golo3.R.id.new_msg_count_text));
                    // The badge total is the sum of the per-room unread counts, the fixed
                    // notification keys and the current car's public id. For example, 100 shows
                    // "99+" and 99 shows "99"; 0 hides the badge.
                    int count = 0;
                    if (!(historyEntities == null || historyEntities.isEmpty())) {
                        for (HistoryEntity entity : historyEntities) {
                            String uid = entity.getChatRoom();
                            if (!TextUtils.isEmpty(uid))
                                count += unReadMsg.getCurTypeUnReadMsgCount4key(153, uid);
                        }
                    }
                    // 报警通知
                    count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                            MessageContent.TYPE_ALARM_UNREAD_MSG);
                    // 行程通知
                    count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                            MessageContent.TYPE_TRIP_UNREAD_MSG);
                    // 围栏通知
                    count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                            MessageContent.TYPE_FENCE_UNREAD_MSG);
                    // 订阅通知
                    count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                            MessageContent.TYPE_SUBSCRIPTIONS_UNREAD_MSG);
                    // golo新闻通知
                    count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                            MessageParameters.GOLO_NEWS);
                    // golo公告通知
                    count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                            MessageParameters.GOLO_GROUP);
                    // 车联网通知
                    if (curCarCord == null) {
                        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
                        curCarCord = vehicleLogic.getCurrentCarCord();

                    }
                    if (curCarCord != null && !StringUtils.isEmpty(curCarCord.getPub_id())) {
                        count += unReadMsg.getCurTypeUnReadMsgCount4key(153,
                                curCarCord.getPub_id());
                    }
                    if (count > 0) {
                        msgTextView.setVisibility(View.VISIBLE);
                        msgTextView.setText(count > 99 ? "99+" : String.valueOf(count));
                    } else {
                        msgTextView.setVisibility(View.GONE);
                    }
                }
                break;
            // Event 148 switches to tab 1 unless that tab is already current.
            case 148:
                if (currenClick != 1) {
                    setCurrentClick(1);
                }
                break;
            }
        } else if (sender instanceof UserInfoManager) {
            switch (eventID) {
            case 2:
                // On login the MessageDeal singleton is released and rebuilt before the message
                // service is started with "action_login", so the service does not start with the
                // old session's listeners.
                MessageDeal.getInstance().clearlisteners();
                MessageDeal.release();
                MessageDeal.getInstance();
                Intent intent = new Intent(GoloMainActivity.this, GoloMessageService.class);
                intent.setAction("action_login");
                startService(intent);
                mIsLand = false;
                isLogin = true;
                // 检查TTS
                checkTTS();
                break;
            case 3:

                if (myOrientationListener != null) {
                    myOrientationListener.disable();
                }
                if (userInfoManager != null) {
                    userInfoManager.removeListener(this);
                }
                if (unReadMsg != null) {
                    unReadMsg.removeListener(this);
                }
                if (drivingMainFragment != null) {
                    drivingMainFragment.getUserExit();
                }

                if (vehicleLogic != null) {
                    vehicleLogic.deleteEventListener(4, 9);
                }
                // Listeners are registered again after logout. UnReadMsg gets 153, 255 and 148
                // again, and VehicleLogic gets commands 4 and 9 again; command 41 was not removed.
                unReadMsg = Singlton.getInstance(UnReadMsg.class);
                unReadMsg.addListener(this, 153, 255, 148);
                userInfoManager = Singlton.getInstance(UserInfoManager.class);
                userInfoManager.addListener(this, 2, 3);
                vehicleLogic = Singlton.getInstance(VehicleLogic.class);
                vehicleLogic.addEventListener(vehicleLogicListener, 4, 9);
                if (window != null) {
                    window.dissMisss();
                    window = null;
                }
                BasePushMsg.initAllUnReadMsg();
                isLogin = false;
                break;
            }
        }
    }

    private void checkBluetoothConnect() {
        // A golo type 5 car sends its serial number in a broadcast; any other type sends the QUIT
        // broadcast instead.
        if (curCarCord != null) {
            String serial_no = curCarCord.getSerial_no();
            if (DiagnoseUtils.getGoloType(serial_no) == 5) {
                Intent intent = new Intent();
                intent.setAction("currentCarCordSN");
                intent.putExtra("CarCordSN", curCarCord.getSerial_no());
                sendBroadcast(intent);
            } else {
                Intent quitIntent = new Intent("com.renvenix.c4d.golom.QUIT");
                sendBroadcast(quitIntent);
            }
        }
    }

    public void setCarWindow() {
        // The car picker window is built once and reused; logout dismisses it and sets it to null,
        // so it is rebuilt on the next login.
        if (window == null) {
            window = new CarWindow(context, titleName, title_left_layout, true);
            window.setCallBack(new CarWindow.ItemCallBack() {
                @Override
                public void carItemClick(CarCord carCord, int type) {
                    // && binds tighter than ||, so this reads as (type 3 or 5 and own car) or
                    // shared type 1 or shared type 2; a shared car shows tab 1 whatever its type.
                    if ((type == 3 || type == 5)
                            && (vehicleLogic.isMyCar(carCord))
                            || vehicleLogic.isCarSharedType(carCord, 1)
                            || vehicleLogic.isCarSharedType(carCord, 2)) {

                        bottomLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        if (drivingMainFragment != null) {
                            drivingMainFragment.onLeftBtnClick();
                        }

                    } else {
                        bottomLayout.getChildAt(1).setVisibility(View.GONE);
                    }
                    // This compares references, not equals(), so picking an equal but separate
                    // CarCord object still counts as a change and re-selects the car in the
                    // message tab.
                    if (curCarCord == null || curCarCord != carCord) {
                        // 默认车辆已变更

                        curCarCord = carCord;
                        if (messageMainFragment != null) {
                            messageMainFragment.selectCarClick(curCarCord.getPub_id(), curCarCord.getPub_name(),
                                    curCarCord.getPub_url());
                        }
                    }
                }
            });
        }
    }

    private void setDrivingTabVis() {

        // Shows the driving tab only when the current car is golo type 3 or 5.
        CarCord carCord = vehicleLogic.getCurrentCarCord();
        if (carCord != null) {
            String serial_no = carCord.getSerial_no();
            int type = DiagnoseUtils.getGoloType(serial_no);
            if (type == 3 || type == 5) {
                bottomLayout.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                bottomLayout.getChildAt(1).setVisibility(View.GONE);
            }
        } else {
            bottomLayout.getChildAt(1).setVisibility(View.GONE);
        }
    }

    private void refreshBottomMenuMsgAlertShowOrGone(int index, boolean isVisible) {
        // Indexes at or beyond the menu length, or children that are missing, are ignored.
        if (bottomLayout != null && strs != null && strs.length() > index) {
            if (bottomLayout.getChildAt(index) != null) {
                TextView textView = ((TextView) bottomLayout.getChildAt(index).findViewById(android.R.id.text2));
                if (textView != null) {
                    textView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private EventListener vehicleLogicListener = new EventListener() {
        // 车辆档案
        @Override
        public void onEvent(Event<?> event) {
            // isQueryedCar is set for every command-4 event, whatever its status; only status 1 or
            // 3 updates the car and the title.
            if (event.getCmdCode() == 4) {
                isQueryedCar = true;
                if (event.getStatusCode() == 1 || event.getStatusCode() == 3) {
                    if (GoloMainActivity.this != null && !isFinishing()) {
                        @SuppressWarnings("unchecked")
                        List<CarCord> carCords = (List<CarCord>) event.getResult();
                        if (carCords != null && carCords.size() > 0) {
                            CarCord carCord = vehicleLogic.getCurrentCarCord();
                            curCarCord = carCord;
                            if (carCord != null) {
                                String serial_no = carCord.getSerial_no();
                                int type = DiagnoseUtils.getGoloType(serial_no);
                                int visibility = View.GONE;
                                // Only golo types 3 and 5 show the driving tab (child 1); any
                                // other type, or no current car, hides it.
                                if (type == 3 || type == 5) {
                                    visibility = View.VISIBLE;
                                    if (mineMainFragment != null) {
                                        mineMainFragment.refreshContentView();
                                    }
                                }
                                // Guarded because events can arrive while the bottom bar has fewer
                                // than two children.
                                if (bottomLayout != null && bottomLayout.getChildCount() > 1) {
                                    bottomLayout.getChildAt(1).setVisibility(visibility);
                                }
                            }
                            if (currenClick == 0) {
                                if (titleName != null) {
                                    // This branch cannot run because the outer check already
                                    // requires a non-empty list; the title is set from carCord
                                    // below.
                                    if (carCords == null || carCords.size() <= 0) {
                                        titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                        titleName.setText(strs.getResourceId(currenClick, 0));
                                        resetTitleRightMenu(R.drawable.titlebar_add_icon);
                                        if (window != null) {
                                            window.dissMisss();
                                        }
                                    } else {
                                        title_left_layout.setBackgroundResource(R.drawable.title_color_select);
                                        title_left_layout.setClickable(true);
                                        if (carCord == null) {
                                            titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                            titleName.setText(strs.getResourceId(currenClick, 0));
                                            resetTitleRightMenu(R.drawable.titlebar_add_icon);
                                        } else {
                                            titleName.setText(carCord.getMine_car_plate_num());
                                            titleName.setCompoundDrawablesWithIntrinsicBounds(
                                                    null,
                                                    null,
                                                    GoloMainActivity.this.context.getResources().getDrawable(
                                                            com.renvenix.oversea.golo3.R.drawable.pull_down), null);
                                            resetTitleRightMenu(R.drawable.titlebar_record_car_icon);
                                        }

                                    }
                                }

                                setCarWindow();
                            }
                            if (messageMainFragment != null && carCord != null) {
                                messageMainFragment.selectCarClick(carCord.getPub_id(), carCord.getPub_name(),
                                        carCord.getPub_url());
                            }
                        } else {
                            // 首次注册添加车辆
                            if(Singlton.getInstance(UserInfoManager.class).isRegester()){
                                DiagnoseProcessManager.showRegisterAddCarDialog(GoloMainActivity.this);
                                Singlton.getInstance(UserInfoManager.class).setRegester(false);
                            }
                            
                            if (currenClick == 0) {
                                title_left_layout.setBackgroundResource(R.drawable.title_color_select);
                                title_left_layout.setClickable(true);
                                titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                titleName.setText(strs.getResourceId(currenClick, 0));
                                if (window != null) {
                                    window.dissMisss();
                                }
                                resetTitleRightMenu(R.drawable.titlebar_add_icon);
                            }
                            if (bottomLayout != null) {
                                if (bottomLayout.getChildAt(1) != null) {
                                    bottomLayout.getChildAt(1).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else if (event.getCmdCode() == 9) {
                switch (event.getStatusCode()) {
                case 1:
                    setDrivingTabVis();
                    break;
                default:
                    break;
                }
            } else if(event.getCmdCode() == 41){
                curCarCord = (CarCord) event.getResult();
                checkBluetoothConnect();
                // Recreate the home fragment for the new current car. It is added back only while
                // tab 0 is shown; otherwise setTabSelection creates it the next time tab 0 is
                // selected, since indexMainFragment is left null.
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                if(indexMainFragment != null){
                        transaction.remove(indexMainFragment);
                        indexMainFragment = null;
                }
                if (currenClick == 0) {
                    createCarFragment();
                    transaction.add(R.id.content, indexMainFragment);
                }
                transaction.commitAllowingStateLoss();
            }
            
            
        }
    };

    static {
        try {
            // isLICENSE records whether the native library loaded; a missing library
            // (UnsatisfiedLinkError) leaves it false.
            System.loadLibrary("LICENSE");
            ApplicationConfig.isLICENSE = true;
        } catch (Throwable e) {
            ApplicationConfig.isLICENSE = false;
        }
    }

    /**
     * 弹框
     */
    private NotifyDialog notifyDialog;
    private ShopsInterface shopsInterface;

    public void showNotifyDialog(String msg) {
        if (notifyDialog == null) {
            // The application context and TYPE_SYSTEM_ALERT let the dialog appear without this
            // activity's window; Android allows that window type only with the system alert window
            // permission.
            notifyDialog = new NotifyDialog(GoloApplication.context);
            notifyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // The text is set only when the dialog is first built; later calls show it again with
            // the first message.
            notifyDialog.getMessage().setText(msg);
            notifyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK broadcasts the login action and opens LoginActivity with "clearAll" in a
                    // new task, since a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    GoloApplication.context.sendBroadcast(new Intent("android.intent.action.goloLogin"));
                    notifyDialog.dismiss();
                    Intent intent_login = new Intent(GoloApplication.context, LoginActivity.class);
                    intent_login.putExtra("clearAll", true);
                    intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GoloApplication.context.startActivity(intent_login);
                }
            });
        }
        notifyDialog.show();
    }

    private void checkMinidiagUpdate() {
        // Runs only for APP_ID "121" or "122" and only when the minidiag package is installed;
        // otherwise no request and no toast.
        if (("121".equals(ApplicationConfig.APP_ID) || "122".equals(ApplicationConfig.APP_ID))
                && CommonUtils.isInstall(this, "com.renvenix.minidiag")) {
            if (Utils.isNetworkAccessiable(this)) {
                AboutSoftwareInterface chackUpdata = new AboutSoftwareInterface(this);
                String updateistestString = ApplicationConfig.PRIVATEBETAUPDATE;
                String minidiagVersion = "0.0.0";
                try {
                    minidiagVersion = getPackageManager().getPackageInfo("com.renvenix.minidiag", 0).versionName;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                String language = LanguageUtils.getLanguage();
                chackUpdata.checkUpdate(minidiagVersion, language, ApplicationConfig.MINIDIAG_APP_ID, updateistestString,
                        new HttpResponseEntityCallBack<UpdateInfo>() {
                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg, UpdateInfo updateinfo) {
                                // Comparing "0" with String.valueOf(code) is the same test as code
                                // == 0.
                                if ((stateCode == 4) && "0".equals(String.valueOf(code)) && updateinfo != null) {
                                    updateinfo.setMinidiag(true);
                                    UpdateManager um = new UpdateManager(GoloMainActivity.this, updateinfo);
                                    um.startDownload();
                                }
                            }
                        });
            } else {
                Toast.makeText(GoloMainActivity.this, com.renvenix.oversea.golo3.R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkLocaleUpdate() {
        if (Utils.isNetworkAccessiable(this)) {
            // 自动检查更新
            LocaleManager um = new LocaleManager(context);
            um.checkDownload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the TTS settings request is handled here; its result code is ignored and the
        // speaker is fetched again either way.
        if (requestCode == ENGINE_SETTINGS) {
            GoloMessageService.isEngine = 0;
            GoloMessageService instance = Singlton.getInstance(GoloMessageService.class);
            instance.getSpeaker();
        }
    }

    public LinearLayout getTitleLayout() {
        return title_right_layout;
    }

    @Override
    public void finish() {
        // Dismiss the dialog before finishing so it does not stay open after this activity is
        // gone.
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        super.finish();
    }

    /**
     * golo检查TTS
     */
    public void checkTTS() {
        String lan = LanguageUtils.getLanguage();
        // TTS checks run only for languages other than zh, zh_tw and en.
        if (!"zh".equals(lan) && !"zh_tw".equals(lan) && !"en".equals(lan)) {
            if (GoloMessageService.speaker != null && GoloMessageService.speaker.isUpdate()) {
                checkGoogleTTSUpdate();
            }
            // A negative isEngine sends the user to the system TTS settings. onActivityResult sets
            // it to 0 on return, so this prompt is not shown again after that.
            if (GoloMessageService.isEngine < 0 && GoloMessageService.speaker != null && !GoloMessageService.speaker.isUpdate()) {
                Toast.makeText(this, getString(com.renvenix.oversea.golo3.R.string.download_voice_package), Toast.LENGTH_LONG).show();
                setTTS();
            }
        }
    }

    /**
     * TTS页面
     */
    public void setTTS() {
        Intent intent = new Intent();
        // 跳至系统设置
        intent.setAction("com.android.settings.TTS_SETTINGS");
        startActivityForResult(intent, ENGINE_SETTINGS);
    }

    private void checkGoogleTTSUpdate() {
        if ("122".equals(ApplicationConfig.APP_ID)) {
            if (Utils.isNetworkAccessiable(this)) {
                AboutSoftwareInterface chackUpdata = new AboutSoftwareInterface(this);
                String updateistestString = ApplicationConfig.PRIVATEBETAUPDATE;
                String googleVersion = "0.0.0";
                try {
                    // Without the TTS package installed the version stays "0.0.0" and the check
                    // still runs.
                    if (CommonUtils.isInstall(this, "com.google.android.tts")) {
                        googleVersion = getPackageManager().getPackageInfo("com.google.android.tts", 0).versionName;
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                chackUpdata.checkGoogleUpdate(googleVersion, ApplicationConfig.GOOGLE_APP_ID, updateistestString,
                        new HttpResponseEntityCallBack<UpdateInfo>() {
                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg, UpdateInfo updateinfo) {
                                if ((stateCode == 4) && "0".equals(String.valueOf(code)) && updateinfo != null) {
                                    updateinfo.setIsGoogle(true);
                                    UpdateManager um = new UpdateManager(GoloMainActivity.this, updateinfo);
                                    um.startDownload();
                                }
                            }
                        });
            } else {
                Toast.makeText(GoloMainActivity.this, com.renvenix.oversea.golo3.R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            if (isLogin) {
                GoloLog.v("GoloMainActivity", "GoloMainActivity onOrientationChanged00000:" + rotation);
                if (currenClick == 1) {
                    if (drivingMainFragment != null) {
                        // Rotation is in degrees, 0 to 359, or -1 when the device lies flat.
                        // Readings of 0 to 30 or 330 and above count as upright; 230 to 310 count
                        // as landscape; anything else, including -1, leaves the layout as it is.
                        if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                            if (mIsLand) {
                                GoloLog.v("GoloMainActivity", "GoloMainActivity onOrientationChanged11111:" + rotation);
                                drivingMainFragment.onMyOrientationListener(false, 1);
                                bottomLayout.setVisibility(View.VISIBLE);
                                setTitleVisiable(true);
                                mIsCarOnline = true;
                                mIsLand = false;
                            }
                        } else if (rotation >= 230 && rotation <= 310) {
                            // Going to landscape needs the car online and mIsCarOnline false. When
                            // mIsCarOnline is true, this turn keeps portrait and clears the flag,
                            // so the first landscape turn after onResume or after returning
                            // upright stays portrait, and the next one can go full screen.
                            if (!mIsLand) {
                                if (drivingMainFragment.getCarOnlineState() && !mIsCarOnline) {
                                    GoloLog.v("GoloMainActivity", "GoloMainActivity onOrientationChanged22222:" + rotation);
                                    drivingMainFragment.onMyOrientationListener(false, 0);
                                    bottomLayout.setVisibility(View.GONE);
                                    setTitleVisiable(false);
                                    mIsLand = true;
                                } else if (mIsCarOnline) {
                                    GoloLog.v("GoloMainActivity", "GoloMainActivity onOrientationChanged33333:" + rotation);
                                    drivingMainFragment.onMyOrientationListener(false, 1);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    setTitleVisiable(true);
                                    mIsLand = false;
                                    mIsCarOnline = false;
                                }
                            }
                        }
                    }
                }
            }
        }

    }
    
    /**
     * 车档案界面如果默认车辆不存在，默认显示普通车档案界面
     */
    private boolean showAdvancedContent() {
        return curCarCord != null && ConnectorTool.isTravelSupported(curCarCord.getSerial_no());
    }
}
