/*
 * Hosts a tabbed WiFi settings screen for one car's serial number. A ViewPager holds up to four
 * pages: a recharge page (only when isRechargeHidden is false), a password page (only when
 * Utils.isGolo6(serialNo) is false), a sleep-time page and a third-party connection page, with tab
 * labels and a sliding indicator above them. onCreate reads the serial numbers from the intent,
 * builds the title bar, tabs and pages, then registers a connectivity receiver. Callers register
 * query callbacks through the setters; page selection and WiFi reconnects trigger doQueryTask,
 * title-bar right clicks go to the callback for the current page, and results from the shared
 * GoloWifiSettings task are forwarded to the fragment on screen. Several methods turn a page index
 * into a page using the same two flags, so the page order built in initViewPager must stay in step
 * with onClick, rightClick, onPageSelected, onSuccess, onConnectStatus and onWifiConnect.
 */
package com.renvenix.golo3.car.connector.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.adapter.WifiFragmentPageterAdapter;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.callback.WifiConnectionReceiver;
import com.renvenix.golo3.car.connector.fragment.WiFiDormancySettingFragment;
import com.renvenix.golo3.car.connector.fragment.WiFiFlowRechargeFragment;
import com.renvenix.golo3.car.connector.fragment.WiFiPswModifyFragment;
import com.renvenix.golo3.car.connector.fragment.WiFiThirdPartyFragment;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.callback.SettingsCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own page changes, settings results, the car picker and connectivity
 * broadcasts, so all of them run on this one instance and share its fields.
 */
