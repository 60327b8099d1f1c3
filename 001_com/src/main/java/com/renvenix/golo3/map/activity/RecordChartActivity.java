/*
 * Shows trip or footprint statistics as charts in a swipeable pager. It handles three of the
 * "flag" extra values: a one-year footprint chart, a one-month trip chart that can switch to six
 * months, and group statistics. Record lists come either as serializable intent extras or, when
 * those are null, from RecordIntefaces callbacks. Each path builds GraphicalView lists through
 * LineLogic and swaps them in as a new pagerAdapter through notifyDataSetChanged. The fields type
 * and monthType hold the current chart style and range; rightClick flips them and reloads through
 * the same setter methods, while selectTime changes date and reloads the footprint chart.
 */
package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.golo3.business.im.group.CarGroupShareManager;
import com.renvenix.golo3.business.map.logic.LineLogic;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The mode constants are compared with falg, read from the "flag" extra; SIX_MONTH has no case in
 * onCreate, so that value reaches the default branch and builds no chart there.
 */
public class RecordChartActivity extends SlidingAroundableActivity {
    /** 脚印一年 */
    public static final int FOOT_ONE_YEAR = 0;
    /** 一个月图表 */
    public static final int ONE_MONTH = 1;
    /** 群 */
    public static final int GROUP = 2;
    /** 行程6个月图表 */
    public static final int SIX_MONTH = 3;
    private GraphicalView view;
    private XYMultipleSeriesRenderer renderer;
    private XYMultipleSeriesDataset dataset;
    private PagerSlidingTabStrip tab;
    /**
     * Pager page titles and tab labels. The group path replaces them before init reads them, and
     * they must hold at least as many entries as the current adapter has views.
     */
    public String[] titles;
    private RecordIntefaces intefaces;
    /**
     * Static, so these lists outlive a single instance and are shared by onCreate, the network
     * callbacks, rightClick and selectTime. A null value tells the setter methods to fetch from
     * the server.
     */
    public static ArrayList<RecordInfo> data, sixdata;
    /**
     * falg is the screen mode; type is the chart style (0 selects the LineLogic builders named
     * with Line, 1 the other builder); monthType is 0 for one month and 1 for six months in
     * ONE_MONTH mode.
     */
    int falg, type = 0, monthType = 0;
    /**
     * Index from the "item" extra, mapped to an indicator position once a month chart is shown.
     */
    int postion;
    /**
     * Date string from the intent. Footprint mode reduces it to a year, and the time picker later
     * replaces it.
     */
    String date;
    /**
     * Container in the map_chart_main layout that holds the single bar chart of the group path.
     */
    private LinearLayout line;
    /**
     * Group share entries for the month and dataType, plotted by getOneBarGroupChartView.
     */
    private List<CarGroupShareEntity> carGrop;
    /**
     * Group statistics kind from the "type" extra. 5 also selects units in onTabClick and the
     * group builder in rightClick.
     */
    int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        intefaces = new RecordIntefaces(this);
        // Both extras are optional; when either is null, the matching setter fetches it instead.
        data = (ArrayList<RecordInfo>) intent.getSerializableExtra("data");
        sixdata = (ArrayList<RecordInfo>) intent.getSerializableExtra("sixdata");

        // Each numeric field goes out as a string through a UnitManager conversion and is parsed
        // back, so the charts plot values in the units UnitManager is set to. A null list or an
        // unparsable string throws, the empty catch drops it, and records after the failing one
        // keep their raw values. Only data passes through here; sixdata stays as received.
        try {

            for (RecordInfo mRecordInfo : data) {

                mRecordInfo.setMileResult(Double.parseDouble(UnitManager
                        .getInstance().mileVolumeConversionRe(mRecordInfo.getMileResult() + "",
                                false)));
                mRecordInfo.setAvgSpeed(Double.parseDouble(UnitManager.getInstance()
                        .speedVolumeConversionRe(mRecordInfo.getAvgSpeed() + "", false)));
                mRecordInfo.setOilResult(Double.parseDouble(UnitManager.getInstance()
                        .oilVolumeConversionRe(mRecordInfo.getOilResult() + "", false)));
                // Average fuel uses the same oil conversion as total fuel.
                mRecordInfo.setAvgFuel(Double.parseDouble(UnitManager.getInstance()
                        .oilVolumeConversionRe(mRecordInfo.getAvgFuel() + "", false)));
            }
        } catch (Exception e) {
        }

