/*
 * Shows one month's vehicle expense report. It reads the car id, the report month or report id and
 * a share flag from the launching Intent, then fetches that car's report list through
 * CarArchivesInterface. It picks one entry and shows its seven cost categories as rounded amounts,
 * a sentence with three highlighted percentages, and an AChartEngine doughnut chart. Choosing a
 * month in the title's time picker, which is not offered when the screen is opened from a share,
 * fetches again for that month. The title-bar share button opens a bottom menu whose handler
 * relies on expenseentity and total left by setDoughnut, so it refuses to share until a report
 * with a positive total has been drawn.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.ExpenseReportEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [月度支出报告]
 */
public class ExpenseReportActivity extends BaseActivity implements
        View.OnClickListener, BottomMenu.CallBackListener {
    private LinearLayout pie_chart;
    private LinearLayout pie_number;
    private TextView add_oil, add_road, add_stop;
    private TextView add_maintence, add_year, add_insure;
    private TextView remind;
    private TextView add_repair;
    private TextView money_unit1, money_unit2, money_unit3, money_unit4,
            money_unit5, money_unit6, money_unit7;
    private List<ExpenseReportEntity> expenseList;
    DefaultRenderer mRenderer;
    private String mine_car_id;
    private CarArchivesInterface carArchivesInterface;
    GraphicalView view;
    /**
     * Slice colours, indexed by the same category position as valuseitems in setDoughnut, so a
     * category keeps its colour even when zero-amount categories are dropped from the chart.
     */
    private int[] color = { -745717, -5195256, -9746876, -1420509,
            -11039599, -12163590, -2616120, -9057272 };
    /**
     * Index in expenseList of the report on screen, set by setDoughnut and passed to
     * ExpenseReportCharActivity.
     */
    private int currposition = 0;
    /**
     * Year and month split from mytime by gettimes; the month has its leading zero stripped, e.g.
     * "03" becomes "3".
     */
    private String extime[];
    /**
     * Month text in "yyyy-MM" form, possibly followed by a space and more text, which gettimes
     * ignores.
     */
    private String mytime;
    private TextView title_car;
    private LinearLayout layout_car;
    /**
     * Report id from the Intent; while it is non-empty, setDoughnut selects the report by id
     * instead of by year and month. Picking a month clears it.
     */
    private String rportid;
    /**
     * Report chosen by setDoughnut; it stays null when selection by id finds no match, which stops
     * drawing and sharing.
     */
    private ExpenseReportEntity expenseentity;
    private String report_month;
    private String report_year;
    private SimpleDateFormat dateFormat;
    /**
     * Payload built by initMessgeParams and attached to chat and group messages; it is rebuilt on
     * each share.
     */
    private JSONObject jsonObject;
    /**
     * User whose reports are fetched: the signed-in user by default, or the sharer's "userId"
     * extra when opened from a share.
     */
    private String ownId;
    private BottomMenu mBottomMenu;
    private ArrayList<HashMap<String, Object>> itemList;
    /**
     * Request code for the group picker, matched again in onActivityResult.
     */
    public static final int REQ_SELECT_GROUP = 18;
    /**
     * Share caption formatted in setDoughnut; initMessgeParams replaces it with the "text" extra
     * when the screen came from a share.
     */
    String messageText = null;
    private boolean isShare = false;
    private CarCord carcord;
    /**
     * A value of zero or less means no chart is drawn and onClick(int) refuses to share.
     */
    private double total; // 基础数据总和
    DecimalFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        format = new DecimalFormat("#.##");
        carArchivesInterface = new CarArchivesInterface(context);
        // The current car record is read once here from the VehicleLogic singleton.
        carcord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        if (getIntent().hasExtra("mine_car_id")) {
            mine_car_id = getIntent().getStringExtra("mine_car_id");
        }
        if (getIntent().hasExtra("time")) {
            mytime = getIntent().getStringExtra("time");
        }

        if (getIntent().hasExtra("rportid")) {
            rportid = getIntent().getStringExtra("rportid");
        }

        // Default owner; the share branch below overwrites it with the sharer's id.
        ownId = ApplicationConfig.getUserId();
        // On the share path the year and month come straight from extras, and isShare later turns
        // off the month picker in initview.
        if (getIntent().hasExtra("share")) { // [通过分享进来的]
            isShare = true;
            ownId = getIntent().getStringExtra("userId");
            report_year = getIntent().getStringExtra("report_year");
            report_month = getIntent().getStringExtra("report_month");
        }
        // initView must run before initview, because initview looks up views in the inflated
        // layout and the title bar. Its single right icon leads to rightClick.
        initView(R.string.expense_report, R.layout.expense_report_main,
                new int[] { com.renvenix.golo3.map.R.drawable.titlebar_share_icon });
        initview();
    }

    private void initview() {
        money_unit1 = (TextView) findViewById(R.id.money_unit1);
        money_unit2 = (TextView) findViewById(R.id.money_unit2);
        money_unit3 = (TextView) findViewById(R.id.money_unit3);
        money_unit4 = (TextView) findViewById(R.id.money_unit4);
        money_unit5 = (TextView) findViewById(R.id.money_unit5);
        money_unit6 = (TextView) findViewById(R.id.money_unit6);
        money_unit7 = (TextView) findViewById(R.id.money_unit7);

        // The stored currency preference is turned into one symbol, which is set on all seven unit
        // labels and used again for the chart.
        String textmoney = SharePreferenceUtils.getInstance().getString(
                context, "monetary_unit");
        money_unit1.setText(UnitUtils.getCurrencySymbol(textmoney));
        money_unit2.setText(UnitUtils.getCurrencySymbol(textmoney));
        money_unit3.setText(UnitUtils.getCurrencySymbol(textmoney));
        money_unit4.setText(UnitUtils.getCurrencySymbol(textmoney));
        money_unit5.setText(UnitUtils.getCurrencySymbol(textmoney));
        money_unit6.setText(UnitUtils.getCurrencySymbol(textmoney));
        money_unit7.setText(UnitUtils.getCurrencySymbol(textmoney));

        // The renderer has to exist before any response arrives, since setDoughnut adds series
        // renderers to mRenderer.
        pieInit(); // 初始化图表渲染器
        layout_car = (LinearLayout) findViewById(com.renvenix.golo3.map.R.id.layout_car);
        layout_car.setVisibility(View.VISIBLE);
        title_car = (TextView) findViewById(com.renvenix.golo3.map.R.id.title_car);
        title_car.setCompoundDrawablePadding(WindowUtils.dip2px(5));
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set here; without
        // them the arrow would not be visible.
        Drawable nav_right = getResources().getDrawable(R.drawable.pull_down);
        nav_right.setBounds(0, 0, nav_right.getMinimumWidth(),
                nav_right.getMinimumHeight());

        if (isShare) { // [通过分享进入，不可选择时间]
            title_car.setCompoundDrawables(null, null, null, null);
            title_car.setClickable(false);
        } else {
            title_car.setCompoundDrawables(null, null, nav_right, null);
            title_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker returns a "yyyy-MM" string. It is parsed with dateFormat, which
                    // the non-share branch below creates before any click can happen.
                    new TimePickerDialog(ExpenseReportActivity.this,
                            new TimePickerDialog.OnConfrimListen() {
                                @Override
                                public void handlerTime(String time) {
                                    Date settime = null; // 设置的时间
                                    Date currenttime = null; // 上月时间
                                    try {
                                        settime = dateFormat.parse(time);
                                        String datetime = dateFormat
                                                .format(new Date());
                                        String temptime = DateUtil
                                                .getBeforeMonth(datetime);
                                        currenttime = dateFormat
                                                .parse(temptime);

                                        // [只能选择上个月及之前的月份]
                                        if (settime.getTime() <= currenttime
                                                .getTime()) {
                                            mytime = time;
                                            // Clearing the id makes setDoughnut select by the
                                            // newly chosen year and month instead of the old
                                            // report id.
                                            rportid = null;
                                            // gettimes must run first because it refreshes extime,
                                            // report_year, report_month and the title that the
                                            // request below uses.
                                            gettimes();
                                            getenxpense(
                                                    ownId,
                                                    null,
                                                    mine_car_id,
                                                    extime[0],
                                                    extime[1] == null ? null
                                                            : extime[1]);
                                        } else {
                                            Toast.makeText(
                                                    ExpenseReportActivity.this,
                                                    getString(R.string.violation_more_than),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } catch (ParseException e) {
                                        // A parse failure is only logged; the shown report does
                                        // not change.
                                        e.printStackTrace();
                                    }

                                }
                            }, title_car.getText().toString(),
                            "day").show();
                }
            });
        }
        titleName.setText(getString(R.string.expense_report));
        pie_chart = (LinearLayout) findViewById(R.id.pie_chart);
        pie_number = (LinearLayout) findViewById(R.id.pie_number);
        pie_number.setOnClickListener(this);
        add_oil = (TextView) findViewById(R.id.add_oil);
        add_road = (TextView) findViewById(R.id.add_road);
        add_stop = (TextView) findViewById(R.id.add_stop);
        add_maintence = (TextView) findViewById(R.id.add_maintence);
        add_year = (TextView) findViewById(R.id.add_year);
        add_insure = (TextView) findViewById(R.id.add_insure);
        remind = (TextView) findViewById(R.id.remind);
        add_repair = (TextView) findViewById(R.id.add_repair);
        if (isShare) {
            // The request is asynchronous, so the title set on the next line appears before the
            // response. getmonth pads the month only for display.
            getenxpense(ownId, null, mine_car_id, report_year, report_month);
            title_car.setText(title_car_text(report_year,
                    getmonth(report_month)));
        } else {
            // dateFormat is created only on this non-share path, which is the only path that
            // installs the picker that uses it.
            dateFormat = new SimpleDateFormat("yyyy-MM");
            // With no "time" extra, the month defaults to the one DateUtil.getBeforeMonth derives
            // from today.
            if (CommonUtils.isEmpty(mytime)) {
                String datetime = dateFormat.format(new Date());
                mytime = DateUtil.getBeforeMonth(datetime);
            }

            // gettimes fills extime, which the request reads, so it has to come first.
            gettimes();
            getenxpense(ownId, null, mine_car_id, extime[0],
                    extime[1] == null ? null : extime[1]);
        }

        // The body stays hidden until setDoughnut finds a report to show.
        bodyView.setVisibility(View.GONE);
    }

    /**
     * Pads a one-digit month for display, e.g. "3" becomes "03" while "12" is unchanged. Null or
     * empty input is returned as is, and non-numeric text makes Integer.valueOf throw.
     */
    private String getmonth(String month) {
        String monthstr = month;
        if (!CommonUtils.isEmpty(month)) {
            if (Integer.valueOf(month) < 10) { // [小于10时，前面补0]
                monthstr = "0" + month;
            }
        }
        return monthstr;
    }

    /**
     * The title bar has only the share icon, so every index opens the share menu.
     */
    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        showShareMenu();
    }

    /**
     * Shows a loading dialog, requests the reports and dismisses the dialog in the callback. A
     * code of 0 with a non-empty list stores the list and redraws. An empty list or any other code
     * hides the body and shows a toast, leaving expenseList as it was.
     */
    private void getenxpense(String ownId, String id, String mine_car_id,
            String report_year, String report_month) {
        GoloProgressDialog.showProgressDialog(
                ExpenseReportActivity.this,
                getString(com.renvenix.golo3.map.R.string.string_loading));
        carArchivesInterface.GetExpenseReport(ownId, id, mine_car_id,
                report_year, report_month,
                new HttpResponseEntityCallBack<List<ExpenseReportEntity>>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode,
                            int code, String msg,
                            List<ExpenseReportEntity> result) {
                        GoloProgressDialog
                                .dismissProgressDialog(ExpenseReportActivity.this);
                        if (code == 0) {
                            if (result != null && result.size() > 0) {
                                expenseList = result;
                                setDoughnut();
                            } else {
                                bodyView.setVisibility(View.GONE);
                                Toast.makeText(context,
                                        R.string.car_no_date,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            bodyView.setVisibility(View.GONE);
                            Toast.makeText(context,
                                    R.string.busi_order_detail_get_data_err,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Takes the text before the first space of mytime and splits it on "-". The title is set
     * before the month's leading zero is removed, so the title shows "03" while report_month holds
     * "3", the form used in the request and in setDoughnut's matching.
     */
    private void gettimes() { // [获得时间]
        try {
            String[] dateTimes = (mytime).split(" ");
            String timestr = null;

            if (dateTimes.length > 1) {
                timestr = dateTimes[0];
            } else {
                timestr = mytime;
            }

            extime = timestr.split("-");
            title_car.setText(title_car_text(extime[0], extime[1]));
            if (extime[1].length() > 1
                    && "0".equals(extime[1].substring(0, 1))) {
                extime[1] = extime[1].substring(1, extime[1].length());
            }

            // Any exception is swallowed, e.g. text without "-" fails on extime[1], and
            // report_year and report_month then keep their earlier values.
            report_year = extime[0];
            report_month = extime[1];
        } catch (Exception e) {
        }
    }

    /**
     * Opens the detailed chart screen for the same car at the shown index. The list is attached
     * only when it has entries.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(this, ExpenseReportCharActivity.class);
        intent.putExtra("mine_car_id", mine_car_id);
        intent.putExtra("currposition", currposition);
        if (expenseList != null && expenseList.size() > 0) {
            intent.putExtra("expenseList", (Serializable) expenseList);
        }
        startActivity(intent);
    }

    private void setDoughnut() {
        if (expenseList != null && expenseList.size() > 0) {
            // Selection by id is used when the year or month is missing or a report id is set; the
            // last entry whose id equals rportid wins and supplies the year, month and title.
            if (CommonUtils.isEmpty(report_year)
                    || CommonUtils.isEmpty(report_month)
                    || !CommonUtils.isEmpty(rportid)) {
                for (int i = 0; i < expenseList.size(); i++) {
                    if (expenseList.get(i).getId().equals(rportid)) { // [判断id是不是相同]
                        expenseentity = expenseList.get(i);
                        currposition = i;
                        report_year = expenseentity.getReport_year();
                        report_month = expenseentity.getReport_month();
                        title_car.setText(title_car_text(report_year,
                                report_month));

                    }
                }
            } else {
                // Selection by month falls back to the first entry when nothing matches; otherwise
                // the last entry with the same year and month strings wins.
                expenseentity = expenseList.get(0);
                currposition = 0;
                for (int i = 0; i < expenseList.size(); i++) {
                    if (expenseList.get(i).getReport_year()
                            .equals(report_year)
                            && expenseList.get(i).getReport_month()
                                    .equals(report_month)) {
                        expenseentity = expenseList.get(i);
                        currposition = i;
                    }
                }
            }
            // Null is reachable only through the id branch, e.g. a share link whose report id is
            // no longer in the list.
            if (expenseentity == null) {
                bodyView.setVisibility(View.GONE);
                Toast.makeText(context,
                        R.string.expense_report_current_no_data,
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                bodyView.setVisibility(View.VISIBLE);
            }
            // The caption uses the user's nickname and the report's year-month as the server
            // returned them.
            messageText = String.format(resources
                    .getString(R.string.expense_report_share_info),
                    Singlton.getInstance(UserInfoManager.class).getNickname(),
                    expenseentity.getReport_year() + "-"
                            + expenseentity.getReport_month());

            List<String[]> titles = new ArrayList<String[]>();
            List<double[]> values = new ArrayList<double[]>();
            // Slot order is 0 road/bridge, 1 maintenance, 2 insurance, 3 oil, 4 parking, 5 annual
            // check and 6 repair. Empty fields count as 0, and a non-numeric field makes
            // Double.valueOf throw.
            double[] valuseitems = new double[7];
            String[] titlesitems = new String[7];
            total = 0;// 总支出
            if (!CommonUtils.isEmpty(expenseentity.getRoad_bridge())) {
                valuseitems[0] = Double.valueOf(expenseentity.getRoad_bridge());
                total = total + valuseitems[0];
            } else {
                valuseitems[0] = 0;
            }

            if (!CommonUtils.isEmpty(expenseentity.getMaintenance())) {
                valuseitems[1] = Double.valueOf(expenseentity.getMaintenance());
                total = total + valuseitems[1];
            } else {
                valuseitems[1] = 0;
            }

            if (!CommonUtils.isEmpty(expenseentity.getInsurance())) {
                valuseitems[2] = Double.valueOf(expenseentity.getInsurance());
                total = total + valuseitems[2];
            } else {
                valuseitems[2] = 0;
            }

            if (!CommonUtils.isEmpty(expenseentity.getOil())) {
                valuseitems[3] = Double.valueOf(expenseentity.getOil());
                total = total + valuseitems[3];
            } else {
                valuseitems[3] = 0;
            }

            if (!CommonUtils.isEmpty(expenseentity.getStop_car())) {
                valuseitems[4] = Double.valueOf(expenseentity.getStop_car());
                total = total + valuseitems[4];
            } else {
                valuseitems[4] = 0;
            }

            if (!CommonUtils.isEmpty(expenseentity.getYear_check())) {
                valuseitems[5] = Double.valueOf(expenseentity.getYear_check());
                total = total + valuseitems[5];
            } else {
                valuseitems[5] = 0;
            }

            if (!CommonUtils.isEmpty(expenseentity.getRepare_money())) {
                valuseitems[6] = Double.valueOf(expenseentity.getRepare_money());
                total = total + valuseitems[6];
            } else {
                valuseitems[6] = 0;
            }

            values.add(valuseitems);
            // The pattern "0" rounds to whole units with DecimalFormat's default half-even
            // rounding, e.g. 12.5 shows "12" and 13.5 shows "14".
            DecimalFormat df1 = new DecimalFormat("0");
            add_oil.setText(df1.format(valuseitems[3]));
            add_road.setText(df1.format(valuseitems[0]));
            add_stop.setText(df1.format(valuseitems[4]));
            add_maintence.setText(df1.format(valuseitems[1]));
            add_year.setText(df1.format(valuseitems[5]));
            add_insure.setText(df1.format(valuseitems[2]));
            add_repair.setText(df1.format(valuseitems[6]));

            double temp = 0;
            double temptwo = 0;
            // Each title is the category's share of total with two decimals plus "%", e.g. amounts
            // 300 and 100 out of 400 give "75.00%" and "25.00%".
            for (int i = 0; i < valuseitems.length; i++) {
                double temitems = Double.valueOf(getPercent(valuseitems[i],
                        total));
                temp = temp + temitems;
                DecimalFormat df2 = new DecimalFormat("0.00");
                titlesitems[i] = getPercent(valuseitems[i], total) + "%";
                temptwo = temptwo + temitems;
            }

            titles.add(titlesitems);
            // max starts at 0, so maxpos stays 0 when every amount is zero. The min test uses <=,
            // so ties go to the last index; e.g. {50,0,0,200,0,0,0} gives maxpos 3 and minpos 6.
            double max = 0;
            int maxpos = 0; // [最大占比值位置]
            double min = valuseitems[0];
            int minpos = 0; // [最小占比值位置]
            for (int i = 0; i < valuseitems.length; i++) {
                if (valuseitems[i] > max) {
                    max = valuseitems[i];
                    maxpos = i;
                }

                if (valuseitems[i] <= min) {
                    min = valuseitems[i];
                    minpos = i;
                }
            }
            String perOne; // 提醒:本月
            // The server's rate is shown unchanged with "%" appended; an empty rate shows "0.00%".
            if (!CommonUtils.isEmpty(expenseentity.getRate())) {
                perOne = expenseentity.getRate() + "%";
            } else {
                perOne = "0.00%";
            }

            String perTwo; // 车主占比最高
            if (!CommonUtils.isEmpty(titlesitems[maxpos])) {
                perTwo = titlesitems[maxpos];
            } else {
                perTwo = "0.00%";
            }

            String perThree; // 车主花费最少
            if (!CommonUtils.isEmpty(titlesitems[minpos])) {
                perThree = titlesitems[minpos];
            } else {
                perThree = "0.00%";
            }
            // Labels are indexed like valuseitems, so strname[maxpos] and strname[minpos] name the
            // highest and lowest categories.
            String[] strname = new String[7];
            strname[0] = getString(R.string.expense_one);
            strname[1] = getString(R.string.expense_six);
            strname[2] = getString(R.string.expense_five);
            strname[3] = getString(R.string.expense_four);
            strname[4] = getString(R.string.expense_three);
            strname[5] = getString(R.string.expense_two);
            strname[6] = getString(R.string.expense_repair);
            String titlename = getString(R.string.expense_remind) + perOne
                    + getString(R.string.expense_car_owner) + strname[maxpos]
                    + getString(R.string.expense_car_proportion) + perTwo
                    + getString(R.string.expense_car_highest) + strname[minpos]
                    + getString(R.string.expense_car_cost) + perThree
                    + getString(R.string.expense_car_least);
            // Each span covers one percentage. Its start offset is the summed length of the pieces
            // before it in titlename, so any change to the order of pieces in titlename must be
            // matched here.
            SpannableStringBuilder style = new SpannableStringBuilder(titlename);
            style.setSpan(new ForegroundColorSpan(0xff029387),
                    getString(R.string.expense_remind).length(),
                    getString(R.string.expense_remind).length() + perOne.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int length = (getString(R.string.expense_remind) + perOne
                    + getString(R.string.expense_car_owner) + strname[maxpos]
                    + getString(R.string.expense_car_proportion)).length();
            style.setSpan(new ForegroundColorSpan(0xff029387), length,
                    length + perTwo.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int lengthone = (getString(R.string.expense_remind) + perOne
                    + getString(R.string.expense_car_owner)
                    + strname[maxpos]
                    + getString(R.string.expense_car_proportion)
                    + perTwo
                    + getString(R.string.expense_car_highest)
                    + strname[minpos] + getString(R.string.expense_car_cost))
                    .length();
            style.setSpan(new ForegroundColorSpan(0xff029387), lengthone,
                    lengthone + perThree.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remind.setText(style);

            // Old chart views are removed first so that a reload does not stack a second chart.
            // The area height is half the screen height.
            pie_chart.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    WindowUtils.getScreenWidthAndHeight()[1] / 2);
            pie_chart.setLayoutParams(params);
            // Only categories above zero get a slice. For {50,0,0,200,0,0,0} that is two slices,
            // labelled "20.00%" and "80.00%", coloured color[0] and color[3].
            if (total > 0) {
                double[] valuesarr = values.get(0);
                
                int index = 0;
                for (int i = 0; i < valuesarr.length; i++) {
                    if (valuesarr[i] > 0) {
                        index++;
                    }
                }
                
                // 只保留金额大于0的分类
                String[] titlesstr = new String[index];
                double[] valuesstr = new double[index];
                List<String[]> titlesarray = new ArrayList<String[]>();
                List<double[]> valuesarray = new ArrayList<double[]>();
                // The renderer is reused across reloads, so old series renderers are removed. The
                // loop below adds exactly one renderer per kept value, which keeps renderers and
                // values the same in number.
                mRenderer.removeAllRenderers();
                for (int i = 0, position = 0; i < valuesarr.length; i++) {
                    if (valuesarr[i] > 0) {
                        SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                        renderer.setColor(color[i]);
                        mRenderer.addSeriesRenderer(renderer);
                        titlesstr[position] = titles.get(0)[i];
                        valuesstr[position] = valuesarr[i];
                        position++;
                    }
                }
                
                titlesarray.add(titlesstr);
                valuesarray.add(valuesstr);
                
                MultipleCategorySeries dataset = buildMultipleCategoryDataset(
                        "", titlesarray, valuesarray);

                String textmoney = SharePreferenceUtils.getInstance().getString(
                        context, "monetary_unit");
                // The rounded total and the currency symbol are passed to the doughnut view
                // alongside the filtered dataset.
                view = ChartFactory.getDoughnutChartView(context, dataset,
                        mRenderer, new String[] {
                                df1.format(total),
                                UnitUtils.getCurrencySymbol(textmoney) });
                RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        WindowUtils.getScreenWidthAndHeight()[1] / 2);
                paramss.setMargins(WindowUtils.dip2px(42), 0, 0,
                        WindowUtils.dip2px(10));
                pie_chart.setLayoutParams(paramss);
                pie_chart.addView(view);
                view.repaint();

                RelativeLayout.LayoutParams numberparams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        WindowUtils.getScreenWidthAndHeight()[1] / 2);
                numberparams.setMargins(WindowUtils.dip2px(5), 0, 0,
                        WindowUtils.dip2px(10));
                pie_number.setLayoutParams(numberparams);
            } else {
                // The amounts and the reminder text have already been filled in, but the body is
                // hidden when every category is zero.
                bodyView.setVisibility(View.GONE);
                Toast.makeText(context,
                        R.string.expense_report_current_no_data,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns x as a percentage of total with two decimals, e.g. 1 of 3 gives "33.33", or "0.00"
     * when total is zero or less. Commas are replaced with dots so that Double.valueOf in
     * setDoughnut can parse the result where the locale writes "33,33".
     */
    public String getPercent(double x, double total) {
        String result = "";
        if (total <= 0.00) {
            result = "0.00";
        } else {
            double tempresult = x / total * 100;
            DecimalFormat df1 = new DecimalFormat("0.00");

            result = df1.format(tempresult);

            // 部分语言环境下小数点为逗号
            try {
                result = result.replace(",", ".");
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * Adds one category per array pair, named "2007" plus its index; titles and values must have
     * the same number of entries or titles.get(k) throws.
     */
    private MultipleCategorySeries buildMultipleCategoryDataset(String title,
            List<String[]> titles, List<double[]> values) {
        MultipleCategorySeries series = new MultipleCategorySeries(title);

        int k = 0;
        for (double[] value : values) {
            series.add(2007 + k + "", titles.get(k), value);
            k++;
        }

        return series;
    }

    /**
     * Labels, which are the percentage strings, are shown, while the legend and the values are
     * hidden. Pan and zoom are off, and setInScroll marks the chart as sitting inside a scrolling
     * layout.
     */
    void pieInit() {
        mRenderer = new DefaultRenderer();
        mRenderer.setShowLabels(true);
        mRenderer.setShowLegend(false);
        mRenderer.setDisplayValues(false);
        mRenderer.setPanEnabled(false);
        mRenderer.setMargins(new int[] { 0, 0, 0, 0 });
        mRenderer.setLabelsTextSize(WindowUtils.sp2px(15));
        mRenderer.setZoomEnabled(false);
        mRenderer.setClickEnabled(true);
        mRenderer.setInScroll(true);
        mRenderer.setBackgroundColor(Color.WHITE);
    }

    /**
     * Bottom menu callback. Sharing is blocked until setDoughnut has selected a report with a
     * positive total, which also keeps initMessgeParams from reading a null expenseentity.
     */
    @Override
    public void onClick(int id) {
        mBottomMenu.dismissShareMenu();
        if (expenseList == null || expenseList.size() <= 0
                || expenseentity == null || total <= 0) {
            Toast.makeText(this, R.string.expense_report_current_no_data,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String titlename = getString(R.string.month_report);

        String text = String.format(getString(R.string.share_message),
                Singlton.getInstance(UserInfoManager.class).getNickname(),
                titlename);
        // The pie area is captured to an image file for the Facebook and Twitter shares.
        String imagePath = ShareSdkManager.getInstance().captureScreenPicPath(
                pie_chart);
        initMessgeParams();
        // 菜单项id为 2130706432 + 序号，见 showShareMenu
        switch (id) {
        case 2130706432:// golo好友
            // The chat message carries the caption and the JSON payload under the type
            // "mon_exp_rep", and the recent-chat screen forwards it.
            ChatMessage message = new ChatMessage(messageText, jsonObject,
                    "mon_exp_rep");
            Intent forwardIntent = new Intent(context,
                    RecentlyChatActivity.class);
            forwardIntent.putExtra("forward", message);
            startActivity(forwardIntent);
            break;
        case 2130706433:// golo群
            // Opens the group picker; the chosen group ids come back in onActivityResult under
            // REQ_SELECT_GROUP.
            Intent intent = new Intent(context, MyCarGroupActivity.class);
            intent.putExtra("flag", 19);
            startActivityForResult(intent, REQ_SELECT_GROUP);
            break;
        case 2130706434:// facebook
            try {
                // A failure, such as the Facebook client being unavailable, is logged and shown as
                // a toast.
                ShareSdkManager.sharePicToFacebook(context, imagePath);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, resources
                        .getString(R.string.facebook_client_inavailable),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case 2130706435:// twitter
            Twitter.ShareParams tsp = new Twitter.ShareParams();
            tsp.setText(text);
            tsp.setImagePath(imagePath);
            ShareSdkManager.getInstance().shareToPlatform(context,
                    Twitter.NAME, tsp);
            break;
        default:
            break;
        }
    }

    /**
     * Only a successful group pick is handled. It sends the caption and the payload that were
     * built when the share menu item was chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQ_SELECT_GROUP: // 分享到golo群
                @SuppressWarnings("unchecked")
                List<String> groupIds = (List<String>) data
                        .getSerializableExtra("shareIds");
                if (groupIds != null && groupIds.size() > 0) {
                    SendMessageTask sendTask = new SendMessageTask();
                    try {
                        sendTask.sendCustomTextMessage(groupIds, messageText,
                                MessageParameters.Type.group, jsonObject,
                                "mon_exp_rep", callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * A successful send shows a toast through runOnUiThread, so the toast works whatever thread
     * the sender calls back on. Failures are silent.
     */
    SendTask.Callback callback = new SendTask.Callback() {

        @Override
        public void sendSuccessfully() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, R.string.share_send_suc,
                            Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void sendSuccessfully(String mediaid) {

        }

        @Override
        public void sendFailed() {
        }
    };

    /**
     * Item ids are 2130706432 plus the item's index, 0 to 3, matching the cases in onClick(int).
     * menuString and menuDrawables must stay in the same order as those cases.
     */
    private void showShareMenu() {
        ShareSdkManager.getInstance().initSDK(context);
        mBottomMenu = new BottomMenu(this);
        itemList = new ArrayList<HashMap<String, Object>>();
        String[] menuString = new String[] {
                resources.getString(R.string.technician_friends),
                resources.getString(R.string.find_group_text),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter) };
        int[] menuDrawables = {
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b };
        for (int i = 0; i < menuString.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", menuDrawables[i]);
            itemList.add(map);
        }

        mBottomMenu.setCallBackListener(this);
        RelativeLayout title_layout = (RelativeLayout) findViewById(com.renvenix.golo3.map.R.id.title_layout);
        mBottomMenu.showShareMenu(itemList, title_layout, 3);
    }

    /**
     * Fills the share payload with the car id, report id, owner and report year and month. When
     * opened from a share, the caption becomes the incoming "text" extra.
     */
    private void initMessgeParams() {
        if (isShare) {
            messageText = getIntent().getStringExtra("text");
        }

        jsonObject = new JSONObject();
        try {
            jsonObject.put("mine_car_id", mine_car_id);
            jsonObject.put("report_id", expenseentity.getId());
            jsonObject.put("userId", ownId);
            jsonObject.put("report_year", report_year);
            jsonObject.put("report_month", report_month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The date order depends on DateUtil.getLanguageStyle(), e.g. year "Y" and month "03" give
     * "03/Y" for styles 0, 1 and any unknown value, "Y/03" for style 2 and "Y-03" for style 3.
     */
    private String title_car_text(String report_year, String report_month) {
        String str = "";
        int type = DateUtil.getLanguageStyle();
        switch (type) {
        case 0:
            str = report_month + "/" + report_year;
            break;
        case 1:
            str = report_month + "/" + report_year;
            break;
        case 2:
            str = report_year + "/" + report_month;
            break;
        case 3:
            str = report_year + "-" + report_month;
            break;

        default:
            str = report_month + "/" + report_year;
            break;
        }
        return str;
    }

}
