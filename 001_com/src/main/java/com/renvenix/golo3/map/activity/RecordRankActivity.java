package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.CarRankPushMsg;
import com.renvenix.golo3.car.vehicle.activity.VehicleConfigInfoModifyActivity;
import com.renvenix.golo3.cargroup.activity.CarGroupNewMsgActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.map.activity.adapter.RecordFragmentAdapter;
import com.renvenix.golo3.map.fragment.CarRankingFragment;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 排行列表
 */
public class RecordRankActivity extends SlidingAroundableActivity implements PagerSlidingTabStrip.OnTabClickable, CustomOnPageChangeListener, PropertyListener {


    /**
     * currentTile 当前标题,carTitle 车辆标题
     */
    private String currentTile, carTitle;

    /**
     * carType 车辆类型
     */
    private String[] title, carType;

    private LinearLayout title_left_layout;

    private TextView title_car;

    private TextView right_btn;

    /**
     * fragment 页面列表 querty 排行类型
     */
    private ArrayList<CarRankingFragment> fragment;
    public PagerSlidingTabStrip tab;
    PopupWindow popupWindow;
    private View tiitle_content;
    public RecordIntefaces interfaces;
    public int querty = 6;

    // 群組排名適配車輛信息
    private CarCord car;
    public CommonInfoManager commonInfo;
    private String seriNo = "";

    private String messageFormat;
    private CarRankPushMsg carRankPushMsg;
    private TextView message_text;
    private int messages = 0;
    private View tipsView;
    private int currentIndex = 0;