        date = intent.getStringExtra("date");

        // Default titles for the month charts: the first four are padded with three spaces on each
        // side, the last two are not.
        titles = new String[]{ "   " + getString(R.string.map_trip_titile) + "   ",
                "   " + getString(R.string.map_trip_mile) + "   ",
                "   " + getString(R.string.map_trip_time) + "   ",
                "   " + getString(R.string.map_trip_fuel) + "   ",
                getString(R.string.map_trip_avg_fuel), getString(R.string.map_trip_avg_speed) };

        // Both extras default to 0, so a missing flag opens the footprint year view.
        falg = getIntent().getIntExtra("flag", 0);
        postion = getIntent().getIntExtra("item", 0);
        switch (falg) {
            case FOOT_ONE_YEAR:
                // In test builds the year data is replaced with twelve synthetic records. For
                // example, i = 3 gives cityNum 6 and date "4".
                if (ApplicationConfig.isTest) {
                    if (data == null) {
                        data = new ArrayList<RecordInfo>();
                    } else {
                        data.clear();
                    }
                    for (int i = 0; i < 12; i++) {
                        RecordInfo info = new RecordInfo();
                        info.setCityNum(i * 2);
                        info.setDate((i + 1) + "");
                        data.add(info);
                    }
                }
                // Built with the date as passed in, before it is reduced to a year below. The
                // single icon becomes right-menu index 0 in rightClick.
                initSlidableFragment(null, new pagerAdapter(LineLogic.getFootOneYearLine(this, new String[]{
                                getString(R.string.foot_print_city_sum),
                                getString(R.string.maintenance_months)}, date, data)),
                        new int[] { com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon });
                // Makes the title tappable so onClick can open the year picker. In experience mode
                // the drop-down arrow is not shown, and selectTime does nothing there either.
                layout_car.setVisibility(View.VISIBLE);
                // From here on date holds only the year, so the title and the fetch in
                // setFootOneYearView use the year form.
                date = DateUtil.getYearDate(date);
                carTitleName.setText(date);
                if (!ApplicationConfig.isEXPERIENCE()) {
                    carTitleName.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.pull_down),
                            null);
                }
                carTitleName.setClickable(true);

                setTabVisible(false);
                setFootOneYearView(type);
                break;
            case ONE_MONTH:
                // Two right-menu items: index 0 is the six-month text and index 1 the chart icon,
                // matching the two cases handled in rightClick.
                initSlidableFragment(date, new pagerAdapter(LineLogic.getOneMonthLine(this, date, data)),
                        new int[] { R.string.map_trip_six, com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon });
                // Rebuilds the pager from data, or fetches it when the intent carried none.
                setOneMonthView(type);
                break;
            case GROUP:
                // Falls through to the default case, which only breaks.
                setGroupOneMonthView(intent);
            default:
                break;

        }

    }

    /**
     * Replaces the pager with one-month charts: chartType 0 uses getOneMonthLine and any other
     * value uses getSixChartViews. When data is null, it first fetches the month for the "sn"
     * extra and date, passes the result through RecordLogic.calcuateArray and stores it in the
     * static data, so later toggles reuse it without another request.
     */
    private void setOneMonthView(final int chartType) {
        if (data == null) {
            intefaces.getSingleMonthInfo(getIntent().getStringExtra("sn"), date,
                    new HttpResponseEntityCallBack<List<com.renvenix.golo3.interfaces.map.model.RecordInfo>>() {

                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg,
                                List<RecordInfo> result) {
                            data = (ArrayList<RecordInfo>) RecordLogic.calcuateArray((ArrayList<RecordInfo>) result);
                            if (chartType == 0) {
                                notifyDataSetChanged(new pagerAdapter(LineLogic.getOneMonthLine(
                                        RecordChartActivity.this, date, data)));
                            } else {
                                notifyDataSetChanged(new pagerAdapter(LineLogic.getSixChartViews(
                                        RecordChartActivity.this, data, date)));
                            }
                            // Maps postion to an indicator position: 0 gives 2, 1 gives 1, 2 gives
                            // 5 and also moves the pager to page 5, 4 gives 4. Any other value
                            // leaves the indicator alone.
                            switch (postion) {
                                case 0:
                                    setCurrentPoint(2);
                                    break;
                                case 1:
                                    setCurrentPoint(1);
                                    break;
                                case 2:
                                    setCurrentPoint(5);
                                    getPagerView().setCurrentItem(5);
                                    break;
                                case 4:
                                    setCurrentPoint(4);
                                default:
                                    break;
                            }
                        }

                    });
        } else {
            if (chartType == 0) {
                notifyDataSetChanged(new pagerAdapter(LineLogic.getOneMonthLine(this, date, data)));
            } else {
                notifyDataSetChanged(new pagerAdapter(LineLogic.getSixChartViews(this, data, date)));
            }
            // Same postion mapping as in the callback above, for data that was already loaded.
            switch (postion) {
                case 0:
                    setCurrentPoint(2);
                    break;
                case 1:
                    setCurrentPoint(1);
                    break;
                case 2:
                    setCurrentPoint(5);
                    getPagerView().setCurrentItem(5);
                    break;
                case 4:
                    setCurrentPoint(4);
                default:
                    break;
            }
        }
    }

    /**
     * Shows the footprint year chart for chartType (0 uses getFootOneYearLine, otherwise
     * getFootOneYearViews). With no data, it fetches the year for "sn" and date and builds the
     * charts with two label strings. With data present, it sorts the list in place and passes a
     * single label.
     */
    private void setFootOneYearView(final int chartType) {
        if (data == null) {
            GoloLog.v("setFootOneYearView", "setFootOneYearView:" + chartType + ":"
                    + getIntent().getStringExtra("sn"));
            intefaces.getFootPrintCityOneYearInfo(getIntent().getStringExtra("sn"), date,
                    new HttpResponseEntityCallBack<List<com.renvenix.golo3.interfaces.map.model.RecordInfo>>() {
                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg,
                                List<RecordInfo> result) {
                            // A null result sets data to null and builds the line chart from it
                            // without resetting the indicator. A later call will then fetch again.
                            if (result != null) {
                                data = (ArrayList<RecordInfo>) RecordLogic.calcuateArray((ArrayList<RecordInfo>) result);
                                // Sorts at year granularity after calcuateArray, before the charts
                                // read the list.
                                insertionSort(data, "yyyy");
                                if (chartType == 0) {
                                    notifyDataSetChanged(new pagerAdapter(LineLogic.getFootOneYearLine(
                                            RecordChartActivity.this, new String[]{
                                                    getString(R.string.foot_print_city_sum),
                                                    getString(R.string.maintenance_months)},
                                            date, data)));
                                } else {
                                    notifyDataSetChanged(new pagerAdapter(LineLogic.getFootOneYearViews(RecordChartActivity.this, new String[]{
                                                    getString(R.string.foot_print_city_sum),
                                                    getString(R.string.maintenance_months)},
                                            data, date)));
                                }
                                // Puts the indicator back on the first page after the adapter is
                                // replaced.
                                setCurrentPoint(0);
                            } else {
                                data = (ArrayList<RecordInfo>) result;
                                notifyDataSetChanged(new pagerAdapter(LineLogic.getFootOneYearLine(
                                        RecordChartActivity.this, new String[]{
                                                getString(R.string.foot_print_city_sum),
                                                getString(R.string.maintenance_months)},
                                        date, data)));
                            }
                        }

                    });
        } else {
            // Sorts intent-supplied or previously fetched data the same way the fetch path does.
            insertionSort(data, "yyyy");
            if (chartType == 0) {
                notifyDataSetChanged(new pagerAdapter(LineLogic.getFootOneYearLine(RecordChartActivity.this,
                        new String[]{getString(R.string.foot_print_city_sum)}, date, data)));
            } else {
                notifyDataSetChanged(new pagerAdapter(LineLogic.getFootOneYearViews(RecordChartActivity.this,
                        new String[]{getString(R.string.foot_print_city_sum)}, data, date)));
            }
            setCurrentPoint(0);
        }
    }

    /**
     * Set only in the "people" branch of setGroupOneMonthView.
     */
    private boolean isTripMonthCount = false;//是否是月统计
    private String y_unit = "";

    /**
     * Chooses titles by dataType: 3 and 4 get fixed lists, and 5 depends on the "index" extra.
     * Type 5 without "index" equal to "people" builds a pager fed by getGroupChart and returns
     * early. Every other type reaches the shared path after the switch, which lays out a single
     * bar chart with tabs.
     */
    private void setGroupOneMonthView(Intent intent) {
        dataType = intent.getIntExtra("type", 0);
        switch (dataType) {
            case 3:
                // 保养
                titles = new String[]{getString(R.string.car_inspection_title),
                        getString(R.string.expert_diagnosis),
                        getString(R.string.car_inspection_process_title2)};
                break;
            case 4:
                titles = new String[]{getString(R.string.car_share_warn_fault),
                        getString(R.string.car_share_warn_burgle), getString(R.string.drive),
                        getString(R.string.car_share_warn_safety),
                        getString(R.string.car_share_warn_daily)};

                break;
            case 5:
                //群内成员-行程
                if (intent.hasExtra("index") && !TextUtils.isEmpty(intent.getStringExtra("index"))
                        && intent.getStringExtra("index").equals("people")) {
                    isTripMonthCount = true;
                    titles = new String[]{getString(R.string.map_trip_titile), getString(R.string.map_trip_mile), getString(R.string.map_trip_time), getString(R.string.trip_oil)};
                    y_unit = "段";
                    // Leaves the switch for the shared bar-chart path with four titles. Their
                    // positions 0 to 3 match the tab ids whose units onTabClick picks.
                    break;
                }
                titles = new String[]{"   " + getString(R.string.map_trip_time) + "   ",
                        "   " + getString(R.string.map_trip_mile) + "   ",
                        "   " + getString(R.string.trip_speed) + "   "};

                // Shows charts built from whatever data the intent supplied, then replaces them
                // when getGroupChart answers.
                initSlidableFragment(DateUtil.formatInternailYMD(date, true), new pagerAdapter(
                                LineLogic.getGroupOneMonthLine(0, this, date, data)),
                        new int[] { com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon });
                intefaces.getGroupChart(intent.getStringExtra("group_id"), date,
                        new HttpResponseEntityCallBack<List<com.renvenix.golo3.interfaces.map.model.RecordInfo>>() {

                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code,
                                    String msg, List<RecordInfo> result) {
                                // A null or empty result keeps the initial pager unchanged.
                                if (result != null && result.size() > 0) {
                                    data = (ArrayList<RecordInfo>) result;
                                    if (data != null && data.size() > 0) {
                                        // Reverses the server order; for example, [a, b, c]
                                        // becomes [c, b, a] before charting.
                                        ArrayList<RecordInfo> rightData = new ArrayList<RecordInfo>();
                                        for (int i = data.size() - 1; i >= 0; i--) {
                                            rightData.add(data.get(i));
                                        }
                                        data = rightData;
                                    }
                                    notifyDataSetChanged(new pagerAdapter(LineLogic
                                            .getGroupOneMonthLine(0, RecordChartActivity.this,
                                                    date, data)));
                                    // Unlike the month views, postion 0 to 2 selects the same page
                                    // and indicator position directly.
                                    switch (postion) {
                                        case 0:

                                            setCurrentPoint(0);
                                            getPagerView().setCurrentItem(0);
                                            break;
                                        case 1:

                                            setCurrentPoint(1);
                                            getPagerView().setCurrentItem(1);
                                            break;
                                        case 2:

                                            setCurrentPoint(2);
                                            getPagerView().setCurrentItem(2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });

                // Returns so the shared layout path below does not run; tab and line are never
                // bound in this mode.
                return;
            default:
                break;

        }
        // Re-reads date from the intent, because footprint or picker logic may have changed the
        // field.
        date = intent.getStringExtra("date");
        CarGroupShareManager shareManager = Singlton.getInstance(CarGroupShareManager.class);
        carGrop = shareManager.getCarGroupShareEntities4Month(date, dataType);

        // initView must run before init, because init looks up the tab strip and container inside
        // this layout. titles must already be chosen, since init passes them to the tab strip.
        initView(date, R.layout.map_chart_main);
        init();
        // The first chart uses id 0 and no unit; tab clicks later replace it through onTabClick.
        line.addView(LineLogic.getOneBarGroupChartView(this, carGrop, "", dataType, 0));
    }

    /**
     * Sorts the list in place by date with DateUtil.comparTime and the given pattern. An element
     * moves left past each earlier element for which comparTime(current, earlier) returns 1, and
     * stops at the first other result, so records that compare as anything else keep their order.
     * Example with three records where the third compares as 1 against both others: j counts down
     * from 1 to -1, shifting both right, and the third lands at index 0. Lists of size 0 or 1 are
     * untouched; a null list throws.
     */
    private void insertionSort(ArrayList<RecordInfo> data, String formate) {
        RecordInfo mRecordInfo;
        String mday;
        String nday;
        int j;
        for (int i = 1; i < data.size(); i++) {
            mRecordInfo = data.get(i);
            mday = mRecordInfo.getDate();
            j = i - 1;
            for (; j >= 0; j--) {
                final int result;
                nday = data.get(j).getDate();
                result = DateUtil.comparTime(mday, nday, formate);
                GoloLog.v("insertionSort", "insertionSort:" + result + "mday:" + mday
                        + "nday:" + nday);
                if (result == 1) {
                    data.set(j + 1, data.get(j));
                    GoloLog.v("insertionSort", "insertionSort000:" + result + "mday:"
                            + mday + "nday:" + nday);
                } else {
                    break;
                }

            }
            // j + 1 is the gap left after shifting, or index i itself when nothing moved.
            data.set(j + 1, mRecordInfo);
        }
    }

    /**
     * Six-month counterpart of setOneMonthView, working on sixdata. When sixdata is null it
     * fetches by "sn" alone, applies calcuateArray and sorts with the "yyyy-MM" pattern; a null or
     * empty result leaves the pager unchanged. chartType 0 uses getSixMonthLine, other values
     * getSixMonthChartViews.
     */
    private void setSixMonthView(final int chartType) {
        if (sixdata == null) {
            intefaces.getSixMonthMildInfo(getIntent().getStringExtra("sn"),
                    new HttpResponseEntityCallBack<List<com.renvenix.golo3.interfaces.map.model.RecordInfo>>() {

                        @Override
                        public void onResponse(int statusCode, int updateCode, int errorCode,
                                String errorReason, List<RecordInfo> result) {
                            if (result != null && result.size() > 0) {
                                sixdata = (ArrayList<RecordInfo>) RecordLogic.calcuateArray((ArrayList<RecordInfo>) result);
                                insertionSort(sixdata, "yyyy-MM");
                                if (chartType == 0) {
                                    notifyDataSetChanged(new pagerAdapter(LineLogic.getSixMonthLine(
                                            RecordChartActivity.this, date, sixdata)));
                                } else {
                                    notifyDataSetChanged(new pagerAdapter(LineLogic.getSixMonthChartViews(RecordChartActivity.this, sixdata, date)));
                                }
                                // Same postion-to-indicator mapping as setOneMonthView.
                                switch (postion) {
                                    case 0:
                                        setCurrentPoint(2);
                                        break;
                                    case 1:
                                        setCurrentPoint(1);
                                        break;
                                    case 2:
                                        setCurrentPoint(5);
                                        getPagerView().setCurrentItem(5);
                                        break;
                                    case 4:
                                        setCurrentPoint(4);
                                    default:
                                        break;
                                }
                            }
                        }

                    });
        } else {
            if (chartType == 0) {
                notifyDataSetChanged(new pagerAdapter(LineLogic.getSixMonthLine(this, date, sixdata)));
            } else {
                notifyDataSetChanged(new pagerAdapter(LineLogic.getSixMonthChartViews(this, sixdata, date)));
            }
            switch (postion) {
                case 0:
                    setCurrentPoint(2);
                    break;
                case 1:
                    setCurrentPoint(1);
                    break;
                case 2:
                    setCurrentPoint(5);
                    getPagerView().setCurrentItem(5);
                    break;
                case 4:
                    setCurrentPoint(4);
                default:
                    break;
            }
        }
    }

    /**
     * Binds the tab strip and chart container of map_chart_main and labels the tabs with titles.
     * Each tab click reaches onTabClick with an id that is passed on to getOneBarGroupChartView.
     */
    private void init() {
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        line = (LinearLayout) findViewById(R.id.line);
        tab.setViewTitle(Arrays.asList(titles), new onTabClick());
    }

    /**
     * Rebuilds the single group bar chart for the clicked tab.
     */
    class onTabClick implements PagerSlidingTabStrip.OnTabClickable {

        @Override
        public void tabClick(int id) {
            // Clears the container first so only one chart is ever shown in line.
            line.removeAllViews();
            String unit = "";
            // Only dataType 5 gets a unit, and only for ids 1 to 3. With the "people" titles
            // (trip, mile, time, oil), id 2 selects "h". Other types and ids pass "".
            if (dataType == 5) {
                switch (id) {
                    case 1:
                        unit = UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
                        break;
                    case 2:
                        unit = "h";
                        break;
                    case 3:
                        unit = UnitUtils.getUnitStr(UnitManager.UnitEnum.oil);
                        break;
                    default:
                        break;
                }
            }
            line.addView(LineLogic.getOneBarGroupChartView(context, carGrop, unit, dataType, id));

        }
    }

    /**
     * Handles taps on the title bar's right menu by index. In ONE_MONTH mode, index 0 flips
     * monthType and index 1 flips type. In FOOT_ONE_YEAR mode, only index 0 is handled and it
     * flips type. In every other mode, any index flips type. After each flip the menu is reset so
     * its text names the other range and its icon the other style.
     */
    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        if (falg == ONE_MONTH) {
            switch (index) {
                case 0:
                    // Example: monthType 0 and type 0 become monthType 1, the six-month line
                    // charts load, and the menu shows the everyday text with the bar icon.
                    if (monthType == 0) {
                        monthType = 1;
                        setSixMonthView(type);
                        if (type == 0) {
                            resetTitleRightMenu(R.string.map_trip_everyday,
                                    com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon);
                        } else {
                            resetTitleRightMenu(R.string.map_trip_everyday,
                                    com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon);
                        }
                    } else {
                        monthType = 0;
                        setOneMonthView(type);
                        if (type == 0) {
                            resetTitleRightMenu(R.string.map_trip_six,
                                    com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon);
                        } else {
                            resetTitleRightMenu(R.string.map_trip_six,
                                    com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon);
                        }
                    }
                    break;
                case 1:
                    // Keeps the current range and only changes the chart style, so the setter
                    // matching monthType is called again.
                    if (type == 0) {
                        type = 1;
                        if (monthType == 0) {
                            setOneMonthView(type);
                            resetTitleRightMenu(R.string.map_trip_six,
                                    com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon);
                        } else {
                            setSixMonthView(type);
                            resetTitleRightMenu(R.string.map_trip_everyday,
                                    com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon);
                        }
                    } else {
                        type = 0;
                        if (monthType == 0) {
                            setOneMonthView(type);
                            resetTitleRightMenu(R.string.map_trip_six,
                                    com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon);
                        } else {
                            setSixMonthView(type);
                            resetTitleRightMenu(R.string.map_trip_everyday,
                                    com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (falg == FOOT_ONE_YEAR) {

            // Footprint mode has one icon item, so only index 0 is handled.
            switch (index) {
                case 0:
                    if (type == 0) {
                        type = 1;
                        setFootOneYearView(type);
                        resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon });
                    } else {
                        type = 0;
                        setFootOneYearView(type);
                        resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon });
                    }
                    break;

                default:
                    break;
            }

        } else {
            // Group type 5 passes the style to getGroupOneMonthLine; every other mode rebuilds
            // from data with the one-month builders.
            if (type == 0) {
                type = 1;
                resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon });
                if (falg == GROUP && dataType == 5) {
                    notifyDataSetChanged(new pagerAdapter(LineLogic.getGroupOneMonthLine(1,
                            this, date, data)));
                } else {
                    notifyDataSetChanged(new pagerAdapter(LineLogic.getSixChartViews(this, data,
                            date)));
                }

            } else {
                type = 0;
                resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon });

                if (falg == GROUP && dataType == 5) {
                    notifyDataSetChanged(new pagerAdapter(LineLogic.getGroupOneMonthLine(0, this,
                            date, data)));
                } else {
                    notifyDataSetChanged(new pagerAdapter(LineLogic.getOneMonthLine(this, date,
                            data)));
                }
            }
            // Reapplies the current indicator position after the adapter is swapped.
            setCurrentPoint(getCurrentPoint());
        }
    }

    /**
     * Serves a fixed list of prebuilt chart views. Each view is its own page key, so
     * isViewFromObject compares identity and destroyItem removes the same instance it added. Any
     * change of data or style creates a new adapter instead of editing views.
     */
    class pagerAdapter extends PagerAdapter {

        public ArrayList<GraphicalView> views;

        public pagerAdapter(ArrayList<GraphicalView> views) {
            this.views = views;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, which relies on titles being at least as long as views.
            return titles[position];
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GraphicalView view = views.get(position);
            // The view is attached to the pager before repaint is requested.
            container.addView(view);
            view.repaint();
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    /**
     * A tap on the car title opens the year picker; other ids are left to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.renvenix.golo3.map.R.id.title_car:
                selectTime();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // Finishes this activity through GoloActivityManager when the window goes away.
        super.onDetachedFromWindow();
        GoloActivityManager.create().finishActivity(RecordChartActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes through GoloActivityManager, and the key is still handed to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoloActivityManager.create().finishActivity(RecordChartActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a TimePickerDialog seeded with the current title text. The picked time is reduced to a
     * year and compared with the current date at "yyyy" precision: a result of 1 shows
     * date_not_accord, and 0 outside footprint mode shows no_statistics. Any other outcome makes
     * the year the new date and title.
     */
    private void selectTime() {
        if (!ApplicationConfig.isEXPERIENCE()) {
            String currentTime = carTitleName.getText().toString();
            new TimePickerDialog(context, new TimePickerDialog.OnConfrimListen() {

                @Override
                public void handlerTime(String time) {
                    String year = DateUtil.getYearDate(time);
                    final int compar = DateUtil.comparTime(year,
                            DateUtil.convertDateToString(new Date(System.currentTimeMillis())),
                            "yyyy");
                    if (compar == 1) {
                        Toast.makeText(context,
                                getString(R.string.date_not_accord), Toast.LENGTH_SHORT).show();
                    } else if (compar == 0 && falg != 0) {
                        Toast.makeText(context, getString(R.string.no_statistics),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        date = year;
                        carTitleName.setText(year);
                        // Only footprint mode reloads. Clearing and nulling data forces
                        // setFootOneYearView into its fetch branch for the new year.
                        if (falg == 0) {
                            if (data != null) {
                                data.clear();
                                data = null;
                            }
                            setFootOneYearView(type);
                        }
                    }

                }

            }, currentTime, "month&day").show();
        }
    }
}
