/*
 * Shows one tab of a trip report pager for a chosen month, for a single vehicle (type 0), a group
 * (type 1) or, when type is 2, the footprint tab only. onAttach caches colours and the two request
 * interfaces, onCreate copies position, type, date and ids from the hosting TripReportActivity,
 * and onCreateView inflates the page and loads resource arrays through initRes before iniView
 * binds the widgets. A request runs when the tab first becomes visible, after a month change or on
 * refresh; a state code of 4 hands the JSON to showViewData, which picks the parser for mPosition.
 * Each parser fills the progress wheel, the status icons, the rows built by showContentView and
 * the highlighted summary from showContentText. Most resource arrays hold three entries per tab,
 * read at mPosition * 3 + level - 1, so the JSON levels are expected to be 1 to 3.
 */
package com.renvenix.golo3.map.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupShareInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.interfaces.map.model.TripInfo;
import com.renvenix.golo3.interfaces.map.model.TripReportTextItem;
import com.renvenix.golo3.map.activity.RecordChartActivity;
import com.renvenix.golo3.map.activity.TripReportActivity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.CusListView;
import com.renvenix.golo3.view.ProgressWheel;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import message.business.MessageParameters;
import message.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程报告fragment
 *
 */
public class TripReportFragment extends ViewPagerFragment implements View.OnClickListener,
        TripReportActivity.OnSelectMonthListen, ViewPagerFragment.OnClickToListener {

    // 历史时间
    public static final int FRAGMENT_TIME = 0;
    // 历史里程
    public static final int FRAGMENT_TRIP = 1;
    // 平均速度
    public static final int FRAGMENT_SPEED = 2;
    // 油耗
    public static final int FRAGMENT_OIL_CONSUMPTION = 4;
    // 续航
    public static final int FRAGMENT_SCOPE = 3;
    // 行为
    public static final int FRAGMENT_BEHAVIOUR = 5;
    // 足迹
    public static final int FRAGMENT_FOOTPRINT = 6;
    // 转圈
    private ProgressWheel mprogWheelBar;
    // 进度条文字
    private TextView process_text;
    // 进度条下方的提示语
    private TextView tv_progress_description;
    // 顶部的提示语
    private TextView tv_report_top;
    // 中间顶部的布局
    private LinearLayout lyMiddleRight;
    //横排时间布局
    private LinearLayout time_layout;
    //第二部分横排时间布局
    private LinearLayout lymiddlebottom;

    /**
     * Third stacked row container; it shows the red packet rows for group mileage and is hidden
     * for the footprint tab.
     */
    private LinearLayout lyMiddlelast;
    //第三部分横排时间布局
    private LinearLayout lyMiddlefour;
    // 中间部分的提示语
    private TextView tv_report_content;
    // 时间段的提示语
    private TextView tv_report_time_content;
    // 标志图片
    private ImageView iv_report_sign_icon;
    //时间标志图片
    private ImageView iv_report_sign_time_icon;
    // 顶部标志图片
    private ImageView report_top_icon;

    /**
     * Root of the page, created by loadView in onCreateView and returned as the fragment view;
     * every findViewById in iniView runs against it.
     */
    public View contentView;

    /**
     * Vehicle serial number, set only for type 0 and type 2; it goes to getTripReport and into the
     * chart intent as "sn".
     */
    private String serialNo;
    /**
     * Request interface used only for type 1 (group) reports, through getGroupTripReport.
     */
    private CarGroupShareInterfaces groupShareInterfaces;
    /**
     * Group id, set only for type 1; it is sent as the "gid" request parameter and passed to the
     * chart screen as "group_id".
     */
    private String groupId;
    // 对比比例
    private String[] compares;
    //对比符号，不变色的字符串
    private String[] compares_symbol;
    // 需要拼接到[]的文本
    private String[] strings;
    /**
     * Unit strings that getTextSpannBuilder shrinks to 12sp inside a coloured argument; "h" and
     * "min" match the suffixes getTimes produces, and the last three follow the current unit
     * settings through UnitUtils.getUnitStr.
     */
    private String[] units = {"h", "min", "%", UnitUtils.getUnitStr(UnitManager.UnitEnum.mile),
            UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), UnitUtils.getUnitStr(UnitManager.UnitEnum.consume)};

    // 顶部提示语的图片
    private int[] notice_icons;
    // 状态标志图片
    private int[] status_icons;
    //状态时间标志图片
    private int[] times_icon;

    /**
     * Captions under the progress wheel, read directly at mPosition in showViewData, so the
     * footprint tab (position 6) needs a seventh entry.
     */
    private String[] tv_progressTexts;
    /**
     * Text that must stay uncoloured in summary sentences; initRes seeds it with every comparison
     * symbol and initBehaviorView adds behaviour names. The list is never cleared, so entries
     * build up across reloads, and any argument containing one of them keeps the default style.
     */
    private List<String> unColorStr = new ArrayList<String>();
    /**
     * Currency code read from preferences in onAttach, which replaces the "USD" start value;
     * UnitUtils.getCurrencySymbol turns it into the symbol shown after red packet amounts.
     */
    private String textmoney = "USD";
    //仪表状态标志描述语
    private String[] icon_names;
    //时间状态标志描述语
    private String[] time_icon_names;
    //行车描述语
    private String[] drive_durations;
    // 颜色
    private int greenColor;
    /**
     * Colour for date text built with Utils.getSizeSpannBuilder in the single vehicle rows.
     */
    private int blackColor;
    /**
     * Colour for the city names in the footprint grid.
     */
    private int grayColor;
    /**
     * Highlight colour that showContentText passes to getTextSpannBuilder for the emphasised
     * values.
     */
    private int orangeColor;
    /**
     * Cached in onAttach; every later resource lookup uses it, so it must not be read before
     * attachment.
     */
    private Resources resources;
    // 传递的上下文
    private Context context;
    // 用于判断是否需要刷新数据
    private boolean isChange = true;
    // fragment位置
    private int mPosition;
    // 行车报告接口
    private RecordIntefaces intefaces;
    //报告单车，个人，足迹
    private int type;
    //行程记录数据
    private List<RecordInfo> currentData;
    // parent activity
    private TripReportActivity parentActivity;
    //报告的日期
    private String selectTime;

    /**
     * Runs before onCreate, so context, resources, colours and both request interfaces are ready
     * before any view or request code reads them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

        resources = context.getResources();
        greenColor = resources.getColor(R.color.login_top_bg);
        blackColor = resources.getColor(R.color.black_font_color);
        orangeColor = resources.getColor(com.renvenix.golo3.map.R.color.yellow_normal);
        grayColor = resources.getColor(R.color.events_des_dark);

        intefaces = new RecordIntefaces(context);
        groupShareInterfaces = new CarGroupShareInterfaces(context);
        // Reads the currency preference at attach time; a change to the preference after attach is
        // picked up only when the fragment attaches again.
        textmoney = SharePreferenceUtils.getInstance().getString(getActivity(), "monetary_unit");
    }

    /**
     * Copies the shared report state from the host, which must be a TripReportActivity because
     * getActivity() is cast without a check, and registers this fragment for month changes.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The pager passes the tab index under "BUNDLE_INDEX_KEY"; with no arguments the fragment
        // falls back to the time tab (0).
        mPosition = bundle != null ? bundle.getInt("BUNDLE_INDEX_KEY") : FRAGMENT_TIME;
        parentActivity = (TripReportActivity) getActivity();
        // Registers for month selection so onSelectMonth can mark the data stale and reload it.
        parentActivity.setOnSelectMonthListen(this);
        type = parentActivity.type;
        selectTime = parentActivity.date;

        // Type 0 takes the vehicle serial and its record list, type 1 only the group id, and type
        // 2 the vehicle data but with the position forced to the footprint tab.
        if (type == 0) {
            serialNo = parentActivity.serialNo;
            currentData = parentActivity.currentData;
        } else if (type == 1) {
            groupId = parentActivity.group_id;
        } else if (type == 2) {
            serialNo = parentActivity.serialNo;
            currentData = parentActivity.currentData;
            // Overrides the pager index, so a type 2 fragment always parses and requests footprint
            // data (position 6) whatever tab it sits in.
            mPosition = FRAGMENT_FOOTPRINT;
        }
    }

    /**
     * Order matters here: the loading state is shown first, then initRes loads the arrays that
     * iniView and the parsers read, and only then can demo content be shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = loadView(R.layout.map_record_report_layout, container, context);
        setLoadingProVisible(true, context.getString(com.renvenix.golo3.map.R.string.string_loading));
        //初始化界面资源
        initRes();
        //初始化内部视图
        iniView(contentView);
        //体验用户加入引导数据
        if (type == 0 && ApplicationConfig.isEXPERIENCE()) {
            // Experience accounts with a single vehicle get canned JSON for this tab from
            // RecordIntefaces, and it is parsed at once; requestData skips the network for this
            // case.
            String content = intefaces.getTripReportExperience(mPosition);
            setLoadingProVisible(false);
            showViewData(content);
        }
        return contentView;
    }

    /**
     * Starts the StatService page timer; onPause ends it under the same class name, so the two
     * calls stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), TripReportFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), TripReportFragment.class.getName());
    }

    /**
     * Binds the report widgets; clicking the left middle block opens the chart screen, and
     * registering as OnClickToListener routes the refresh prompt to onClickRefresh.
     */
    private void iniView(View contentView) {
        tv_report_top = (TextView) contentView.findViewById(R.id.report_top);
        mprogWheelBar = (ProgressWheel) contentView.findViewById(R.id.car_record_report_process_bar);
        lyMiddleRight = (LinearLayout) contentView.findViewById(R.id.ly_middle_right);
        lymiddlebottom = (LinearLayout) contentView.findViewById(R.id.ly_middle_bottom);
        lyMiddlelast = (LinearLayout) contentView.findViewById(R.id.ly_middle_third);

        lyMiddlefour = (LinearLayout) contentView.findViewById(R.id.ly_middle_four);
        tv_report_content = (TextView) contentView.findViewById(R.id.report_content);
        iv_report_sign_icon = (ImageView) contentView.findViewById(R.id.report_sign_icon);
        tv_progress_description = (TextView) contentView.findViewById(R.id.progress_description);
        report_top_icon = (ImageView) contentView.findViewById(R.id.report_top_icon);
        // The wheel text size is fixed at 20, the same size getTimeSizeSpannBuilder uses for the
        // value text.
        mprogWheelBar.setTextSize(20);
        contentView.findViewById(R.id.ly_middle_left).setOnClickListener(TripReportFragment.this);
        setOnClickToListener(this);
        process_text = (TextView) contentView.findViewById(R.id.progress_text);
        iv_report_sign_time_icon = (ImageView) contentView.findViewById(R.id.report_time_sign_icon);
        time_layout = (LinearLayout) contentView.findViewById(R.id.time_layout);
        tv_report_time_content = (TextView) contentView.findViewById(R.id.report_second_content);
        // The footprint tab has no top notice text and starts with an empty progress caption until
        // initFootAnalysisView sets it.
        if (mPosition == FRAGMENT_FOOTPRINT) {
            tv_report_top.setVisibility(View.GONE);
            process_text.setText("");
        }
    }

    // 显示数据
    private void showViewData(String content) {
        // The caption is read at mPosition, so it is set before the switch for every tab,
        // including the footprint tab.
        tv_progress_description.setText(tv_progressTexts[mPosition]);
        // Only time, mileage and speed have separate group parsers; range, fuel, behaviour and
        // footprint use the single vehicle parsers whatever the type.
        switch (mPosition) {
            // 历史时间
            case FRAGMENT_TIME:
                if (type == 0) {
                    time_layout.setVisibility(View.VISIBLE);
                    initTimeView(content);
                } else if (type == 1) {
                    // 分组历史时间
                    initGroupTimeView(content);
                }
                break;
            // 历史里程
            case FRAGMENT_TRIP:
                // The second row block is shown for mileage of both types; the single vehicle
                // parser fills it with average and maximum mileage.
                lymiddlebottom.setVisibility(View.VISIBLE);
                if (type == 0) {
                    time_layout.setVisibility(View.VISIBLE);
                    initMileView(content);
                } else if (type == 1) {
                    // The third block is shown only for groups, where initGroupMileView puts the
                    // red packet rows.
                    lyMiddlelast.setVisibility(View.VISIBLE);
                    initGroupMileView(content);
                }
                break;
            // 平均速度
            case FRAGMENT_SPEED:
                if (type == 0) {
                    initSpeedView(content);
                } else if (type == 1) {
                    initGroupSpeedView(content);
                }
                break;
            // 续航
            case FRAGMENT_SCOPE:
                // The range tab removes the caption's compound drawables, leaving the caption as
                // plain text.
                tv_progress_description.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                initScopeView(content);
                break;
            // 油耗
            case FRAGMENT_OIL_CONSUMPTION:
                initOilView(content);
                break;
            // 行为
            case FRAGMENT_BEHAVIOUR:
                initBehaviorView(content);
                break;
            // 足迹
            case FRAGMENT_FOOTPRINT:
                // The time block is hidden up front because the footprint parser never fills
                // lyMiddlefour.
                time_layout.setVisibility(View.GONE);
                initFootAnalysisView(content);
                break;
        }

    }

    /**
     * Loads the string and icon arrays that every parser reads. type must be 0, 1 or 2, because
     * only those branches assign status before its length is read. The annotation silences the
     * lint warning about recycling these TypedArrays.
     */
    @SuppressLint("Recycle")
    private void initRes() {

        // Notice icons for the top line, shared by all report types and read at the same index as
        // strings.
        TypedArray notices = resources.obtainTypedArray(R.array.record_report_notice_icon);

        // 对比符号字符串
        compares_symbol = resources.getStringArray(R.array.compares_string);

        // Every comparison symbol goes into unColorStr, so any summary argument starting with a
        // symbol is left uncoloured.
        for (int i = 0; i < compares_symbol.length; i++) {
            unColorStr.add(compares_symbol[i]);
        }

        //时间状态图标描述语
        time_icon_names = resources.getStringArray(R.array.record_report_signature_name);

        //行驶时长描述语
        drive_durations = resources.getStringArray(R.array.record_report_drive_durations);

        //仪表图标箭头描述语
        icon_names = resources.getStringArray(R.array.time_icon_names);

        //时间图标
        TypedArray times = resources.obtainTypedArray(R.array.personal_time_icons);

        TypedArray status = null;
        // The three branches differ in the notice and caption arrays, and in whether the personal
        // or the group word is put into the notices.
        if (type == 0) {
            // 状态标志
            status = resources.obtainTypedArray(R.array.record_report_signature_icon);

            // 进度提示语
            tv_progressTexts = resources.getStringArray(R.array.record_report_progress_name);

            // 中文提示语,单车加入单词“个人”
            strings = resources.getStringArray(R.array.record_report_notice_string);
            // Each notice has a format slot that receives the personal word; the same loop is
            // repeated for type 2 and, with the group word, for type 1.
            for (int i = 0; i < strings.length; i++) {
                strings[i] = String.format(strings[i], getString(R.string.record_report_personal));
            }
            // 对比
            compares = resources.getStringArray(R.array.group_compares_items);

        } else if (type == 1) {

            // 中文提示语,分组加入单词“整体”
            strings = resources.getStringArray(R.array.group_record_report_notice_string);

            // 进度提示语
            tv_progressTexts = resources.getStringArray(R.array.group_record_report_progress_name);

            // 状态标志
            status = resources.obtainTypedArray(R.array.record_report_signature_icon);

            // 中文提示语,分组加入单词“整体”
            for (int i = 0; i < strings.length; i++) {
                strings[i] = String.format(strings[i], getString(R.string.record_report_group));
            }

            // 对比
            compares = resources.getStringArray(R.array.group_compares_items);
        } else if (type == 2) {

            ////////////无解单车在设置数据////////////
            // 状态标志
            status = resources.obtainTypedArray(R.array.record_report_signature_icon);

            // 中文提示语,单车加入单词“个人”
            strings = resources.getStringArray(R.array.record_report_notice_string);
            // 进度提示语
            tv_progressTexts = resources.getStringArray(R.array.record_report_progress_name);

            for (int i = 0; i < strings.length; i++) {
                strings[i] = String.format(strings[i], getString(R.string.record_report_personal));
            }

            // 对比
            compares = resources.getStringArray(R.array.group_compares_items);
        }

        // 顶部提示语的图片
        notice_icons = new int[notices.length()];
        // getResourceId(i, 0) yields 0 for an entry that is not a resource reference, and
        // setImageResource then shows no image.
        for (int i = 0; i < notices.length(); i++) {
            notice_icons[i] = notices.getResourceId(i, 0);
        }

        // 状态标志图片
        status_icons = new int[status.length()];
        // Status icons are read at mPosition * 3 + tag - 1 in showStatusTag and at the same index
        // for the behaviour time icon.
        for (int i = 0; i < status.length(); i++) {
            status_icons[i] = status.getResourceId(i, 0);
        }

        // 时间标志图片
        times_icon = new int[times.length()];
        // Time of day icons, read at time tag - 1, so the array needs at least three entries.
        for (int i = 0; i < times.length(); i++) {
            times_icon[i] = times.getResourceId(i, 0);
        }
    }

    // 分组历史时间
    private void initGroupTimeView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);
            // The levels arrive as strings and go through Integer.parseInt, so a non-numeric value
            // throws NumberFormatException, which the JSONException handler below does not catch.
            int level = Integer.parseInt(jsonObject.getString("level"));
            int nameLevel = Integer.parseInt(jsonObject.getString("name_level"));

            String total_car_time = getFormatString(jsonObject.getString("avg_car_time"), StringUtils.numFormat2);
            // 设置状态
            showStatusTag(level, nameLevel);
            // 设置已走进度
            setProgress(100, getTimes(DateUtil.getHSTime(total_car_time)));

            // 显示总时长
            if (jsonObject.has("total_time") && !StringUtils.isEmpty(jsonObject.getString("total_time"))) {
                TripReportTextItem tripTextItem1 = new TripReportTextItem();
                tripTextItem1.setContent(resources.getString(R.string.record_report_time_all));
                tripTextItem1.setValue(DateUtil.getTotalTime(jsonObject.getString("total_time")));
                tripTextItem1.setSp(getTimeSizeSpannBuilder(20,
                        getTimes(DateUtil.getHSTime(jsonObject.getString("total_time")))));
                // getJSONArray throws instead of returning null when the key is not an array,
                // which ends the whole parse in the catch block.
                if (jsonObject.has("time_details") && jsonObject.getJSONArray("time_details") != null) {
                    JSONArray array = jsonObject.getJSONArray("time_details");
                    List<TripInfo> tripInfos = new ArrayList<TripInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            // Type "1" tells showTripDetail to show each member's value as hours
                            // and minutes.
                            TripInfo info = parseTripInfo(array.getJSONObject(i), "1");
                            tripInfos.add(info);
                        }
                    }
                    tripTextItem1.setItems(tripInfos);
                }
                listChild.add(tripTextItem1);
            }
            // 显示最大驾驶时长时期
            if (jsonObject.has("max_time") && !StringUtils.isEmpty(jsonObject.getString("max_time"))) {
                TripReportTextItem tripTextItem2 = new TripReportTextItem();
                tripTextItem2.setContent(String.format(resources.getString(R.string.group_record_report_time_max_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("max_time_date") + " 00:00:00")));
                tripTextItem2.setValue(DateUtil.getTotalTime(jsonObject.getString("max_time")));
                tripTextItem2.setSp(getTimeSizeSpannBuilder(20,
                        getTimes(DateUtil.getHSTime(jsonObject.getString("max_time")))));
                listChild.add(tripTextItem2);
            }
            // 显示最小驾驶时长时期
            if (jsonObject.has("min_time") && !StringUtils.isEmpty(jsonObject.getString("min_time"))) {
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(String.format(resources.getString(R.string.group_record_report_time_min_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("min_time_date") + " 00:00:00")));
                tripTextItem3.setValue(DateUtil.getTotalTime(jsonObject.getString("min_time")));
                tripTextItem3.setSp(getTimeSizeSpannBuilder(20,
                        getTimes(DateUtil.getHSTime(jsonObject.getString("min_time")))));
                listChild.add(tripTextItem3);
            }
            // The right block is rebuilt from scratch; showContentView clears it even when no rows
            // were added.
            showContentView(listChild, lyMiddleRight);
            // The daily average is the average car time divided by
            // DateUtil.getMonthDay(selectTime), then formatted. If that call returns 30 and the
            // average is 300, the figure passed on is 10 before formatting.
            String day_avg_car_time = DateUtil.getTotalTime(getFormatString(
                    (Double.parseDouble(total_car_time) / DateUtil.getMonthDay(selectTime)) + "", StringUtils.numFormat2));
            // The comparison argument starts with a symbol from unColorStr, so it stays uncoloured
            // while the daily average and the percentage are highlighted.
            showContentText(tv_report_content, resources.getString(R.string.group_record_report_time_concluding_word),
                    day_avg_car_time,
                    compares_symbol[nameLevel - 1] + compares[mPosition * 3 + nameLevel - 1],
                    getFormatString(jsonObject.getString("rate_than"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + nameLevel - 1]);

            /////////四个横排的数据///////////////
            if (jsonObject.has("time_range") && !StringUtils.isEmpty(jsonObject.getString("time_range"))) {
                // These start at zero so a missing bucket adds nothing to the total used for the
                // share below.
                long day_time = 0;
                long night_time = 0;
                long morning_time = 0;

                List<TripReportTextItem> listChildP = new ArrayList<TripReportTextItem>();
                // The range tag is 1 based: the switch below maps 1 to morning, 2 to day and 3 to
                // night, and the icon and wording arrays are read at tag - 1.
                int tim_tag_id = jsonObject.optInt("time_range");
                //设置时间状态标志图片
                iv_report_sign_time_icon.setImageResource(times_icon[tim_tag_id - 1]);
                //时间的布局显示
                time_layout.setVisibility(View.VISIBLE);
                //白天时间
                if (jsonObject.has("day_time") && !StringUtils.isEmpty(jsonObject.getString("day_time"))) {
                    TripReportTextItem tripTextItem1 = new TripReportTextItem();
                    tripTextItem1.setContent(resources.getString(R.string.record_report_time_day_des));
                    // These totals are whole seconds; seconds2Mins turns them into minutes before
                    // DateUtil splits them into hours and minutes.
                    day_time = jsonObject.getLong("day_time");
                    tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(seconds2Mins(day_time)))));
                    listChildP.add(tripTextItem1);
                }
                //夜晚时间
                if (jsonObject.has("night_time") && !StringUtils.isEmpty(jsonObject.getString("night_time"))) {
                    TripReportTextItem tripTextItem1 = new TripReportTextItem();
                    tripTextItem1.setContent(resources.getString(R.string.record_report_time_night_des));
                    night_time = jsonObject.getLong("night_time");
                    tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(seconds2Mins(night_time)))));
                    listChildP.add(tripTextItem1);
                }
                //凌晨时间
                if (jsonObject.has("morning_time") && !StringUtils.isEmpty(jsonObject.getString("morning_time"))) {
                    TripReportTextItem tripTextItem1 = new TripReportTextItem();
                    tripTextItem1.setContent(resources.getString(R.string.record_report_time_morning_des));
                    morning_time = jsonObject.getLong("morning_time");
                    tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(seconds2Mins(morning_time)))));
                    listChildP.add(tripTextItem1);
                }
                showContentView(listChildP, lyMiddlefour);
                // Picks the bucket named by the range tag; any other tag leaves 0, which gives a
                // share of 0 percent.
                long timeRaneg = 0;
                switch (tim_tag_id) {
                    case 1:
                        timeRaneg = morning_time;
                        break;
                    case 2:
                        timeRaneg = day_time;
                        break;
                    case 3:
                        timeRaneg = night_time;
                        break;
                }
                // The share of the tagged bucket as a percentage. With day 1800, night 600,
                // morning 600 and tag 2 it is 1800 / 3000 * 100 = 60.0. If all three are zero the
                // result is NaN, and getFormatString prints it as "0".
                String time_avg_rank = (timeRaneg / Double.parseDouble((day_time + night_time + morning_time) + "")) * 100 + "";
                showContentText(tv_report_time_content, resources.getString(R.string.record_report_time_concluding_word_group),
                        drive_durations[tim_tag_id - 1], getFormatString(time_avg_rank, StringUtils.numFormat1) + "%",
                        time_icon_names[mPosition * 3 + tim_tag_id - 1]);

            } else {
                //隐藏时间布局
                time_layout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // A parse failure leaves whatever was already filled in on screen; no empty state is
            // shown for this tab.
            e.printStackTrace();
        }
    }

    /**
     * 秒转换为分钟
     *
     * @param second 秒
     * @return 分钟
     */
    private String seconds2Mins(long second) {
        return getFormatString(second / 60 + "", StringUtils.numFormat2);
    }

    //将json中的元素取出来组装成tripinfo
    private TripInfo parseTripInfo(JSONObject object, String type) throws JSONException {
        TripInfo info = new TripInfo();
        info.setType(type);
        info.setTrip_time(getFormatString(object.optString("time", "0"), StringUtils.numFormat2));
        info.setTrip(object.optString("trip"));
        info.setTrip_num(object.optString("trip_num"));
        info.setAm(object.optString("am"));
        info.setUser_id(object.optString("uid"));
        info.setSn(object.optString("sn"));

        // The nested user object is optional; without it the row has no name, plate, brand or
        // face, and the adapter skips the face image.
        if (object.has("user_info") && object.getJSONObject("user_info") != null) {
            JSONObject userObject = object.getJSONObject("user_info");
            info.setNick_name(userObject.optString("nick_name"));
            info.setRole(userObject.optString("roles"));
            info.setSex(userObject.optString("sex"));
            info.setSignature(userObject.optString("signature"));
            info.setMine_car_plate_num(userObject.optString("mine_car_plate_num"));
            info.setCar_no(userObject.optString("car_no"));
            info.setCarLogo(userObject.optString("logo_url"));
            info.setCarBrandName(userObject.optString("car_series_name"));

            // Both the full image and the thumbnail are stored, but the detail adapter loads only
            // the full face_url.
            UserFace userFace = new UserFace();
            userFace.setFace_url(userObject.optString("url"));
            userFace.setThumb_url(userObject.optString("thumb"));
            info.setUserFace(userFace);
        }
        return info;
    }

    // 初始化单车维度历史时间数据
    private void initTimeView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);
            // getInt throws when either key is missing or not a number, and the catch then skips
            // the whole tab.
            int titleId = jsonObject.getInt("title_id");
            int tag_id = jsonObject.getInt("time_tag_id");

            // 设置状态
            showStatusTag(titleId, tag_id);

            // 设置已走进度
            setProgress(100,
                    getTimes(DateUtil.getHSTime(getFormatString(jsonObject.getString("time_total"), StringUtils.numFormat2))));
            /////////四个横排的数据///////////////
            if (jsonObject.has("tag_id") && !StringUtils.isEmpty(jsonObject.getString("tag_id"))) {
                int tim_tag_id = jsonObject.optInt("tag_id");
                //设置时间状态标志图片
                iv_report_sign_time_icon.setImageResource(times_icon[tim_tag_id - 1]);
                //时间的布局显示
                time_layout.setVisibility(View.VISIBLE);
                //白天时间
                if (jsonObject.has("time_day") && !StringUtils.isEmpty(jsonObject.getString("time_day"))) {
                    TripReportTextItem tripTextItem1 = new TripReportTextItem();
                    tripTextItem1.setContent(resources.getString(R.string.record_report_time_day_des));
                    tripTextItem1.setValue(DateUtil.getTotalTime(jsonObject.getString("time_day")));
                    tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(jsonObject.getString("time_day")))));
                    listChild.add(tripTextItem1);
                }
                //夜晚时间
                if (jsonObject.has("time_night") && !StringUtils.isEmpty(jsonObject.getString("time_night"))) {
                    TripReportTextItem tripTextItem1 = new TripReportTextItem();
                    tripTextItem1.setContent(resources.getString(R.string.record_report_time_night_des));
                    tripTextItem1.setValue(DateUtil.getTotalTime(jsonObject.getString("time_night")));
                    tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(jsonObject.getString("time_night")))));
                    listChild.add(tripTextItem1);
                }
                //凌晨时间
                if (jsonObject.has("time_morning") && !StringUtils.isEmpty(jsonObject.getString("time_morning"))) {
                    TripReportTextItem tripTextItem1 = new TripReportTextItem();
                    tripTextItem1.setContent(resources.getString(R.string.record_report_time_morning_des));
                    tripTextItem1.setValue(DateUtil.getTotalTime(jsonObject.getString("time_morning")));
                    tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(jsonObject.getString("time_morning")))));
                    listChild.add(tripTextItem1);
                }
                // The time of day rows go to the four column block inside time_layout, apart from
                // the per day rows built next.
                showContentView(listChild, lyMiddlefour);
                // 根据标签id 来描述白天，黑夜，凌晨
                showContentText(tv_report_time_content, resources.getString(R.string.record_report_time_concluding_word),
                        drive_durations[tim_tag_id - 1], getFormatString(jsonObject.getString("tag_percent"), StringUtils.numFormat1) + "%",
                        time_icon_names[mPosition * 3 + tim_tag_id - 1]);
            } else {
                //隐藏时间布局
                time_layout.setVisibility(View.GONE);
            }
            // A new list is needed because the first list was already handed to lyMiddlefour; the
            // rows below go to the right block.
            listChild = new ArrayList<TripReportTextItem>();
            // 显示平均驾驶时长
            if (jsonObject.has("time_avg") && !StringUtils.isEmpty(jsonObject.getString("time_avg"))) {
                TripReportTextItem tripTextItem1 = new TripReportTextItem();
                tripTextItem1.setContent(resources.getString(R.string.record_report_avg_drive_time));
                tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(jsonObject.getString("time_avg")))));
                listChild.add(tripTextItem1);
            }
            // 显示最高驾驶时长时期
            if (jsonObject.has("time_max") && !StringUtils.isEmpty(jsonObject.getString("time_max"))) {
                TripReportTextItem tripTextItem2 = new TripReportTextItem();
                // The date gets midnight appended before DateUtil formats it; the same short date
                // is passed as the part that Utils.getSizeSpannBuilder styles in black at 12.
                String max_date = DateUtil.getShortDate(jsonObject.getString("time_max_date") + " 00:00:00");
                tripTextItem2.setContentSp(Utils.getSizeSpannBuilder(blackColor, 12, String.format(resources
                        .getString(R.string.record_report_high_drive_time), max_date), max_date));
                tripTextItem2.setSp(getTimeSizeSpannBuilder(20, getTimes(DateUtil.getHSTime(jsonObject.getString("time_max")))));
                listChild.add(tripTextItem2);
            }
            // 显示未开车天数
            if (jsonObject.has("no_drive_day_count") && !StringUtils.isEmpty(jsonObject.getString("no_drive_day_count"))) {
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(resources.getString(R.string.record_report_no_drive_days));
                // Days without driving are a plain count whose unit text is borrowed from the
                // pay_package_validity_unit string.
                tripTextItem3.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("no_drive_day_count"), resources.getString(R.string.pay_package_validity_unit), 0)));
                listChild.add(tripTextItem3);
            }
            showContentView(listChild, lyMiddleRight);

            // 显示中间的提示语
            String day_time_avg = DateUtil.getTotalTime(getFormatString(jsonObject.getString("time_avg"), StringUtils.numFormat2));
            // The comparison text and the arrow caption come from three entries per tab, chosen by
            // the time tag; the average and the rank percentage are highlighted.
            showContentText(tv_report_content,
                    resources.getString(R.string.personal_record_report_time_concluding_word), day_time_avg,
                    compares_symbol[tag_id - 1] + compares[mPosition * 3 + tag_id - 1],
                    getFormatString(jsonObject.getString("time_avg_rank"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + tag_id - 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 初始化 分组历史里程数据
    private void initGroupMileView(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int level = Integer.parseInt(jsonObject.getString("level"));
            int nameLevel = Integer.parseInt(jsonObject.getString("name_level"));
            // The average per car is kept as formatted text and parsed back later for the daily
            // figure in the summary.
            String avg_car_trip = getFormatString(jsonObject.getString("avg_car_trip"), StringUtils.numFormat1);

            // 设置状态
            showStatusTag(level, nameLevel);
            // 设置已走进度
            setProgress(100, getValueUnit(UnitUtils.mileVolumeConversionNoFormat(avg_car_trip, false),
                    UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0));

            // Stays null when the response has no total trip, and then the red packet share below
            // is shown as 0.
            String total_trip = null;
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            // 显示总行程
            if (jsonObject.has("total_trip") && !StringUtils.isEmpty(jsonObject.getString("total_trip"))) {
                total_trip = jsonObject.getString("total_trip");
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(resources.getString(R.string.total_mileage));
                tripTextItem3.setValue(UnitUtils.mileVolumeConversionNoFormat(getFormatString(total_trip, StringUtils.numFormat1), true));
                tripTextItem3.setSp(getTimeSizeSpannBuilder(20, getValueUnit(UnitUtils.mileVolumeConversion(total_trip),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));
                // Type "2" makes showTripDetail show each member's mileage with the current
                // distance unit.
                if (jsonObject.has("trip_details") && jsonObject.getJSONArray("trip_details") != null) {
                    JSONArray array = jsonObject.getJSONArray("trip_details");
                    List<TripInfo> tripInfos = new ArrayList<TripInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            TripInfo info = parseTripInfo(array.getJSONObject(i), "2");
                            tripInfos.add(info);
                        }
                    }
                    tripTextItem3.setItems(tripInfos);
                }
                listChild.add(tripTextItem3);
            }
            // 显示最大里程
            if (jsonObject.has("max_trip") && !StringUtils.isEmpty(jsonObject.getString("max_trip"))) {
                TripReportTextItem tripTextItem4 = new TripReportTextItem();
                tripTextItem4.setContent(String.format(resources.getString(R.string.group_record_report_mile_max_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("max_trip_date") + " 00:00:00")));
                tripTextItem4.setValue(
                        UnitUtils.mileVolumeConversionNoFormat(getFormatString(jsonObject.getString("max_trip"), StringUtils.numFormat1), true));
                tripTextItem4.setSp(getTimeSizeSpannBuilder(20, getValueUnit(
                        UnitUtils.mileVolumeConversion(jsonObject.getString("max_trip")),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));
                listChild.add(tripTextItem4);
            }
            // 最小里程
            if (jsonObject.has("min_trip") && !StringUtils.isEmpty(jsonObject.getString("min_trip"))) {
                TripReportTextItem tripTextItem6 = new TripReportTextItem();
                tripTextItem6.setContent(String.format(resources.getString(R.string.group_record_report_mile_min_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("min_trip_date") + " 00:00:00")));
                tripTextItem6.setValue(
                        UnitUtils.mileVolumeConversionNoFormat(getFormatString(jsonObject.getString("min_trip"), StringUtils.numFormat1), true));
                tripTextItem6.setSp(getTimeSizeSpannBuilder(20, getValueUnit(
                        UnitUtils.mileVolumeConversion(jsonObject.getString("min_trip")),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));
                listChild.add(tripTextItem6);
            }
            showContentView(listChild, lyMiddleRight);
            listChild = new ArrayList<TripReportTextItem>();
            // 显示总行程数
            if (jsonObject.has("total_trip_num") && !StringUtils.isEmpty(jsonObject.getString("total_trip_num"))) {
                TripReportTextItem tripTextItem7 = new TripReportTextItem();
                tripTextItem7.setContent(resources.getString(R.string.record_report_mile_all));
                tripTextItem7.setValue(jsonObject.getString("total_trip_num") + getString(R.string.map_trip_segment));
                tripTextItem7.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("total_trip_num"),
                        getString(R.string.map_trip_segment), 0)));
                // Type "3" makes showTripDetail show each member's trip count with the trip
                // segment word.
                if (jsonObject.has("trip_num_details") && jsonObject.getJSONArray("trip_num_details") != null) {
                    JSONArray array = jsonObject.getJSONArray("trip_num_details");
                    List<TripInfo> tripInfos = new ArrayList<TripInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            TripInfo info = parseTripInfo(array.getJSONObject(i), "3");
                            tripInfos.add(info);
                        }
                    }
                    tripTextItem7.setItems(tripInfos);
                }
                listChild.add(tripTextItem7);
            }
            // 显示最大一天里程行程数时间
            if (jsonObject.has("max_trip_num") && !StringUtils.isEmpty(jsonObject.getString("max_trip_num"))) {
                TripReportTextItem tripTextItem8 = new TripReportTextItem();
                tripTextItem8.setContent(String.format(resources.getString(R.string.group_record_report_miles_max_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("max_trip_num_date") + " 00:00:00")));
                tripTextItem8.setValue(jsonObject.getString("max_trip_num") + getString(R.string.map_trip_segment));
                tripTextItem8.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("max_trip_num"),
                        getString(R.string.map_trip_segment), 0)));
                listChild.add(tripTextItem8);
            }
            // 显示最小一天里程行程数时间
            if (jsonObject.has("min_trip_num") && !StringUtils.isEmpty(jsonObject.getString("min_trip_num"))) {
                TripReportTextItem tripTextItem8 = new TripReportTextItem();
                tripTextItem8.setContent(String.format(resources.getString(R.string.group_record_report_miles_min_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("min_trip_num_date") + " 00:00:00")));
                // Unlike the maximum row, the minimum trip count value is formatted with
                // numFormat1 before the unit is appended.
                tripTextItem8.setValue(getFormatString(jsonObject.getString("min_trip_num"), StringUtils.numFormat1)
                        + getString(R.string.map_trip_segment));
                tripTextItem8.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("min_trip_num"),
                        getString(R.string.map_trip_segment), 0)));
                listChild.add(tripTextItem8);
            }
            // lymiddlebottom was made visible in showViewData before this parser ran.
            showContentView(listChild, lymiddlebottom);

            listChild = new ArrayList<TripReportTextItem>();
            // The total amount is formatted with numFormat4, the same format getValueUnit uses for
            // formatType 1.
            if (jsonObject.has("total_am") && !StringUtils.isEmpty(jsonObject.getString("total_am"))) {
                String total_am = getFormatString(jsonObject.getString("total_am"), StringUtils.numFormat4);
                ///// 总红包/////
                TripReportTextItem redPackageItem1 = new TripReportTextItem();
                redPackageItem1.setContent(resources.getString(R.string.group_record_report_miles_total_red));
                redPackageItem1.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(total_am, UnitUtils.getCurrencySymbol(textmoney), 1)));
                if (jsonObject.has("am_details") && jsonObject.getJSONArray("am_details") != null) {
                    JSONArray array = jsonObject.getJSONArray("am_details");
                    List<TripInfo> tripInfos = new ArrayList<TripInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i) != null) {
                            TripInfo info = parseTripInfo(array.getJSONObject(i), "4");
                            // Members whose amount string is exactly "0" are left out of the
                            // breakdown; any other text, including an empty one, is kept.
                            if (!info.getAm().equals("0")) {
                                tripInfos.add(info);
                            }
                        }
                    }
                    redPackageItem1.setItems(tripInfos);
                }
                listChild.add(redPackageItem1);
                ///// 有效红包里程/////
                double miles = Double.parseDouble(total_am.replace(",", "")) * 10;
                TripReportTextItem redPackageItem2 = new TripReportTextItem();
                redPackageItem2.setContent(resources.getString(R.string.record_report_mile_red));
                redPackageItem2.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(UnitUtils.mileVolumeConversionNoFormat(getFormatString(String.valueOf(miles), StringUtils.numFormat1), false),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));
                listChild.add(redPackageItem2);

                ///// 有效红包里程行程数 /////
                TripReportTextItem redPackageItem3 = new TripReportTextItem();
                redPackageItem3.setContent(resources.getString(R.string.record_report_mile_red_num));
                redPackageItem3.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.optString("am_num", ""),
                        resources.getString(R.string.map_trip_segment), 0)));
                listChild.add(redPackageItem3);

                ///// 有红包里程比例 /////
                String good_rate = getFormatString(total_trip == null ? "" : miles / Double.parseDouble(total_trip) * 100 + "", StringUtils.numFormat1);
                TripReportTextItem redPackageItem4 = new TripReportTextItem();
                redPackageItem4.setContent(resources.getString(R.string.record_report_mile_good));
                redPackageItem4.setSp(getTimeSizeSpannBuilder(20, getValueUnit(good_rate, "%", 0)));
                listChild.add(redPackageItem4);
            }

            // Runs even when there is no total amount, so the third block is cleared and left
            // empty in that case.
            showContentView(listChild, lyMiddlelast);
            // 显示中间的提示语
            String day_avg_car_trip = getFormatString(
                    (Double.parseDouble(avg_car_trip) / DateUtil.getMonthDay(selectTime)) + "", StringUtils.numFormat1);
            // The argument order must match the format slots in the resource: daily mileage,
            // average trip count, comparison, rank percentage and arrow caption.
            showContentText(tv_report_content,
                    resources.getString(R.string.group_record_report_mile_concluding_word),
                    UnitUtils.mileVolumeConversion(day_avg_car_trip, true),
                    getFormatString(jsonObject.getString("avg_car_trip_num"), StringUtils.numFormat1),
                    compares_symbol[nameLevel - 1] + UnitUtils.mileVolumeConversionNoFormat(
                            compares[mPosition * 3 + nameLevel - 1], true),
                    getFormatString(jsonObject.getString("rate_than"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + nameLevel - 1]);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化历史里程数据
    private void initMileView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);
            int titleId = jsonObject.getInt("title_id");
            // Here "tag_id" sets both the status icon and the comparison entry; this tab has no
            // separate time of day tag.
            int tag_id = jsonObject.getInt("tag_id");

            // 设置状态
            showStatusTag(titleId, tag_id);
            // The monthly mileage is formatted first and then converted to the user's distance
            // unit for the wheel.
            String mileage_total = getFormatString(jsonObject.getString("mileage_total"), StringUtils.numFormat1);
            // 设置已走进度
            setProgress(100, getValueUnit(UnitUtils.mileVolumeConversionNoFormat(mileage_total, false),
                    UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0));

            // 显示总里程数
            if (jsonObject.has("trip_total") && !StringUtils.isEmpty(jsonObject.getString("trip_total"))) {
                TripReportTextItem tripTextItem1 = new TripReportTextItem();
                tripTextItem1.setContent(resources.getString(R.string.record_report_mile_all));
                tripTextItem1.setValue(getFormatString(jsonObject.getString("trip_total"), StringUtils.numFormat1)
                        + resources.getString(R.string.map_trip_segment));
                tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("trip_total"),
                        resources.getString(R.string.map_trip_segment), 0)));

                listChild.add(tripTextItem1);
            }
            // 显示平均每同行程数
            if (jsonObject.has("trip_avg") && !StringUtils.isEmpty(jsonObject.getString("trip_avg"))) {
                TripReportTextItem tripTextItem2 = new TripReportTextItem();
                tripTextItem2.setContent(resources.getString(R.string.record_report_avg_mile_num));
                tripTextItem2.setValue(getFormatString(jsonObject.getString("trip_avg"), StringUtils.numFormat1)
                        + resources.getString(R.string.map_trip_segment));
                tripTextItem2.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("trip_avg"),
                        resources.getString(R.string.map_trip_segment), 0)));

                listChild.add(tripTextItem2);
            }
            // 显示最大一天里程行程数时间
            if (jsonObject.has("trip_max") && !StringUtils.isEmpty(jsonObject.getString("trip_max"))) {
                TripReportTextItem tripTextItem18 = new TripReportTextItem();
                String trip_max_date = DateUtil.getShortDate(jsonObject.getString("trip_max_date") + " 00:00:00");
                // The maximum day date is filled into the group maximum trip wording and coloured
                // black at 12 through Utils.getSizeSpannBuilder.
                tripTextItem18.setContentSp(Utils.getSizeSpannBuilder(blackColor, 12, String.format(resources
                        .getString(R.string.group_record_report_miles_max_day), trip_max_date)));
                tripTextItem18.setValue(getFormatString(jsonObject.getString("trip_max"), StringUtils.numFormat2)
                        + resources.getString(R.string.map_trip_segment));
                tripTextItem18.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("trip_max"),
                        resources.getString(R.string.map_trip_segment), 0)));

                listChild.add(tripTextItem18);
            }
            showContentView(listChild, lyMiddleRight);
            // A new list collects the mileage rows for the block under the summary.
            listChild = new ArrayList<TripReportTextItem>();
            // 显示平均里程数
            if (jsonObject.has("mileage_avg") && !StringUtils.isEmpty(jsonObject.getString("mileage_avg"))) {
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(resources.getString(R.string.record_report_avg_miles));
                tripTextItem3.setValue(UnitUtils.mileVolumeConversionNoFormat(
                        getFormatString(jsonObject.getString("mileage_avg"), StringUtils.numFormat), true));
                tripTextItem3
                        .setSp(getTimeSizeSpannBuilder(20, getValueUnit(
                                UnitUtils.mileVolumeConversionNoFormat(
                                        getFormatString(jsonObject.getString("mileage_avg"), StringUtils.numFormat), false),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));

                listChild.add(tripTextItem3);
            }
            // 显示最高里程数
            if (jsonObject.has("mileage_max") && !StringUtils.isEmpty(jsonObject.getString("mileage_max"))) {
                TripReportTextItem tripTextItem5 = new TripReportTextItem();
                String mileage_max_date = DateUtil.getShortDate(jsonObject.getString("mileage_max_date") + " 00:00:00");
                tripTextItem5.setContentSp(Utils.getSizeSpannBuilder(blackColor, 12, String.format(resources
                        .getString(R.string.group_record_report_mile_max_day), mileage_max_date)));
                tripTextItem5.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(
                                UnitUtils.mileVolumeConversionNoFormat(
                                        getFormatString(jsonObject.getString("mileage_max"), StringUtils.numFormat), false),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));

                listChild.add(tripTextItem5);
            }

            // 显示中间的提示语
            showContentView(listChild, lymiddlebottom);
            // mileage_avg, trip_avg and the rank are read with getString, so any of them missing
            // throws before the red packet block is reached.
            showContentText(tv_report_content,
                    resources.getString(R.string.record_report_mileage_concluding_word),
                    UnitUtils.mileVolumeConversionNoFormat(
                            getFormatString(jsonObject.getString("mileage_avg"), StringUtils.numFormat),
                            true),
                    getFormatString(jsonObject.getString("trip_avg"), StringUtils.numFormat),
                    compares_symbol[tag_id - 1] + UnitUtils.mileVolumeConversionNoFormat(
                            compares[mPosition * 3 + tag_id - 1], true),
                    getFormatString(jsonObject.getString("mileage_avg_rank"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + tag_id - 1]);


            // 有红包里程时添加四个横排布局
            if (jsonObject.has("red_packet") && !StringUtils.isEmpty(jsonObject.getString("red_packet"))) {
                //时间的布局显示
                time_layout.setVisibility(View.VISIBLE);
                List<TripReportTextItem> listRedPacket = new ArrayList<TripReportTextItem>();
                //红包总额
                TripReportTextItem tripTextItem1 = new TripReportTextItem();
                tripTextItem1.setContent(resources.getString(R.string.group_record_report_miles_total_red));
                // The single vehicle amount uses formatType 0 (numFormat), whereas the group
                // amount uses numFormat4.
                tripTextItem1.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("red_packet"),
                        UnitUtils.getCurrencySymbol(textmoney), 0)));
                listRedPacket.add(tripTextItem1);
                //有效里程
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(resources.getString(R.string.record_report_mile_red));
                tripTextItem3.setSp(getTimeSizeSpannBuilder(20, getValueUnit(UnitUtils.mileVolumeConversion(
                        jsonObject.getString("red_packet_mileage"), false),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));
                listRedPacket.add(tripTextItem3);
                //有效行程数
                TripReportTextItem tripTextItem4 = new TripReportTextItem();
                tripTextItem4.setContent(resources.getString(R.string.record_report_mile_red_num));
                tripTextItem4.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("red_packet_trip"),
                        resources.getString(R.string.map_trip_segment), 0)));
                listRedPacket.add(tripTextItem4);
                //红包比例
                TripReportTextItem tripTextItem5 = new TripReportTextItem();
                tripTextItem5.setContent(resources.getString(R.string.record_report_mile_good));
                tripTextItem5.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("red_packet_mileage_percent"),
                        "%", 0)));
                listRedPacket.add(tripTextItem5);

                showContentView(listRedPacket, lyMiddlefour);
                //底部的生成语句

                String total_time_des = UnitUtils.mileVolumeConversion(jsonObject.getString("red_packet_mileage"), true);
                showContentText(tv_report_time_content, resources.getString(R.string.record_red_packege_des),
                        total_time_des,
                        getFormatString(jsonObject.getString("red_packet_mileage_percent"), StringUtils.numFormat1) + "%",
                        getFormatString(jsonObject.getString("red_packet_mileage_rank"), StringUtils.numFormat1) + "%");

            } else {
                //隐藏时间布局
                time_layout.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 组装分组平均速度信息
    private void initGroupSpeedView(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int level = Integer.parseInt(jsonObject.getString("level"));
            int nameLevel = Integer.parseInt(jsonObject.getString("name_level"));
            String avg_car_speed = getFormatString(jsonObject.getString("avg_car_speed"), StringUtils.numFormat1);

            // 设置状态
            showStatusTag(level, nameLevel);
            // 设置已走进度
            setProgress(100, getValueUnit(UnitUtils.speedVolumeConversion(avg_car_speed),
                    UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), 0));
            // 显示内容
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            // 显示最大速度
            if (jsonObject.has("max_speed") && !StringUtils.isEmpty(jsonObject.getString("max_speed"))) {
                TripReportTextItem tripTextItem4 = new TripReportTextItem();
                tripTextItem4.setContent(String.format(resources.getString(R.string.group_record_report_speed_max_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("max_speed_date") + " 00:00:00")));
                // The row value is converted into the user's speed unit; setSp below holds the
                // enlarged text that showContentView shows in its place.
                tripTextItem4.setValue(UnitUtils.speedVolumeConversion(jsonObject.getString("max_speed"), true));
                tripTextItem4.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(UnitUtils.speedVolumeConversion(jsonObject.getString("max_speed")),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), 0)));

                listChild.add(tripTextItem4);
            }

            // 显示最小速度
            if (jsonObject.has("min_speed") && !StringUtils.isEmpty(jsonObject.getString("min_speed"))) {
                TripReportTextItem tripTextItem5 = new TripReportTextItem();
                tripTextItem5.setContent(String.format(resources.getString(R.string.group_record_report_speed_min_day),
                        DateUtil.getShortDateForOverSeaUser(jsonObject.getString("min_speed_date") + " 00:00:00")));
                tripTextItem5.setValue(UnitUtils.speedVolumeConversion(jsonObject.getString("min_speed"), true));
                tripTextItem5.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(UnitUtils.speedVolumeConversion(jsonObject.getString("min_speed")),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), 0)));
                listChild.add(tripTextItem5);
            }
            showContentView(listChild, lyMiddleRight);
            // 显示中间的提示语
            showContentText(tv_report_content, resources.getString(R.string.group_record_report_speed_concluding_word),
                    UnitUtils.speedVolumeConversion(avg_car_speed, true), compares_symbol[nameLevel - 1]
                            + UnitUtils.speedVolumeConversion(compares[mPosition * 3 + nameLevel - 1], true),
                    getFormatString(jsonObject.getString("rate_than"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + nameLevel - 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 组装平均速度信息
    private void initSpeedView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);
            int titleId = jsonObject.getInt("title_id");
            int tag_id = jsonObject.getInt("tag_id");

            // 设置状态
            showStatusTag(titleId, tag_id);
            String speed_avg = getFormatString(jsonObject.getString("speed_avg"), StringUtils.numFormat1);
            // 设置已走进度
            setProgress(100,
                    getValueUnit(UnitUtils.speedVolumeConversion(speed_avg), UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), 0));

            // 显示高速驾驶平均速度
            if (jsonObject.has("max_speed_avg")) {
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(resources.getString(R.string.record_report_speed_high));
                if (!StringUtils.isEmpty(jsonObject.getString("max_speed_avg"))
                        && !jsonObject.getString("max_speed_avg").equals("0")) {
                    tripTextItem3.setSp(getTimeSizeSpannBuilder(20, getValueUnit(
                            UnitUtils.speedVolumeConversion(jsonObject.getString("max_speed_avg")),
                            UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), 0)));
                } else {
                    tripTextItem3.setValue("--- " + UnitUtils.getUnitStr(UnitManager.UnitEnum.speed));
                }

                listChild.add(tripTextItem3);
            }
            // 显示低速驾驶平均速度
            if (jsonObject.has("min_speed_avg")) {
                TripReportTextItem tripTextItem4 = new TripReportTextItem();
                tripTextItem4.setContent(resources.getString(R.string.record_report_speed_low));
                if (!StringUtils.isEmpty(jsonObject.getString("min_speed_avg"))
                        && !jsonObject.getString("min_speed_avg").equals("0")) {
                    tripTextItem4.setSp(getTimeSizeSpannBuilder(20, getValueUnit(
                            UnitUtils.speedVolumeConversion(jsonObject.getString("min_speed_avg")),
                            UnitUtils.getUnitStr(UnitManager.UnitEnum.speed), 0)));
                } else {
                    tripTextItem4.setValue("--- " + UnitUtils.getUnitStr(UnitManager.UnitEnum.speed));
                }

                listChild.add(tripTextItem4);
            }
            // 显示中间的提示语

            showContentText(tv_report_content, resources.getString(R.string.record_report_speed_concluding_word),
                    UnitUtils.speedVolumeConversion(speed_avg, true),
                    compares_symbol[tag_id - 1] + compares[mPosition * 3 + tag_id - 1]
                            + UnitUtils.getUnitStr(UnitManager.UnitEnum.speed),
                    getFormatString(jsonObject.getString("speed_avg_rank"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + tag_id - 1]);
            showContentView(listChild, lyMiddleRight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 组装油耗信息
    private void initOilView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);

            int titleId = jsonObject.getInt("title_id");
            int tag_id = jsonObject.getInt("tag_id");

            // 设置状态
            showStatusTag(titleId, tag_id);
            // 设置已走进度
            setProgress(100,
                    getValueUnit(UnitUtils.consumeVolumeConversion(getFormatString(jsonObject.getString("oil_avg"), StringUtils.numFormat1)),
                            UnitUtils.getUnitStr(UnitManager.UnitEnum.consume), 0));
            // 显示总油耗
            if (jsonObject.has("oil_total")) {
                TripReportTextItem tripTextItem3 = new TripReportTextItem();
                tripTextItem3.setContent(resources.getString(R.string.record_report_porgressbar_oil_consumption));
                tripTextItem3.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("oil_total"),
                        UnitUtils.getUnitStr(UnitManager.UnitEnum.oil), 0)));
                listChild.add(tripTextItem3);
            }
            // 显示高速油耗
            if (jsonObject.has("max_oil_avg")) {
                TripReportTextItem tripTextItem4 = new TripReportTextItem();
                tripTextItem4.setContent(resources.getString(R.string.record_report_oil_high));
                tripTextItem4.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(UnitUtils.consumeVolumeConversion(jsonObject.getString("max_oil_avg")),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.consume), 0)));
                listChild.add(tripTextItem4);
            }

            // 显示低速油耗
            if (jsonObject.has("min_oil_avg")) {
                TripReportTextItem tripTextItem5 = new TripReportTextItem();
                tripTextItem5.setContent(resources.getString(R.string.record_report_oil_low));
                tripTextItem5.setSp(getTimeSizeSpannBuilder(20,
                        getValueUnit(UnitUtils.consumeVolumeConversion(jsonObject.getString("min_oil_avg")),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.consume), 0)));
                listChild.add(tripTextItem5);
            }
            // 显示中间的提示语
            showContentText(tv_report_content, resources.getString(R.string.record_report_oil_concluding_word),
                    getFormatString(UnitUtils.consumeVolumeConversion(jsonObject.getString("oil_avg")), StringUtils.numFormat1)
                    + UnitUtils.getUnitStr(UnitManager.UnitEnum.consume),
                    compares_symbol[tag_id - 1] + UnitUtils.consumeVolumeConversion(compares[mPosition * 3 + tag_id - 1], true),
                    jsonObject.getString("oil_avg_rank") + "%", icon_names[mPosition * 3 + tag_id - 1]);
            showContentView(listChild, lyMiddleRight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 组装续航信息
    private void initScopeView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);

            int titleId = jsonObject.getInt("title_id");
            int tag_id = jsonObject.getInt("tag_id");

            // 设置状态
            showStatusTag(titleId, tag_id);
            // "crusing_rang" is the key the response uses; the formatted value feeds both the
            // wheel and the summary.
            String crusing_rang = getFormatString(jsonObject.getString("crusing_rang"), StringUtils.numFormat1);
            // 设置已走进度
            setProgress(100, getValueUnit(UnitUtils.mileVolumeConversionNoFormat(crusing_rang, false),
                    UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0));

            // 显示中间的提示语
            showContentText(tv_report_content, resources.getString(R.string.record_report_scope_concluding_word),
                    UnitUtils.mileVolumeConversionNoFormat(crusing_rang, true),
                    compares_symbol[tag_id - 1]
                            + UnitUtils.mileVolumeConversionNoFormat(compares[mPosition * 3 + tag_id - 1], true),
                    getFormatString(jsonObject.getString("win_others"), StringUtils.numFormat1) + "%",
                    icon_names[mPosition * 3 + tag_id - 1]);

            // 显示常去地址
            if (jsonObject.has("frequent_address") && jsonObject.getJSONArray("frequent_address") != null) {
                JSONArray arry_child = jsonObject.getJSONArray("frequent_address");
                JSONObject tempObject;
                for (int i = 0; i < arry_child.length(); i++) {
                    tempObject = arry_child.getJSONObject(i);
                    TripReportTextItem tripChildTextItem = new TripReportTextItem();
                    if (tempObject.has("address") && !StringUtils.isEmpty(tempObject.getString("address"))) {
                        tripChildTextItem.setContent(tempObject.getString("address"));
                    }
                    if (tempObject.has("count") && !StringUtils.isEmpty(tempObject.getString("count"))) {
                        tripChildTextItem.setValue(tempObject.getString("count")
                                + getString(R.string.personal_infomation_once));
                        tripChildTextItem.setSp(getTimeSizeSpannBuilder(20, getValueUnit(tempObject.getString("count"),
                                getString(R.string.personal_infomation_once), 0)));
                    }
                    listChild.add(tripChildTextItem);
                }
                // The right block is rebuilt only when the address array exists; otherwise it
                // keeps its previous rows.
                showContentView(listChild, lyMiddleRight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 组装行为信息
    private void initBehaviorView(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int titleId = jsonObject.getInt("title_id");
            int tag_id = jsonObject.getInt("tag_id");
            // 设置已走进度
            setProgress(100,
                    getValueUnit(jsonObject.getString("bad_total"), getString(R.string.personal_infomation_once), 0));
            // 显示内容
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            // 显示行程中不良驾驶行为
            if (jsonObject.has("bad_avg")) {
                TripReportTextItem tripBadTextItem2 = new TripReportTextItem();
                tripBadTextItem2.setContent(getString(R.string.record_report_behaviour_each_trip));
                tripBadTextItem2.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("bad_avg"),
                        getString(R.string.personal_infomation_once), 0)));

                listChild.add(tripBadTextItem2);
            }
            showContentView(listChild, lyMiddleRight);
            // 显示中间的提示语
            showContentText(tv_report_content, resources.getString(R.string.record_report_behaviour_concluding_word),
                    jsonObject.getString("bad_total"),
                    compares_symbol[tag_id - 1] + compares[mPosition * 3 + tag_id - 1],
                    getFormatString(jsonObject.getString("bad_avg"), StringUtils.numFormat), icon_names[mPosition * 3 + tag_id - 1]);
            // The middle status icon is hidden for this tab; the status image is shown in the time
            // block instead.
            iv_report_sign_icon.setVisibility(View.GONE);

            // 显示各项不良驾驶行为
            List<TripReportTextItem> listChildP = new ArrayList<TripReportTextItem>();
            // An empty array string counts as absent; the array is then read again with
            // getJSONArray below.
            if (jsonObject.has("bad_driving_arr") && !StringUtils.isEmpty(jsonObject.getString("bad_driving_arr"))) {
                String fristTopBehaviour = null;
                String secondTopBehaviour = null;
                tv_report_top.setText(strings[mPosition * 3 + titleId - 1]);

                report_top_icon.setImageResource(notice_icons[mPosition * 3 + titleId - 1]);
                //设置图标
                iv_report_sign_time_icon.setImageResource(status_icons[mPosition * 3 + tag_id - 1]);
                //时间的布局显示
                time_layout.setVisibility(View.VISIBLE);

                JSONArray arry_child = jsonObject.getJSONArray("bad_driving_arr");
                JSONObject tempObject;
                // Each element is expected to map a behaviour name to its count. If an element has
                // several keys, the last key read decides the row, while every key of the first
                // two elements is stored as a top name.
                for (int i = 0; i < arry_child.length(); i++) {
                    tempObject = arry_child.optJSONObject(i);
                    if (tempObject != null) {
                        @SuppressWarnings("unchecked")
                        Iterator<String> iterator = tempObject.keys();
                        TripReportTextItem tripListTextItem = new TripReportTextItem();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (i == 0) {
                                fristTopBehaviour = key;
                                // Adding the name to unColorStr keeps it uncoloured in the next
                                // sentence, and it remains there for later sentences too.
                                unColorStr.add(fristTopBehaviour);
                            } else if (i == 1) {
                                secondTopBehaviour = key;
                                unColorStr.add(secondTopBehaviour);
                            }
                            tripListTextItem.setContent(key);
                            tripListTextItem.setSp(getTimeSizeSpannBuilder(20,
                                    getValueUnit(tempObject.getString(key), getString(R.string.personal_infomation_once), 0)));
                        }
                        listChildP.add(tripListTextItem);
                    }
                }
                showContentView(listChildP, lyMiddlefour);
                // Two top behaviours use the two slot wording with first_top and second_top; with
                // only one, the shorter wording uses first_top alone.
                if (!StringUtils.isEmpty(secondTopBehaviour)) {
                    showContentText(
                            tv_report_time_content,
                            resources.getString(R.string.record_report_behaviour_concluding_word1),
                            fristTopBehaviour,
                            getFormatString(jsonObject.getString("first_top"), StringUtils.numFormat1) + "%",
                            secondTopBehaviour,
                            getFormatString(jsonObject.getString("second_top"), StringUtils.numFormat1) + "%");
                } else {
                    showContentText(tv_report_time_content,
                            resources.getString(R.string.record_report_behaviour_concluding_word2), fristTopBehaviour,
                            getFormatString(jsonObject.getString("first_top"), StringUtils.numFormat1) + "%");
                }
            } else {
                //隐藏
                time_layout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            setLoadingProVisible(false, getString(R.string.maintenance_no_data),
                    getString(R.string.cargroup_infomation_click_refresh));
        }
    }

    // 组装足迹信息
    private void initFootAnalysisView(String content) {
        try {
            List<TripReportTextItem> listChild = new ArrayList<TripReportTextItem>();
            JSONObject jsonObject = new JSONObject(content);
            // 设置状态
            showStatusTag(11, 2);// 总状态
            // The count is compared as text, so only the exact string "0" counts as no data; a
            // missing key throws and the empty catch leaves the view unchanged.
            if (jsonObject.getString("num").equals("0")) {
                setLoadingProVisible(false, getString(R.string.maintenance_no_data),
                        getString(R.string.cargroup_infomation_click_refresh));
            } else {
                // 设置已走进度
                setProgress(100,
                        getValueUnit(jsonObject.getString("num"), getString(R.string.personal_infomation_number), 0));

                // 保存足迹城市数
                parentActivity.setCity_num(jsonObject.getString("num"));
                // 显示城市
                if (jsonObject.has("num")) {
                    TripReportTextItem tripTextItem2 = new TripReportTextItem();
                    tripTextItem2.setContent(getString(R.string.record_report_foot_track));
                    tripTextItem2.setValue(jsonObject.getString("ordinary_city"));
                    parentActivity.setOrdinary_city(jsonObject.getString("ordinary_city"));
                    listChild.add(tripTextItem2);
                }
                // showContentView4Track is used instead of showContentView so that a plain value
                // is drawn at 16sp without the detail list logic.
                showContentView4Track(listChild, lyMiddleRight);
                //文字底部和第二部分布局
                lymiddlebottom.setVisibility(View.VISIBLE);
                lyMiddlelast.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);

                listChild = new ArrayList<TripReportTextItem>();
                // getJSONArray throws when "city" is not an array, so the else branch runs only
                // when the key is absent.
                if (jsonObject.has("city") && jsonObject.getJSONArray("city") != null) {
                    TripReportTextItem item = new TripReportTextItem();
                    item.setContent(getString(R.string.record_report_foot_track1));
                    item.setValue(jsonObject.getString("num") + getString(R.string.personal_infomation_number));
                    item.setSp(getTimeSizeSpannBuilder(20, getValueUnit(jsonObject.getString("num"),
                            getString(R.string.personal_infomation_number), 0)));
                    listChild.add(item);

                    JSONArray jsonArray = jsonObject.getJSONArray("city");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TripReportTextItem childItem = new TripReportTextItem();
                        childItem.setContent(jsonArray.getString(i));
                        // City names are also stored as grey 12 spans, which FootCityAdapter
                        // prefers over plain content.
                        childItem.setContentSp(Utils.getSizeSpannBuilder(grayColor,12,jsonArray.getString(i),jsonArray.getString(i)));
                        listChild.add(childItem);
                    }

                    //底部的生成语句
                    showFootContentView(listChild, lymiddlebottom);

                    String fristTopTrack = jsonObject.getString("num");
                    String secondTopTrackr = jsonObject.getString("rank");
                    // The count was already read as non-"0" above; an empty count prints 0 and 0
                    // percent instead.
                    if (!StringUtils.isEmpty(fristTopTrack)) {
                        showContentText(tv_report_content, resources.getString(R.string.record_report_foot_track_word),
                                fristTopTrack,
                                getFormatString(secondTopTrackr, StringUtils.numFormat1) + "%");
                    } else {
                        showContentText(tv_report_content, resources.getString(R.string.record_report_foot_track_word),
                                "0",
                                getFormatString("0", StringUtils.numFormat1) + "%");
                    }
                } else {
                    tv_report_content.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
        }
    }

    // 状态
    private void showStatusTag(int title_id, int tag_id) {
        if (mPosition == FRAGMENT_FOOTPRINT) {
            report_top_icon.setImageResource(notice_icons[title_id - 1]);
            tv_report_top.setVisibility(View.GONE);
        } else {
            // 设置顶部描述语与图标
            tv_report_top.setText(strings[mPosition * 3 + title_id - 1]);
            report_top_icon.setImageResource(notice_icons[mPosition * 3 + title_id - 1]);
            // 设置状态样图标
            iv_report_sign_icon.setImageResource(status_icons[mPosition * 3 + tag_id - 1]);
        }

    }


    /**
     * 设置当前进度条的数据
     *
     * @param progress
     * @param lists 需要显示的当前进度的文字与单位
     */
    private void setProgress(int progress, List<List<String>> lists) {
        int temp = progress * 360 / 100;
        mprogWheelBar.setProgress(temp);
        process_text.setText(getTimeSizeSpannBuilder(20, lists));
    }

    /**
     * Draws a white 45dp header row from the first item, then a four column grid of the remaining
     * items sized to its rows. listChild must hold at least one item, because get(0) is read
     * without a size check.
     */
    private void showFootContentView(List<TripReportTextItem> listChild, LinearLayout layout) {
        if (listChild != null) {
            if (layout != null && layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            layout.setBackgroundColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_helper));
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.trip_report_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.dip2px(45));
            layout.addView(relativeLayout, layoutParams);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));

            // Looking up the header through layout works because the layout was just cleared, so
            // the only left_text in it is the new header's.
            TextView leftText = (TextView) layout.findViewById(R.id.left_text);
            if (listChild.get(0).getContentSp() != null) {
                leftText.setText(listChild.get(0).getContentSp());
            } else {
                leftText.setText(listChild.get(0).getContent());
            }
            // 显示值并设置大小
            TextView rightText = (TextView) relativeLayout.findViewById(R.id.right_text);
            if (listChild.get(0).getSp() != null) {
                rightText.setText(listChild.get(0).getSp());
            } else {
                rightText.setText(listChild.get(0).getValue());
            }


            // The grid works on a copy, so removing the header leaves the caller's list unchanged.
            List<TripReportTextItem> gridList = new ArrayList<TripReportTextItem>();
            gridList.addAll(listChild);
            gridList.remove(0);

            GridView gridView = new GridView(context);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(20);
            gridView.setVerticalSpacing(20);
            FootCityAdapter adapter = new FootCityAdapter();
            adapter.setData(gridList);
            gridView.setAdapter(adapter);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setBackgroundColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_helper));
            LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(gridView, listViewLayoutParams);

            // This has to follow addView, because the height code reads the grid's layout params
            // and measures views from the adapter just set.
            setListViewHeightBasedOnChildren(gridView);
            adapter.notifyDataSetChanged();
        }
    }

    // 动态设置gridview的高度
    public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int count = 4;
        int totalHeight = 0;

        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i += count) {
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes unspecified specs, so each item reports the size it wants.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 20;
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + 20;
            ((ViewGroup.MarginLayoutParams) params).setMargins(20, 20, 20, 10);
            listView.setLayoutParams(params);
        }
    }

    // 组装内容视图
    private void showContentView(List<TripReportTextItem> listChild, LinearLayout layout) {
        if (listChild != null) {
            if (layout != null && layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            for (int i = 0; i < listChild.size(); i++) {
                final TripReportTextItem item = listChild.get(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.trip_report_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.dip2px(45));
                layout.addView(relativeLayout, layoutParams);

                TextView leftText = (TextView) relativeLayout.findViewById(R.id.left_text);
                // Styled label text wins over plain content; the value side makes the same choice
                // between setSp and setValue below.
                if (item.getContentSp() != null) {
                    leftText.setText(item.getContentSp());
                } else {
                    leftText.setText(item.getContent());
                }
                // 设置最大行数
                leftText.setMaxLines(3);
                // 显示值并设置大小
                final TextView rightText = (TextView) relativeLayout.findViewById(R.id.right_text);
                if (item.getSp() != null) {
                    rightText.setText(item.getSp());
                } else {
                    rightText.setText(item.getValue());
                }
                rightText.setMaxLines(3);
                // setItems was called only for rows with a member array, so other rows get no
                // arrow and no click handler.
                if (item.getItems() != null) {
                    rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.open), null);
                    final CusListView listView = new CusListView(context);
                    listView.setDivider(null);
                    TripDetailAdapter adapter = new TripDetailAdapter();
                    adapter.setData(item.getItems());
                    listView.setAdapter(adapter);
                    LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(listView, listViewLayoutParams);
                    // The list starts hidden, matching the open arrow and the item's expand flag,
                    // which the click handler flips on each tap.
                    listView.setVisibility(View.GONE);

                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.isExpand()) {
                                rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.open), null);
                                listView.setVisibility(View.GONE);
                            } else {
                                rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.close), null);
                                listView.setVisibility(View.VISIBLE);

                            }
                            item.setExpand(!item.isExpand());
                        }
                    });

                } else {
                    rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }

    }

    // 组装足迹内容视图
    private void showContentView4Track(List<TripReportTextItem> listChild, LinearLayout layout) {
        if (listChild != null) {
            if (layout != null && layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            for (int i = 0; i < listChild.size(); i++) {
                TripReportTextItem item = listChild.get(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.trip_report_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.dip2px(45));
                layout.addView(relativeLayout, layoutParams);

                TextView leftText = (TextView) relativeLayout.findViewById(R.id.left_text);
                if (item.getContentSp() != null) {
                    leftText.setText(item.getContentSp());
                } else {
                    leftText.setText(item.getContent());
                }
                // 显示值并设置大小
                TextView rightText = (TextView) relativeLayout.findViewById(R.id.right_text);
                if (item.getSp() != null) {
                    rightText.setText(item.getSp());
                } else {
                    rightText.setTextSize(16);

                    rightText.setText(item.getValue());
                }
            }
        }
    }

    /**
     * Opens the chart screen for the tab, except the range tab, which has no chart. The flag extra
     * is 1 for a vehicle, 2 for a group and 0 for type 2. Vehicle types also pass their record
     * list and serial, and the group type passes its id with type 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 数据展示区点击
            case R.id.ly_middle_left:
                if (mPosition != FRAGMENT_SCOPE) {
                    Intent i = new Intent(context, RecordChartActivity.class);
                    if (type == 0) {
                        i.putExtra("flag", 1);
                        i.putExtra("date", selectTime);
                        // currentData is set to null by onSelectMonth, so after a month change the
                        // chart receives a null "data" extra.
                        i.putExtra("data", (Serializable) currentData);
                        i.putExtra("sn", serialNo);
                    } else if (type == 1) {
                        // 分组
                        i.putExtra("flag", 2);
                        i.putExtra("date", selectTime);
                        i.putExtra("type", 5);
                        i.putExtra("group_id", groupId);

                    } else if (type == 2) {
                        //无解单车的
                        i.putExtra("flag", 0);
                        i.putExtra("date", selectTime);
                        i.putExtra("data", (Serializable) currentData);
                        i.putExtra("sn", serialNo);
                    }

                    i.putExtra("item", mPosition);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Stores the new month and marks the data stale. A tab visible now reloads at once and clears
     * the flag; the others reload when setUserVisibleHint next reports them visible.
     */
    @Override
    public void onSelectMonth(String time) {
        selectTime = time;
        // 更新所有分块数据
        currentData = null;
        isChange = true;
        if (getUserVisibleHint()) {
            isChange = false;
            requestData(selectTime);
        }
    }

    // 请求数据
    private void requestData(String date) {
        if (!ApplicationConfig.isEXPERIENCE()) {
            setLoadingProVisible(true, context.getString(com.renvenix.golo3.map.R.string.string_loading));
        }

        // 请求回调
        HttpResponseEntityCallBack<String> callBack = new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, String entity) {
                // The response can arrive after the fragment is detached; without this check
                // getString and the view updates would run on a detached fragment.
                if (isAdded()) {
                    switch (stateCode) {
                        // State code 4 is handled as a success; any other state, or a null body,
                        // shows the no data view with a refresh prompt.
                        case 4:
                            setLoadingProVisible(false);
                            if (entity != null) {
                                showViewData(entity);
                            } else {
                                setLoadingProVisible(false, getString(R.string.maintenance_no_data),
                                        getString(R.string.cargroup_infomation_click_refresh));
                            }
                            break;
                        default:
                            setLoadingProVisible(false, getString(R.string.maintenance_no_data),
                                    getString(R.string.cargroup_infomation_click_refresh));
                            break;
                    }
                }
            }
        };

        if (type == 0 && !ApplicationConfig.isEXPERIENCE()) {
            intefaces.getTripReport(mPosition, serialNo, date, callBack);
        } else if (type == 1) {
            // 分组
            Map<String, String> params = new HashMap<String, String>();
            params.put("gid", groupId);
            // The group service numbers its report types from 1, so the time tab (0) sends "1".
            params.put("type", String.valueOf(mPosition + 1));
            params.put("month", date);
            groupShareInterfaces.getGroupTripReport(params, callBack);

        } else if (type == 2 && !ApplicationConfig.isEXPERIENCE()) {
            //无解单车的
            intefaces.getTripReport(6, serialNo, date, callBack);
        }
    }

    /**
     * isChange starts true, so the first time the tab becomes visible it loads; the flag then
     * blocks repeat loads on later swipes until onSelectMonth sets it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isChange) {
            isChange = !isChange;
            requestData(selectTime);
        }
    }

    /**
     * Called from the no data view's refresh prompt and repeats the request for the current month.
     */
    @Override
    public void onClickRefresh() {
        requestData(selectTime);
    }

    //设置不同颜色的文本，args中的字符串会变色，unColorStr中的除外
    private void showContentText(TextView textView, String format, Object... args) {

        String allStr = String.format(format, args);
        Set<String> set = new HashSet<String>();
        if (args != null && args.length > 0) {
            for (int j = 0; j < args.length; j++) {
                // A set is used so an argument repeated in args is searched for only once.
                set.add(args[j].toString());
            }
        }
        textView.setText(getTextSpannBuilder(orangeColor, allStr, set));
    }


    /**
     * Turns DateUtil's split time into value and unit pairs: index 0 holds hours, index 1 minutes,
     * and any later entries are ignored. Zero hours are left out, so [0, 40] gives one pair (40,
     * "min"), while [2, 5] gives two pairs, with the hour value formatted by numFormat3.
     */
    private List<List<String>> getTimes(int[] times) {
        List<List<String>> lists = new ArrayList<List<String>>();
        for (int i = 0; i < times.length; i++) {
            List<String> child = new ArrayList<String>();
            if (i == 0) {
                if (times[i] != 0) {
                    child.add(getFormatString(times[i] + "", StringUtils.numFormat3));
                    child.add("h");
                    lists.add(child);
                }
            } else if (i == 1) {
                child.add(times[i] + "");
                child.add("min");
                lists.add(child);
            }
        }
        return lists;

    }

    /**
     * Wraps one value and unit as a single pair; formatType 1 formats with numFormat4 and any
     * other value with numFormat.
     */
    private List<List<String>> getValueUnit(String value, String unit, int formatType) {
        List<List<String>> lists = new ArrayList<List<String>>();
        List<String> child = new ArrayList<String>();
        if (formatType == 1) {
            child.add(getFormatString(value, StringUtils.numFormat4));
        } else {
            child.add(getFormatString(value, StringUtils.numFormat));
        }
        child.add(unit);
        lists.add(child);
        return lists;
    }

    /**
     * Joins the pairs and enlarges each value, leaving the unit at normal size. One pair spans
     * from 0 to the unit's first position, or the whole text if the unit is empty. For two pairs,
     * "2h5min" gives spans 0 to 1 and 2 to 3; the +1 skips the one letter "h". Any other list size
     * returns null.
     */
    private SpannableStringBuilder getTimeSizeSpannBuilder(int timeSize, List<List<String>> lists) {
        SpannableStringBuilder builderSpannable = null;
        StringBuilder builder = new StringBuilder();
        if (lists.size() == 1) {
            builder.append(lists.get(0).get(0) + lists.get(0).get(1));
            builderSpannable = new SpannableStringBuilder(builder);
            builderSpannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(timeSize)), 0,
                    StringUtils.isEmpty(lists.get(0).get(1)) ? builder.length() : builder.indexOf(String
                    .valueOf(lists.get(0).get(1))), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (lists.size() == 2) {
            builder.append(lists.get(0).get(0) + lists.get(0).get(1) + lists.get(1).get(0) + lists.get(1).get(1));
            builderSpannable = new SpannableStringBuilder(builder);
            builderSpannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(timeSize)), 0,
                    builder.indexOf(String.valueOf(lists.get(0).get(1))), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builderSpannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(timeSize)),
                    builder.indexOf(String.valueOf(lists.get(0).get(1))) + 1,
                    builder.indexOf(String.valueOf(lists.get(1).get(1))), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builderSpannable;
    }


    // 获取文字的颜色与单位
    private SpannableStringBuilder getTextSpannBuilder(int colorNormal, String content, Set<String> colorStrs) {
        String allStr = content;

        StringBuilder builder = new StringBuilder(allStr);
        SpannableStringBuilder builderSpannable = new SpannableStringBuilder(builder);

        List<int[]> sets = new ArrayList<int[]>();
        List<String> colorStr = new ArrayList<String>();

        for (String str : colorStrs) {
            int index1 = 0;
            try {
                // The search restarts after the end of each match, so overlapping occurrences are
                // not counted.
                while ((index1 = allStr.indexOf(str, index1)) != -1) {
                    int[] index = new int[]{index1, str.length() + index1};
                    sets.add(index);
                    colorStr.add(str);
                    index1 += str.length();
                }
            } catch (Exception e) {
            }
        }

        for (int i = 0; i < sets.size(); i++) {
            boolean flag = true;
            String tmp = colorStr.get(i);
            // contains() is used, so one unColorStr entry anywhere in a match is enough to leave
            // the whole match uncoloured.
            for (String leg : unColorStr) {
                if (tmp.contains(leg)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                builderSpannable.setSpan(new ForegroundColorSpan(colorNormal), sets.get(i)[0], sets.get(i)[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderSpannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(20)), sets.get(i)[0], sets.get(i)[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (String unit : units) {
                    if (tmp.contains(unit)) {
                        builderSpannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(12)), allStr.indexOf(unit),
                                allStr.indexOf(unit) + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return builderSpannable;
    }


    /**
     * Formats numeric text for display: empty text gives "0", grouping commas are removed before
     * parsing, and NaN gives "0". For example, "1,234.5" is parsed as 1234.5 and then formatted.
     * Text that still is not a number throws NumberFormatException.
     */
    private String getFormatString(String result, DecimalFormat format) {
        String getresult = "";
        if (StringUtils.isEmpty(result)) {
            getresult = "0";
        } else {
            Double tempresult = Double.parseDouble(result.replace(",", ""));
            if (tempresult.isNaN()) {
                getresult = "0";
            } else {
                getresult = format.format(tempresult);
            }
        }
        return getresult;
    }

    /**
     * Grid adapter for the footprint city names; the inflated root is itself the TextView, and it
     * is disabled and not focusable so the cells only display names.
     */
    class FootCityAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private List<TripReportTextItem> tripInfos = new ArrayList<TripReportTextItem>();

        public FootCityAdapter() {
        }

        /**
         * 设置数据
         *
         * @param tempList
         */
        public void setData(List<TripReportTextItem> tempList) {
            tripInfos.clear();
            tripInfos.addAll(tempList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // tripInfos is created at construction and setData only refills it, so the null checks
            // never take the null branch.
            return tripInfos == null ? 0 : tripInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return tripInfos == null ? null : tripInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return tripInfos == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gridview_item_discover_cargroup_search, null);
                // The grid item layout's root must be a TextView, since it is cast and stored as
                // the holder's text view.
                viewHolder.countText = (TextView) convertView;
                convertView.setTag(viewHolder);

                convertView.setBackgroundColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_helper));
                viewHolder.countText
                        .setBackgroundDrawable(getResources().getDrawable(com.renvenix.golo3.map.R.drawable.check_text_def));
                viewHolder.countText.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
                // Disabled, unpressed and unfocusable keep the check_text_def background in its
                // default look and stop the cells from taking clicks.
                viewHolder.countText.setEnabled(false);
                viewHolder.countText.setPressed(false);
                viewHolder.countText.setSelected(false);
                viewHolder.countText.setFocusable(false);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TripReportTextItem tripInfo = tripInfos.get(position);
            if (tripInfo != null) {
                if (tripInfo.getContentSp() != null) {
                    viewHolder.countText.setText(tripInfo.getContentSp());
                } else {
                    viewHolder.countText.setText(tripInfo.getContent());
                }
            }
            return convertView;
        }

    }

    /**
     * Adapter for the expandable member list under a report row. Each row shows face, name, plate,
     * brand and a value styled by the TripInfo type tag. Tapping the face opens the user's own
     * profile for the current user, or a one to one chat for anyone else.
     */
    class TripDetailAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private FinalBitmap bitmap = new FinalBitmap(context);
        private Drawable headDrawable = resources.getDrawable(R.drawable.golo_user_default_image);

        /**
         * These drawables are loaded once per adapter and reused for every row; getView picks one
         * by the sex field.
         */
        private Drawable manDrawable = resources.getDrawable(R.drawable.friends_female);
        private Drawable womanDrawable = resources.getDrawable(R.drawable.friends_male);
        private List<TripInfo> tripInfos = new ArrayList<TripInfo>();

        public TripDetailAdapter() {
        }

        /**
         * 设置数据
         *
         * @param tempList
         */
        public void setData(List<TripInfo> tempList) {
            tripInfos.clear();
            tripInfos.addAll(tempList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tripInfos == null ? 0 : tripInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return tripInfos == null ? null : tripInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return tripInfos == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.trip_report_detail_item, null);
                viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.user_name_text);
                viewHolder.carNumText = (TextView) convertView.findViewById(R.id.car_num_text);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.user_count);
                viewHolder.headImage = (ImageView) convertView.findViewById(R.id.user_head_image);
                viewHolder.carNameTextView = (TextView) convertView.findViewById(R.id.car_brand_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final TripInfo tripInfo = tripInfos.get(position);
            if (tripInfo != null) {
                viewHolder.nicknameText.setText(tripInfo.getNick_name());
                viewHolder.carNumText.setText(tripInfo.getMine_car_plate_num());

                showTripDetail(tripInfo, viewHolder.countText);
                // A sex value of "0" gets the friends_female drawable in manDrawable; any other
                // value, including empty, gets friends_male.
                viewHolder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        "0".equals(tripInfo.getSex()) ? manDrawable : womanDrawable, null);
                if (tripInfo.getUserFace() != null) {
                    bitmap.display(viewHolder.headImage, tripInfo.getUserFace().getFace_url(), headDrawable, headDrawable);
                }
                // uid comes from optString, so it is never null and can be compared directly; an
                // empty uid simply does not match the current user.
                viewHolder.headImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String uid = tripInfo.getUser_id();
                        UserInfoManager instance = Singlton.getInstance(UserInfoManager.class);
                        if (uid.equals(instance.getUserId())) {
                            Intent informationIntent = new Intent(getActivity(), InformationAty.class);
                            informationIntent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
                            getActivity().startActivity(informationIntent);
                        } else {
                            // 关闭之前的会话
                            GoloActivityManager.create().finishActivity(MessageActivity.class);
                            Intent intent = new Intent(getActivity(), MessageActivity.class);
                            ChatRoom room = new ChatRoom(uid, tripInfo.getNick_name(), MessageParameters.Type.single);
                            intent.putExtra("ChatRoom", room);
                            intent.putExtra("Roles", tripInfo.getRole());
                            getActivity().startActivity(intent);
                        }
                    }
                });

                viewHolder.carNameTextView.setText(tripInfo.getCarBrandName());
            }
            return convertView;
        }

        /**
         * Styles the member's value according to the type tag set in parseTripInfo: "1" time, "2"
         * mileage in the user unit, "3" trip count and "4" red packet amount with the currency
         * symbol. Any other tag leaves the text unset.
         */
        private void showTripDetail(TripInfo tripInfo, TextView textView) {
            textView.setTextColor(greenColor);
            if (tripInfo.getType().equals("1")) {
                // 时间
                textView.setText(getTimeSizeSpannBuilder(20,
                        getTimes(DateUtil.getHSTime(tripInfo.getTrip_time()))));
            } else if (tripInfo.getType().equals("2")) {
                // 里程
                textView.setText(getTimeSizeSpannBuilder(20,
                        getValueUnit(UnitUtils.mileVolumeConversion(tripInfo.getTrip()),
                                UnitUtils.getUnitStr(UnitManager.UnitEnum.mile), 0)));
            } else if (tripInfo.getType().equals("3")) {
                // 里程数
                textView.setText(getTimeSizeSpannBuilder(20, getValueUnit(tripInfo.getTrip_num(),
                        getString(R.string.map_trip_segment), 0)));
            } else if (tripInfo.getType().equals("4")) {
                // 红包
                textView.setText(getTimeSizeSpannBuilder(20, getValueUnit(tripInfo.getAm(),
                        UnitUtils.getCurrencySymbol(textmoney), 1)));
            }
        }

    }

    /**
     * Shared by both adapters; FootCityAdapter fills only countText, and TripDetailAdapter fills
     * all five views.
     */
    class ViewHolder {
        ImageView headImage;
        TextView nicknameText;
        TextView carNumText;
        TextView carNameTextView;
        TextView countText;
    }

}