public class WiFiFlowManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SettingsCallBack,
        CarWindow.ItemCallBack, WifiConnectionReceiver.OnConnectCallback {
    private TextView txtFlowRecharge, txtModifyPwd, txtDormancySetting, txtThirdPartySetting;
    private ImageView imgIndex;
    private ViewPager viewPager;
    private List<TextView> titleViews;
    private List<Fragment> fragments;
    /**
     * Index of the selected page, updated only in onPageSelected; it starts at 0 and is what
     * doQueryTask uses and getPosition reports.
     */
    private int position = 0;
    /**
     * serialNo drives every Utils.isGolo6 check. initViewPager overwrites it with oldSerialNo
     * whenever oldSerialNo is non-empty and not the text "null", so after that call both fields
     * hold the same value.
     */
    private String serialNo, oldSerialNo;
    /**
     * Stays false when the intent carries no belong extra; carItemClick recomputes it from the
     * chosen car.
     */
    private boolean belong;
    // 当前车辆信息
    private CarCord currentCarCord;
    private List<CarCord> carCordsList;
    private CarWindow carWindow;
    /**
     * Screen width in pixels, cached by initImgIndex and reused by moveImgIndex, so initImgIndex
     * must run first.
     */
    private int width;
    private WifiConnectionReceiver wifiConnectionReceiver;
    /**
     * Starts true and nothing in this class assigns it, so the recharge page is left out; every
     * page-index mapping still handles both values.
     */
    private boolean isRechargeHidden = true;
    /**
     * These callbacks stay null until their setters run. doQueryTask checks them for null, but
     * rightClick needs the one it reaches to be set already.
     */
    private QueryWiFiSSIDCallback ssidCallback;
    /**
     * One settings task for the whole activity, handed to the password, sleep-time and third-party
     * fragments and destroyed in onDestroy.
     */
    private GoloWifiSettings wifiSettingTask;
    private QueryWiFiSleepTimeCallback sleepTimeCallback;
    private QueryWiFiPwdCallback wifiPwdCallback;
    private QueryWiFiRechargeCallback rechargeCallback;
    // 1: 车辆列表都有车辆 2: 车辆列表没车辆 0:车辆列表只有一辆车
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right title icon depends on isRechargeHidden: the confirm icon when hidden, the cash
        // icon otherwise. onPageSelected replaces it as pages change.
        initView(R.string.main_wifi_setting, R.layout.activity_connector_wifi_manager,
                         new int[]{isRechargeHidden ? com.renvenix.golo3.map.R.drawable.titlebar_sure_icon : com.renvenix.golo3.map.R.drawable.titlebar_cash_rans});
        // Each extra is read only when present, so a missing one keeps the field's default: null
        // for the serial numbers, false for belong.
        Intent intent = getIntent();
        if (intent.hasExtra("serialNo")) {
            serialNo = intent.getStringExtra("serialNo");
        }
        if (intent.hasExtra("oldSerialNo")) {
            oldSerialNo = intent.getStringExtra("oldSerialNo");
        }
        if (intent.hasExtra("belong")) {
            belong = intent.getBooleanExtra("belong", true);
        }

        wifiSettingTask = new GoloWifiSettings(this, 10000);
        // The current car and the car list come from the shared VehicleLogic instance; updateView
        // reads the plate from the current car whenever the list is non-empty.
        currentCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        carCordsList = Singlton.getInstance(VehicleLogic.class).getMyCar(3);

        // Order matters here. initUI finds the views that updateView fills, and updateView builds
        // titleViews and sizes the indicator before any page exists. initViewPager may then
        // replace serialNo with oldSerialNo, so tab visibility is decided on the intent's serialNo
        // while the pages use the replaced one.
        initUI();
        updateView();
        initViewPager();
        registerReceiver();

    }

    /**
     * Binds the tab labels and pager to this activity's click and page listeners, and creates the
     * car picker whose selection returns through carItemClick.
     */
    private void initUI() {

        txtFlowRecharge = (TextView) findViewById(R.id.txtFlowRecharge);
        txtModifyPwd = (TextView) findViewById(R.id.txtModifyPwd);
        txtDormancySetting = (TextView) findViewById(R.id.txtDormancySetting);
        txtThirdPartySetting = (TextView) findViewById(R.id.txtThirdPartySetting);
        imgIndex = (ImageView) findViewById(R.id.imgIndex);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        txtFlowRecharge.setOnClickListener(this);
        txtModifyPwd.setOnClickListener(this);
        txtDormancySetting.setOnClickListener(this);
        txtThirdPartySetting.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        carWindow = new CarWindow(context, carTitleName, carTitleName, true, 3);
        carWindow.setCallBack(this);
    }

    /**
     * Rebuilds titleViews, whose indexes onPageSelected matches against the selected page to
     * colour the tabs; the third-party label is never added, so it is never recoloured.
     */
    private void updateView() {
        if (titleViews != null && titleViews.size() > 0) {
            titleViews.clear();
        } else {
            titleViews = new ArrayList<TextView>();
        }
        if (!isRechargeHidden) {
            titleViews.add(txtFlowRecharge);
        }
        // The password tab is shown and listed only when Utils.isGolo6(serialNo) is false, which
        // matches the password page added in initViewPager.
        if (!Utils.isGolo6(serialNo)) {
            txtModifyPwd.setVisibility(View.VISIBLE);
            titleViews.add(txtModifyPwd);
        } else {
            txtModifyPwd.setVisibility(View.GONE);
        }
        titleViews.add(txtDormancySetting);
        // Sizes the indicator from the same two flags that decide the tabs.
        initImgIndex();

        layout_car.setVisibility(View.VISIBLE);
        // With no cars the title is empty and not clickable. With exactly one car it shows that
        // car's plate without the pull_down arrow. With two or more it shows the plate with the
        // arrow, and the title becomes clickable with this activity as its listener.
        if (carCordsList == null || carCordsList.size() <= 0) {
            carTitleName.setText("");
            carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            carTitleName.setOnClickListener(null);
            carTitleName.setClickable(false);
        } else {
            if (carCordsList != null && carCordsList.size() == 1) {
                carTitleName.setText(currentCarCord.getMine_car_plate_num());
                carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                carTitleName.setOnClickListener(null);
                carTitleName.setClickable(false);
            } else {
                carTitleName.setText(currentCarCord.getMine_car_plate_num());
                carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                                     context.getResources()
                                                                             .getDrawable(R.drawable.pull_down), null);
                carTitleName.setOnClickListener(this);
                carTitleName.setClickable(true);
            }
        }
    }

    /**
     * Releases the shared settings task and the connectivity receiver after the base-class
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiSettingTask.destroy();
        unregisterReceiver();
    }

    /**
     * Builds the page list from scratch, reusing the list object when it already has items, and
     * sets a fresh adapter; carItemClick calls this again to rebuild for a newly chosen car.
     */
    private void initViewPager() {
        if (null != viewPager) {
            // Clears the pager's children before the new adapter is set, because a rebuild from
            // carItemClick reuses the same pager.
            viewPager.removeAllViews();
            viewPager.removeAllViewsInLayout();
        }
        if (null != fragments && fragments.size() > 0) {
            fragments.clear();
        } else {
            fragments = new ArrayList<Fragment>();
        }

        // The recharge and third-party pages get serialNo before the oldSerialNo replacement
        // below; the password and sleep-time pages get it after.
        WiFiFlowRechargeFragment fgtRecharge = new WiFiFlowRechargeFragment();
        fgtRecharge.init(serialNo);

        WiFiThirdPartyFragment fgtThirdParty = new WiFiThirdPartyFragment();
        fgtThirdParty.init(serialNo, oldSerialNo, belong, wifiSettingTask);

        // 创建WiFi流量充值界面
        if (!isRechargeHidden) {
            fragments.add(fgtRecharge);
        }

        // Replaces serialNo with a usable oldSerialNo. The change stays in the field, so later
        // Utils.isGolo6 checks and onWifiConnect's SSID lookup use it too.
        if (oldSerialNo != null && !oldSerialNo.equals("") && !oldSerialNo.equals("null")) {
            serialNo = oldSerialNo;
        }

        WiFiPswModifyFragment fTemp = new WiFiPswModifyFragment();
        WiFiDormancySettingFragment fDormancy = new WiFiDormancySettingFragment();

        fTemp.init(serialNo, belong, wifiSettingTask);
        fDormancy.init(serialNo, belong, wifiSettingTask);

        // 创建WiFi密码修改界面
        if (!Utils.isGolo6(serialNo)) {
            fragments.add(fTemp);
        }
        // 创建WiFi休眠时间设置界面
        fragments.add(fDormancy);

        // 创建第三方连接界面
        fragments.add(fgtThirdParty);

        // Resulting order with recharge hidden: password, sleep time, third party (indexes 0 to
        // 2), or sleep time then third party (0 and 1) when Utils.isGolo6(serialNo) is true. With
        // the recharge page present, every index shifts up by one.
        WifiFragmentPageterAdapter mAdapter = new WifiFragmentPageterAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 是否隐藏WiFi流量充值界面
     */
    public boolean isRechargeHidden() {
        return isRechargeHidden;
    }

    /**
     * The indicator is 5 pixels high. It is a quarter of the screen wide when both the password
     * and recharge pages exist, and a third otherwise, so a 1080-pixel screen gives 270 or 360
     * pixels.
     */
    private void initImgIndex() {
        width = WindowUtils.getScreenWidthAndHeight()[0];
        if (!Utils.isGolo6(serialNo) && !isRechargeHidden) {
            imgIndex.setLayoutParams(new LinearLayout.LayoutParams(width / 4, 5));
        } else {
            imgIndex.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 5));
        }
    }

    /**
     * Slides the indicator by setting its left margin to one tab width times (position plus scroll
     * fraction). The integer division happens first, so a width of 1080 in thirds, at position 1
     * with offset 0.5, gives 360 * 1.5 = 540 pixels.
     */
    private void moveImgIndex(int position, float positionOffset) {
        LinearLayout.LayoutParams mLP = (LinearLayout.LayoutParams) imgIndex.getLayoutParams();
        if (!Utils.isGolo6(serialNo) && !isRechargeHidden) {
            mLP.setMargins((int) (width / 4 * (position + positionOffset)), 0, 0, 0);
        } else {
            mLP.setMargins((int) (width / 3 * (position + positionOffset)), 0, 0, 0);
        }
        // The changed margin takes effect only after requestLayout.
        imgIndex.requestLayout();
    }

    // WiFi 名称回调类
    public interface QueryWiFiSSIDCallback {
        /**
         * doQueryTask and setSsidCallback use this to ask for data for the page at the given
         * index; rightClick calls onRightClick.
         */
        void onQueryWiFiSSID(int position);

        void onRightClick();
    }

    // WiFi 流量充值回调类
    public interface QueryWiFiRechargeCallback {
        /**
         * Stored by setRechargeCallback. rightClick calls onRightClick on page 0 when recharge is
         * shown, and doQueryTask never calls onQueryWiFiRecharge.
         */
        void onQueryWiFiRecharge(int position);

        void onRightClick();
    }

    // WiFi 休眠时间回调类
    public interface QueryWiFiSleepTimeCallback {
        /**
         * doQueryTask calls this with the page index, and rightClick calls onRightClick for the
         * title-bar button.
         */
        void onQueryWiFiSleepTime(int position);

        void onRightClick();
    }

    // WiFi 密码回调类
    public interface QueryWiFiPwdCallback {
        void onQueryWiFiPwdCallback(int position);

        /**
         * Unlike the other callbacks, this right click receives the index of the title-bar button
         * that was pressed.
         */
        void onRightClick(int position);
    }

    /**
     * 设置WiFi名称回调
     */
    public void setSsidCallback(QueryWiFiSSIDCallback ssidCallback) {
        this.ssidCallback = ssidCallback;
        // When recharge is hidden, the SSID callback is asked at once to query page 0, so the
        // first page loads without waiting for a page selection.
        if (isRechargeHidden) {
            ssidCallback.onQueryWiFiSSID(0);
        }
    }

    /**
     * 设置WiFi休眠时间回调
     */
    public void setSleepTimeCallback(final QueryWiFiSleepTimeCallback sleepTimeCallback) {
        this.sleepTimeCallback = sleepTimeCallback;
    }

    /**
     * 设置WiFi流量充值回调
     */
    public void setRechargeCallback(final QueryWiFiRechargeCallback rechargeCallback) {
        this.rechargeCallback = rechargeCallback;
    }

    /**
     * 设置WiFi密码回调
     */
    public void setWiFiPwdCallback(final QueryWiFiPwdCallback wifiPwdCallback) {
        this.wifiPwdCallback = wifiPwdCallback;
    }

    /**
     * Maps each tab label to its page index by the same rules as initViewPager and moves the
     * indicator straight there; clicks not handled here go to the base class. For example, with
     * recharge hidden and Utils.isGolo6(serialNo) false, sleep time is index 1 and third party is
     * index 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.renvenix.golo3.map.R.id.title_car:
            carWindow.showPop();
            break;
        case R.id.txtFlowRecharge:
            // The recharge page is always index 0 when present.
            viewPager.setCurrentItem(0);
            moveImgIndex(0, 0);
            break;
        case R.id.txtModifyPwd:
            if (isRechargeHidden) {
                viewPager.setCurrentItem(0);
                moveImgIndex(0, 0);
            } else {
                viewPager.setCurrentItem(1);
                moveImgIndex(1, 0);
            }
            break;
        case R.id.txtDormancySetting:
            if (isRechargeHidden) {
                if (!Utils.isGolo6(serialNo)) {
                    viewPager.setCurrentItem(1);
                    moveImgIndex(1, 0);
                } else {
                    viewPager.setCurrentItem(0);
                    moveImgIndex(0, 0);
                }
            } else {
                if (!Utils.isGolo6(serialNo)) {
                    viewPager.setCurrentItem(2);
                    moveImgIndex(2, 0);
                } else {
                    viewPager.setCurrentItem(1);
                    moveImgIndex(1, 0);
                }
            }
            break;
        case R.id.txtThirdPartySetting:
            if (isRechargeHidden) {
                if (!Utils.isGolo6(serialNo)) {
                    viewPager.setCurrentItem(2);
                    moveImgIndex(2, 0);
                } else {
                    viewPager.setCurrentItem(1);
                    moveImgIndex(1, 0);
                }
            } else {
                if (!Utils.isGolo6(serialNo)) {
                    viewPager.setCurrentItem(3);
                    moveImgIndex(3, 0);
                } else {
                    viewPager.setCurrentItem(2);
                    moveImgIndex(2, 0);
                }
            }
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * Routes a title-bar right-button press to a callback chosen by the current page and the two
     * flags. index is the button's position in the right menu and is forwarded only to the
     * password callback. For example, with recharge hidden and Utils.isGolo6(serialNo) false, page
     * 2 calls wifiPwdCallback.onRightClick(index).
     */
    @Override
    protected void rightClick(int index) {
        switch (viewPager.getCurrentItem()) {
        case 0:
            if (isRechargeHidden) {
                if (!Utils.isGolo6(serialNo)) {
                    ssidCallback.onRightClick();
                } else {
                    sleepTimeCallback.onRightClick();
                }
            } else {
                rechargeCallback.onRightClick();
            }
            break;
        case 1:
            if (isRechargeHidden) {
                if (!Utils.isGolo6(serialNo)) {
                    sleepTimeCallback.onRightClick();
                } else {
                    wifiPwdCallback.onRightClick(index);
                }
            } else {
                if (!Utils.isGolo6(serialNo)) {
                    ssidCallback.onRightClick();
                } else {
                    sleepTimeCallback.onRightClick();
                }
            }
            break;
        case 2:
            if (isRechargeHidden) {
                wifiPwdCallback.onRightClick(index);
            } else {
                if (!Utils.isGolo6(serialNo)) {
                    sleepTimeCallback.onRightClick();
                } else {
                    wifiPwdCallback.onRightClick(index);
                }
            }
            break;
        case 3:
            wifiPwdCallback.onRightClick(index);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs continuously during a swipe, so the indicator follows the drag instead of jumping.
        moveImgIndex(position, positionOffset);
    }

    /**
     * @param type
     *         0: 车辆列表只有一辆车 1: 车辆列表都有车辆 2: 车辆列表没车辆
     */
    public void resetTitleRight(int type) {
        // Public entry that stores the car-count type and redraws the three-icon menu from it.
        this.type = type;
        resetTitleRightText();
    }

    private void resetTitleRightText() {
        // Installs the confirm, delete and edit icons as children 0, 1 and 2 of title_right_layout
        // and hides the car selector. Type 0 then shows none of them, type 1 only confirm, and
        // type 2 delete and edit; any other type leaves them as resetTitleRightMenu set them.
        resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon,
                com.renvenix.golo3.map.R.drawable.titlebar_delete_icon,
                com.renvenix.golo3.map.R.drawable.titlebar_edit_icon});
        layout_car.setVisibility(View.GONE);
        if (type == 0) {
            title_right_layout.getChildAt(0).setVisibility(View.GONE);
            title_right_layout.getChildAt(1).setVisibility(View.GONE);
            title_right_layout.getChildAt(2).setVisibility(View.GONE);
        } else if (type == 1) {
            title_right_layout.getChildAt(0).setVisibility(View.VISIBLE);
            title_right_layout.getChildAt(1).setVisibility(View.GONE);
            title_right_layout.getChildAt(2).setVisibility(View.GONE);
        } else if (type == 2) {
            title_right_layout.getChildAt(0).setVisibility(View.GONE);
            title_right_layout.getChildAt(1).setVisibility(View.VISIBLE);
            title_right_layout.getChildAt(2).setVisibility(View.VISIBLE);
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onPageSelected(int selectedPosition) {
        // The last page (third party) gets the three-icon menu, the recharge page gets the cash
        // icon and shows the car selector, and every other page gets the confirm icon with the
        // selector hidden. For example, with recharge hidden and Utils.isGolo6(serialNo) false,
        // selecting index 2 takes the three-icon path.
        position = selectedPosition;
        if (isRechargeHidden) {
            if (!Utils.isGolo6(serialNo)) {
                if (selectedPosition == 2) {
                    resetTitleRightText();
                } else {
                    resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
                    layout_car.setVisibility(View.GONE);
                }
            } else {
                if (selectedPosition == 1) {
                    resetTitleRightText();
                } else {
                    resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
                    layout_car.setVisibility(View.GONE);
                }
            }
        } else {
            if (!Utils.isGolo6(serialNo)) {
                if (selectedPosition == 0) {
                    resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_cash_rans});
                    layout_car.setVisibility(View.VISIBLE);
                } else if (selectedPosition == 3) {
                    resetTitleRightText();
                } else {
                    resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
                    layout_car.setVisibility(View.GONE);
                }
            } else {
                if (selectedPosition == 0) {
                    resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_cash_rans});
                    layout_car.setVisibility(View.VISIBLE);
                } else if (selectedPosition == 2) {
                    resetTitleRightText();
                } else {
                    resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
                    layout_car.setVisibility(View.GONE);
                }
            }
        }
        // Colours the tab at the same list index green and the rest gray; an index past the end of
        // titleViews colours no tab green.
        int intSize = titleViews.size();
        for (int i = 0; i < intSize; i++) {
            TextView txt = titleViews.get(i);
            if (i == selectedPosition) {
                txt.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
            } else {
                txt.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
            }
        }
        // Asks the registered callbacks to load data for the newly selected page.
        doQueryTask();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSuccess(GoloWiFiBean result) {
        // Forwards a task result to the fragment on screen, casting it by index under the same
        // layout rules. The casts only hold while this mapping matches the order in initViewPager,
        // and the recharge page receives no result.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (isRechargeHidden) {
            if (!Utils.isGolo6(serialNo)) {
                if (viewPager.getCurrentItem() == 0) {
                    WiFiPswModifyFragment fTemp = (WiFiPswModifyFragment) fragment;
                    fTemp.onSuccess(result);
                } else if (viewPager.getCurrentItem() == 1) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onSuccess(result);
                } else if (viewPager.getCurrentItem() == 2) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onSuccess(result);
                }
            } else {
                if (viewPager.getCurrentItem() == 0) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onSuccess(result);
                } else if (viewPager.getCurrentItem() == 1) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onSuccess(result);
                }
            }
        } else {
            if (!Utils.isGolo6(serialNo)) {
                if (viewPager.getCurrentItem() == 1) {
                    WiFiPswModifyFragment fTemp = (WiFiPswModifyFragment) fragment;
                    fTemp.onSuccess(result);
                } else if (viewPager.getCurrentItem() == 2) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onSuccess(result);
                } else if (viewPager.getCurrentItem() == 3) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onSuccess(result);
                }
            } else {
                if (viewPager.getCurrentItem() == 1) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onSuccess(result);
                } else if (viewPager.getCurrentItem() == 2) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onSuccess(result);
                }
            }
        }
    }

    @Override
    public void onConnectStatus(int statusCode, String msg) {
        // Same index-to-fragment dispatch as onSuccess, here for status codes and messages.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (isRechargeHidden) {
            if (!Utils.isGolo6(serialNo)) {
                if (viewPager.getCurrentItem() == 0) {
                    WiFiPswModifyFragment fTemp = (WiFiPswModifyFragment) fragment;
                    fTemp.onConnectStatus(statusCode, msg);
                } else if (viewPager.getCurrentItem() == 1) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onConnectStatus(statusCode, msg);
                } else if (viewPager.getCurrentItem() == 2) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onConnectStatus(statusCode, msg);
                }
            } else {
                if (viewPager.getCurrentItem() == 0) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onConnectStatus(statusCode, msg);
                } else if (viewPager.getCurrentItem() == 1) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onConnectStatus(statusCode, msg);
                }
            }
        } else {
            if (!Utils.isGolo6(serialNo)) {
                if (viewPager.getCurrentItem() == 1) {
                    WiFiPswModifyFragment fTemp = (WiFiPswModifyFragment) fragment;
                    fTemp.onConnectStatus(statusCode, msg);
                } else if (viewPager.getCurrentItem() == 2) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onConnectStatus(statusCode, msg);
                } else if (viewPager.getCurrentItem() == 3) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onConnectStatus(statusCode, msg);
                }
            } else {
                if (viewPager.getCurrentItem() == 1) {
                    WiFiDormancySettingFragment fDormancy = (WiFiDormancySettingFragment) fragment;
                    fDormancy.onConnectStatus(statusCode, msg);
                } else if (viewPager.getCurrentItem() == 2) {
                    WiFiThirdPartyFragment fgtThirdParty = (WiFiThirdPartyFragment) fragment;
                    fgtThirdParty.onConnectStatus(statusCode, msg);
                }
            }
        }
    }

    @Override
    public void carItemClick(CarCord cord, int type) {
        // Switches to the picked car and rebuilds the tabs and pages, with serialNo taken from the
        // car. oldSerialNo is refreshed only when the current one is non-empty and not the text
        // "null", so an activity started without a usable oldSerialNo keeps it.
        currentCarCord = cord;
        serialNo = currentCarCord.getSerial_no();
        if (oldSerialNo != null && !oldSerialNo.equals("") && !oldSerialNo.equals("null")) {
            oldSerialNo = currentCarCord.getOld_serial_no();
        }
        String belongs = currentCarCord.getBelong();
        // belong becomes true for a null, empty or "0" value and false for anything else, such as
        // "1".
        if (belongs == null || belongs.equals("") || belongs.equals("0")) {
            belong = true;
        } else {
            belong = false;
        }
        updateView();
        initViewPager();
    }

    private void registerReceiver() {
        // Creates the receiver with this activity as its callback and registers it for
        // connectivity changes, recording that state on the receiver so unregisterReceiver acts
        // only once.
        wifiConnectionReceiver = new WifiConnectionReceiver(this);
        if (!wifiConnectionReceiver.isRegister()) {
            wifiConnectionReceiver.setRegister(true);
            registerReceiver(wifiConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            );
        }
    }

    /**
     * 销毁广播
     */
    private void unregisterReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so the flag guards the call.
        if (wifiConnectionReceiver.isRegister()) {
            wifiConnectionReceiver.setRegister(false);
            unregisterReceiver(wifiConnectionReceiver);
        }
    }

    /**
     * 查询获取数据
     */
    private void doQueryTask() {
        // With recharge hidden, only the callback tied to the current position is asked (0 for
        // SSID, 1 for sleep time, 2 for password), and any other position asks none. With recharge
        // shown, every registered callback is asked and receives the position.
        if (isRechargeHidden) {
            if (position == 0 && ssidCallback != null) {
                ssidCallback.onQueryWiFiSSID(position);
            }
            if (position == 1 && sleepTimeCallback != null) {
                sleepTimeCallback.onQueryWiFiSleepTime(position);
            }
            if (position == 2 && wifiPwdCallback != null) {
                wifiPwdCallback.onQueryWiFiPwdCallback(position);
            }
        } else {
            if (ssidCallback != null) {
                ssidCallback.onQueryWiFiSSID(position);
            }
            if (sleepTimeCallback != null) {
                sleepTimeCallback.onQueryWiFiSleepTime(position);
            }
            if (wifiPwdCallback != null) {
                wifiPwdCallback.onQueryWiFiPwdCallback(position);
            }
        }
    }

    /**
     * 连接外网广播回调
     * @param isSuccess
     *         是否连接上WiFi
     * @param params
     *         当 isSuccess 为false 时，无有效数据
     */
    @Override
    public void onWifiConnect(boolean isSuccess, String... params) {
        // 有连接上Wifi的时候才走这一步
        if (isSuccess && params != null && params.length > 0) {
            // params[0] is compared with the SSID stored for serialNo. On a match, the saved
            // third-party IP is cleared both in preferences and in the task, and then data for the
            // current page is queried again.
            String oldWifiSsid = ConnectorTool.getWiFiSSID(serialNo);
            if(oldWifiSsid != null && oldWifiSsid.equals(params[0])){
                SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("");
                wifiSettingTask.setWiFiIP("");
            }
            doQueryTask();
            return;
        } else {
            // On failure only the third-party page is told, and it is found as index 2 when
            // recharge is hidden and 3 otherwise.
            if (viewPager.getCurrentItem() == (isRechargeHidden ? 2 : 3)) {
                // 第三方待连接界面提醒
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                WiFiThirdPartyFragment fgt = (WiFiThirdPartyFragment) fragment;
                fgt.sendNoWifiMsg();
            }
        }
    }
}