    /**
     * @param savedInstanceState
     * @see SlidingAroundableActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = RecordRankActivity.this;
        car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        commonInfo = new CommonInfoManager();
        if (car != null) {
            seriNo = car.getSerial_no();
        }
        // Without the extra, querty stays 6, the code that later resets to the first title.
        if (getIntent().hasExtra("dataType")) {
            querty = getIntent().getIntExtra("dataType", 6);
        }
        interfaces = new RecordIntefaces(this);
        fragment = new ArrayList<CarRankingFragment>();
        // The fragments read seriNo through setData, so the serial number must be set above before
        // they are built; position 0 is the daily ranking and 1 the monthly one.
        fragment.add(CarRankingFragment.newInstance(setData(0)));
        fragment.add(CarRankingFragment.newInstance(setData(1)));
        title = resources.getStringArray(R.array.rank);
        carType = resources.getStringArray(R.array.rank_car);
        // The popups hide whichever entries equal these two values, so they must start as real
        // array entries.
        currentTile = title[0];
        carTitle = carType[0];
        tiitle_content = this.getLayoutInflater().inflate(R.layout.rank_main_title, null);
        title_car = (TextView) tiitle_content.findViewById(com.renvenix.golo3.map.R.id.title_car);
        title_car.setOnClickListener(this);
        right_btn = (TextView) tiitle_content.findViewById(R.id.right_btn);
        right_btn.setOnClickListener(this);
        title_left_layout = (LinearLayout) tiitle_content.findViewById(com.renvenix.golo3.map.R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        initSlidableFragment(tiitle_content, new RecordFragmentAdapter(getSupportFragmentManager(), RecordRankActivity.this,
                new String[2], fragment));
        tab = getTabView();
        // 设置日期
        getTabView().setTabLayoutText(0, 0, DateUtil.formatInternailYMD(DateUtil.getBeforeTimeMs(System.currentTimeMillis()), false));
        getTabView().setTabLayoutText(1, 0, DateUtil.formatInternailYMD(DateUtil.getBeforMonth(), true));
        getTabView().setTabClick(this);
        getTabView().setScrllo(false);
        setOnPageChangeListener(this);
        title_car.setText(currentTile);
        title_car.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pull_down), null);
        title_car.setCompoundDrawablePadding(20);
        right_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pull_down), null);
        right_btn.setCompoundDrawablePadding(20);
        // With only two pages, a limit of 3 keeps both fragments alive, so the loops that clear
        // every fragment always reach attached pages.
        this.getPagerView().setOffscreenPageLimit(3);
        // Codes not listed here, such as the default 6, keep the first title from the rank array.
        switch (querty) {
            //平均油耗
            case 4:
            case 14:
                title_car.setText(getString(R.string.map_trip_avg_fuel));
                // In experience mode the car type button is not shown for fuel ranking.
                if (!ApplicationConfig.isEXPERIENCE()) {
                    carTitle = querty == 4 ? carType[0] : carType[4];
                    right_btn.setText(carTitle);
                    right_btn.setVisibility(View.VISIBLE);
                }
                break;
            //总时间
            case 5:
                title_car.setText(getString(R.string.trip_total_time));
                break;
            //平均车速
            case 11:
                title_car.setText(getString(R.string.map_trip_avg_speed));
                break;
            //里程报告，里程优
            case 13:
                title_car.setText(getString(R.string.record_report_mile_good));
                break;
            case 10:
                title_car.setText(getString(R.string.trip_amount));
                break;
            // 群組排名
            case 12:
                title_car.setText(getString(R.string.group_car_activity));
                break;
        }
        // The title picker hides the ranking shown, so it must name the title set above.
        currentTile = title_car.getText().toString();

        initTipsView();
        showTextTips();
    }

    
    private void initTipsView() {
        // With attachToRoot true, inflate returns frameLayout itself, so the lookups below search
        // the whole frame and not only the inflated tips layout.
        tipsView = inflater.inflate(R.layout.message_count_tips_layout, frameLayout, true);
        message_text = (TextView) tipsView.findViewById(R.id.message_text);
        tipsView.findViewById(R.id.apply_text).setVisibility(View.GONE);
        messageFormat = getString(R.string.event_message_tips);
        carRankPushMsg = Singlton.getInstance(CarRankPushMsg.class);
        // Listens for event 1 only; onMessageReceive handles the same id and onDestroy removes the
        // listener.
        carRankPushMsg.addListener(this, 1);
        message_text.setOnClickListener(this);
    }
    
    /**
     * 显示新消息提示
     */
    private void showTextTips() {
        // The tip shows only on the daily page. On another page messages keeps its last value, and
        // that value still goes to setMessageCount.
        if (currentIndex!=0) {
            message_text.setVisibility(View.GONE);
        } else {
            messages = carRankPushMsg.getAllCount();
            if (messages>0) {
                message_text.setVisibility(View.VISIBLE);
                message_text.setText(String.format(messageFormat, messages));
            } else {
                message_text.setVisibility(View.GONE);
            }
        }
        setMessageCount(0, messages);
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.renvenix.golo3.map.R.id.title_left_layout:
                GoloActivityManager.create().finishActivity();
                break;
            case com.renvenix.golo3.map.R.id.title_car:
                //弹出排行类型选择
                popupWindow(1);
                break;
            case R.id.message_text:
                // The ids are read before clear(), which would otherwise empty them before they
                // are passed to the group message screen.
                String ids = carRankPushMsg.getAllIds();
                carRankPushMsg.clear();
                // Called after clear() so the tip is refreshed from the cleared count.
                showTextTips();
                /* 跳转到群消息界面 */
                Intent messageIntent = new Intent(this, CarGroupNewMsgActivity.class);
                messageIntent.putExtra("type", 1);
                messageIntent.putExtra("ids", ids);
                showActivity(this, messageIntent);
                break;
            case R.id.right_btn:
                //选择车辆类型
                popupWindow(2);
                break;

        }
    }

    @Override
    protected void rightClick(int postion) {
        super.rightClick(postion);
    }

    /**
     * popupWindow(弹出框)
     */
    private void popupWindow(final int type) {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundResource(R.drawable.rectangle_stroke);
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);
        int padding = (int) (resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10));
        String text[] = null;
        if (type == 1) {
            // The title list depends on the page: rank for the daily page, rank2 for the monthly
            // one.
            if (getPagerView().getCurrentItem() == 0) {
                //标题数据
                text = resources.getStringArray(R.array.rank);
            } else {
                text = resources.getStringArray(R.array.rank2);
            }
        } else {
            //车辆类型
            text = resources.getStringArray(R.array.rank_car);
        }
        int count = text.length;
        for (int i = 0; i < count; i++) {
            // 跳过当前已选中的项
            if (currentTile.equals(text[i])) continue;
            if (carTitle.equals(text[i])) continue;
            final TextView textView = new TextView(this);
            // The tag holds the index in the source array, not the row position, because selected
            // entries are skipped and later rows move up.
            textView.setTag(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundResource(com.renvenix.golo3.map.R.drawable.title_color_select);
            textView.setText(text[i]);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView, layoutParams);
            View view = new View(this);
            view.setBackgroundResource(R.color.light_gray);
            LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            linearLayout.addView(view, layoutParams2);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items are matched by their displayed text against localized strings, so each
                    // string here must equal the matching entry in the rank, rank2 or rank_car
                    // arrays.
                    if (textView.getText().toString().equals(getString(R.string.total_mileage))) {
                        RecordRankActivity.this.querty = 6;
                        right_btn.setVisibility(View.GONE);
                    } else if (textView.getText().toString().equals(getString(R.string.trip_total_time))) {
                        RecordRankActivity.this.querty = 5;
                        right_btn.setVisibility(View.GONE);
                    } else if (textView.getText().toString().equals(getString(R.string.map_trip_avg_fuel))) {
                        RecordRankActivity.this.querty = 4;
                        // The car type button appears for fuel ranking only for a logged in user
                        // with a non-empty serial number; choosing fuel also resets the car type
                        // to the first entry.
                        if (Singlton.getInstance(UserInfoManager.class).checkIsLogin() && seriNo != null && !seriNo.equals("")) {
                            carTitle = carType[0];
                            right_btn.setText(carType[0]);
                            right_btn.setVisibility(View.VISIBLE);
                        }
                    } else if (textView.getText().toString().equals(getString(R.string.map_trip_avg_speed))) {
                        RecordRankActivity.this.querty = 11;
                        right_btn.setVisibility(View.GONE);
                    }else if (textView.getText().toString().equals(getString(R.string.trip_amount))) {
                        right_btn.setVisibility(View.GONE);
                        RecordRankActivity.this.querty = 10;
                    }else if (textView.getText().toString().equals(getString(R.string.group_car_activity))) {
                        RecordRankActivity.this.querty = 12;
                        right_btn.setVisibility(View.GONE);
                    } else if (textView.getText().toString().equals(getString(R.string.record_report_mile_good))) {
                        RecordRankActivity.this.querty = 13;
                        right_btn.setVisibility(View.GONE);
                    } else if (textView.getText().toString().equals(carType[0])) {
                        RecordRankActivity.this.querty = 4;
                    } else if (textView.getText().toString().equals(carType[1])) {
                        RecordRankActivity.this.querty = 7;
                    } else if (textView.getText().toString().equals(carType[2])) {
                        // A car type choice that needs vehicle details opens the vehicle edit
                        // screen and returns early. The popup stays open, querty is unchanged and
                        // no data is cleared.
                        if (car == null || CommonUtils.isEmpty(car.getCar_type_id())) {
                            Intent mIntent = new Intent(RecordRankActivity.this, VehicleConfigInfoModifyActivity.class);
                            mIntent.putExtra("isIncomplete", true);
                            startActivity(mIntent);
                            return;
                        }
                        RecordRankActivity.this.querty = 8;
                    } else if (textView.getText().toString().equals(carType[3])) {
                        if (car == null || CommonUtils.isEmpty(car.getCar_displacement())) {
                            Intent mIntent = new Intent(RecordRankActivity.this, VehicleConfigInfoModifyActivity.class);
                            mIntent.putExtra("isIncomplete", true);
                            startActivity(mIntent);
                            return;
                        }
                        RecordRankActivity.this.querty = 9;
                    } else if (textView.getText().toString().equals(carType[4])) {
                        if (car == null || CommonUtils.isEmpty(car.getCar_displacement())) {
                            Intent mIntent = new Intent(RecordRankActivity.this, VehicleConfigInfoModifyActivity.class);
                            mIntent.putExtra("isIncomplete", true);
                            startActivity(mIntent);
                            return;
                        }
                        RecordRankActivity.this.querty = 14;
                    }
                    // 取消网络请求
                    HttpMsgCenter.cancelRequests(context);
                    Iterator<CarRankingFragment> iterable = fragment.iterator();
                    while (iterable.hasNext()) {
                        CarRankingFragment next = iterable.next();
                        next.clearData(null);
                    }
                    // Type 1 came from the title popup and type 2 from the car type button, so
                    // only the label that opened the popup is updated.
                    if (type == 1) {
                        currentTile = textView.getText().toString();
                        title_car.setText(currentTile);
                    } else {
                        carTitle = textView.getText().toString();
                        right_btn.setText(carTitle);
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // The popup is one third of the screen width and as tall as its content.
        popupWindow = new PopupWindow(scrollView, WindowUtils.getScreenWidthAndHeight()[0] / 3, LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that touches outside the popup can dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable is set after construction so the popup takes focus and back-key dismissal.
        popupWindow.setFocusable(true);
        if (type == 1) {
            popupWindow.showAsDropDown(title_car);
        } else {
            popupWindow.showAsDropDown(right_btn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interfaces.destroy();
        if (carRankPushMsg != null) {
            // Null only if onCreate did not reach initTipsView.
            carRankPushMsg.removeListener(this);
        }
        if (GroupRankRequest.getInstance(this) != null) {
            GroupRankRequest.release();
        }
    }

    @Override
    public void tabClick(int index) {
        switch (index) {
            case 0:
                // Tapping the tab of the page already shown opens its date picker; tapping the
                // other tab only switches to that page.
                if (getPagerView().getCurrentItem() == 0) {
                    new TimePickerDialog(context, new TimePickerDialog.OnConfrimListen() {
                        @Override
                        public void handlerTime(String time) {
                            String nowTime = DateUtil.convertDateToString(new Date(System.currentTimeMillis()));
                            // Daily dates are compared at day granularity. A result of 1 or 0 is
                            // rejected with its own toast, and any other value is accepted.
                            int i = DateUtil.comparTime(time, nowTime, "yyyy-MM-dd");
                            if (i == 1) {
                                Toast.makeText(context, getString(R.string.date_not_accord), Toast.LENGTH_SHORT).show();
                            } else if (i == 0) {
                                Toast.makeText(context, getString(R.string.no_statistics), Toast.LENGTH_SHORT).show();
                            } else {
                                getTabView().setTabLayoutText(0, 0, DateUtil.formatInternailYMD(time, false));
                                fragment.get(getPagerView().getCurrentItem()).clearData(time);
                            }
                        }
                    }, convertInternationalDateFormat()).show();
                } else {
                    getPagerView().setCurrentItem(0);
                }
                break;
            case 1:
                if (getPagerView().getCurrentItem() == 1) {
                    new TimePickerDialog(context, new TimePickerDialog.OnConfrimListen() {
                        @Override
                        public void handlerTime(String time) {
                            String nowTime = DateUtil.convertDateToString(new Date(System.currentTimeMillis()));
                            // Monthly dates are compared at month granularity, with the same 1 and
                            // 0 rejections as the daily picker.
                            int i = DateUtil.comparTime(time, nowTime, "yyyy-MM");
                            if (i == 1) {
                                Toast.makeText(context, getString(R.string.date_not_accord), Toast.LENGTH_SHORT).show();
                            } else if (i == 0) {
                                Toast.makeText(context, getString(R.string.no_statistics), Toast.LENGTH_SHORT).show();
                            } else {
                                getTabView().setTabLayoutText(1, 0, DateUtil.formatInternailYMD(time, true));
                                fragment.get(getPagerView().getCurrentItem()).clearData(DateUtil.formatInternailYMD(time, true));
                                fragment.get(getPagerView().getCurrentItem()).clearData(time);
                            }
                        }
                    }, getTabView().getTabLayoutText(1, 0), "day").show();
                } else {
                    getPagerView().setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * @param postions 0 是每日排名 1 是每月排名
     */
    public Bundle setData(int postions) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("serialNo", seriNo);
        mBundle.putSerializable("index", postions);
        return mBundle;
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before showTextTips runs, because that method reads it to decide
        // whether the tip is visible.
        currentIndex = position;
        if (currentIndex!=0) {
            message_text.setVisibility(View.GONE);
        } else {
            showTextTips();
        }
    }
    
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // 切换到月排名页时，群組排名重置为默认排行
        if (state == ViewPager.SCROLL_STATE_SETTLING && getPagerView().getCurrentItem() == 1) {
            if (currentTile != null && currentTile.equals(getString(R.string.group_car_activity))) {
                right_btn.setVisibility(View.GONE);
                querty = 6;
                // 取消网络请求
                HttpMsgCenter.cancelRequests(context);
                Iterator<CarRankingFragment> iterable = fragment.iterator();
                while (iterable.hasNext()) {
                    CarRankingFragment next = iterable.next();
                    next.clearData(null);
                }
                title_car.setText(title[0]);
                currentTile = title[0];
            }
        }
        
    }
    
    @Override
    public void onMessageReceive(Object sender, int eventID, Object... params) {
        if (sender instanceof CarRankPushMsg) {
            switch (eventID) {
                case 1:
                    showTextTips();
                    break;
            }
        }
    }
    
    /**
     * 转换日期格式
     */
    private String convertInternationalDateFormat() {
        // Stays empty when the tab text does not match the long date pattern.
        String desDate = "";
        String dateSource = getTabView().getTabLayoutText(0, 0);
        String formatSource = DateUtil.getInternationalLongDatePattern(false);
        String formatDes = DateUtil.getDatePattern();
        // Both formats use the default locale, so the tab text must have been written under the
        // same locale to parse.
        DateFormat sdf1 = new SimpleDateFormat(formatSource), sdf2 = new SimpleDateFormat(formatDes);
        try {
            Date source = sdf1.parse(dateSource);
            desDate = sdf2.format(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return desDate;
    }

}
