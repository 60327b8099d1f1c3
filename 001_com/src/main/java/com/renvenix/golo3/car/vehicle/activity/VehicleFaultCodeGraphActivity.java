/*
 * Fetches fault-score statistics for the current vehicle and draws them as a bar or line chart
 * inside lay_graph. onCreate reads the postTime extra, labels the title with the matching period,
 * then requests data through StaticInterface. The response is cached in mapdate and handed to
 * drawing, which picks drawBar or drawLine from chartType. Choosing a period in the popup
 * refetches with a new postTime. The title's right icon flips chartType and redraws from the
 * cached mapdate without a new request.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.statistication.interfaces.StaticInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.FaultSelectMonthWindow;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 故障码图形（柱状图/折线图）
 */
public class VehicleFaultCodeGraphActivity extends BaseActivity implements FaultSelectMonthWindow.ItemCallBack {

    /**
     * The dataset and renderer pairs are rebuilt from scratch on every draw, so each redraw starts
     * with no series from the previous chart.
     */
    private XYMultipleSeriesDataset datasetBar;
    private XYMultipleSeriesRenderer rendererBar;
    private XYMultipleSeriesDataset datasetLine;
    private XYMultipleSeriesRenderer rendererLine;
    private StaticInterface staticInterface;
    /**
     * false:折线图 true:柱状图
     */
    private boolean chartType = true;
    // 图形容器
    private LinearLayout lay_graph;
    // 当前设备
    private CarCord currentCarCord;
    /**
     * Holds the last successful response: "day" supplies the x-axis labels and "score" supplies
     * the plotted values, matched by position.
     */
    private HashMap<String, ArrayList<String>> mapdate;
    private GraphicalView viewLine = null;
    private GraphicalView viewBar = null;
    private String postTime;
    private String[] data;
    FaultSelectMonthWindow popupWindow;
    /**
     * Bar series take their colours from this array in turn, restarting at the first colour after
     * the sixth.
     */
    private int[] colors = new int[] { Color.rgb(91, 202, 243), Color.rgb(102, 102, 102), Color.rgb(91, 206, 239), Color.rgb(255, 197, 39), Color.rgb(178, 215, 0), Color.rgb(176, 123, 245) };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these labels must match postTime: value 1 picks index 0 (one month) and
        // value 5 picks index 4 (all data).
        data = new String[] { getString(R.string.fault_one_month), getString(R.string.fault_three_month), getString(R.string.fault_six_month), getString(R.string.fault_one_years), getString(R.string.fault_all_data) };
        // The initial right icon is the line-chart icon because chartType starts true and the bar
        // chart is shown first; drawing keeps this pairing.
        initView("", R.layout.vehicle_fault_code_graph, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon});
        staticInterface = new StaticInterface(this);
        currentCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        // initUI and getReportCountFaultDetail both read postTime, so it must be set before they
        // run.
        if (getIntent().hasExtra("postTime")) {
            postTime = getIntent().getStringExtra("postTime");
        }
        initUI();
        getReportCountFaultDetail();
        // The popup is anchored to the title view and lists the same period labels, so its item
        // positions line up with data.
        popupWindow = new FaultSelectMonthWindow(context, carTitleName, carTitleName, data);
        popupWindow.setCallBack(this);
    }

    /**
     * 描述 初始化ui
     *
     */
    private void initUI() {
        layout_car.setVisibility(View.VISIBLE);
        // postTime must be a numeric string from 1 to 5. For example, "2" selects data[1], the
        // three-month label.
        carTitleName.setText(data[Integer.valueOf(postTime) - 1]);
        Drawable down = context.getResources().getDrawable(R.drawable.pull_down);
        carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null);
        // The title is made clickable here so onClick can open the period popup when title_car is
        // tapped.
        carTitleName.setOnClickListener(this);
        carTitleName.setClickable(true);
        lay_graph = (LinearLayout) this.findViewById(R.id.lay_graph);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.renvenix.golo3.map.R.id.title_car:
                popupWindow.showPop();
                break;
            default:
                break;
        }
    }

    /**
     * 描述 获取历史故障图形
     */
    private void getReportCountFaultDetail() {
        // Converts the 1-based period choice into the request's type value: 1 becomes "1", 2
        // becomes "3", 3 becomes "6", 4 becomes "12" and 5 becomes "8". Any other postTime sends
        // an empty type.
        String type = "";
        if ("5".equals(postTime)) {
            type = "8";
        } else if ("1".equals(postTime)) {
            type = "1";
        } else if ("2".equals(postTime)) {
            type = "3";
        } else if ("3".equals(postTime)) {
            type = "6";
        } else if ("4".equals(postTime)) {
            type = "12";
        }
        // 这里显示转圈圈
        GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_loading));
        staticInterface.getReportCountFaultDetail(currentCarCord.getSerial_no(), type, currentCarCord.getMine_car_id(), new HttpResponseEntityCallBack<HashMap<String, ArrayList<String>>>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, HashMap<String, ArrayList<String>> hashMaps) {
                // The isFinishing check keeps the callback from touching the dialog or views once
                // the activity is closing.
                if (!isFinishing()) {
                    GoloProgressDialog.dismissProgressDialog(VehicleFaultCodeGraphActivity.this);
                    // A non-zero code leaves mapdate unchanged, so drawing redraws the previous
                    // result; on a first failure mapdate is still null and nothing is drawn.
                    if (code == 0) {
                        mapdate = hashMaps;
                    }
                    drawing();
                }

            }
        });
    }

    /**
     * The right icon always shows the chart type a tap will switch to. A fresh renderer is built
     * for each draw, so getSingleLineChart sees the current chartType.
     */
    private void drawing() {
        if (chartType) {// 柱状图
            resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon});
            drawBar();
        } else {// 折线图
            resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_bar_chart_icon});
            drawLine();
        }
    }

    /**
     * 描述 画折线图
     */
    private void drawLine() {
        // With no data the container keeps whatever chart it already shows.
        if (null != mapdate && mapdate.size() > 0) {
            double max = 0d;
            ArrayList<Double> dataD = new ArrayList<Double>();
            // A leading zero sits at x = 0, so the real scores land on x = 1..n, the same
            // positions as the "day" labels added below.
            dataD.add(0d);
            rendererLine = getSingleLineChart();
            // 加入实例化的 日的数据
            ArrayList<String> listTitel = mapdate.get("day");
            if (null != listTitel && listTitel.size() > 0) {
                for (int i = 0; i < listTitel.size(); i++) {
                    rendererLine.addXTextLabel(i + 1, listTitel.get(i));
                }
            }
            // 加入数据
            ArrayList<String> listVaule = mapdate.get("score");
            if (null != listVaule && listVaule.size() > 0) {
                for (int i = 0; i < listVaule.size(); i++) {
                    // Each score must parse as a double; otherwise Double.valueOf throws
                    // NumberFormatException.
                    dataD.add(Double.valueOf(listVaule.get(i)));
                    if (Double.valueOf(listVaule.get(i)) > max) {
                        max = Double.valueOf(listVaule.get(i));
                    }
                }
            }
            datasetLine = new XYMultipleSeriesDataset();
            if (rendererLine != null || datasetLine != null) {
                datasetLine.clear();
            }
            rendererLine.setXTitle("日");
            rendererLine.setYTitle("平均分");
            // setXLabels(0) hides the numeric x labels, so only the day text labels added above
            // appear.
            rendererLine.setXLabels(0);
            // The axis limits leave room beyond the data. For example, scores "3" and "7" give
            // dataD [0, 3, 7], an x maximum of 3.5 and a y maximum of 12.5. The minimums stay at 0
            // from the range set in getSingleLineChart.
            rendererLine.setXAxisMax(dataD.size() + 0.5d);
            rendererLine.setYAxisMax(max + 5.5d);
            rendererLine.setYLabels(10);
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setDisplayChartValues(false);
            r.setColor(Color.rgb(91, 202, 243));
            r.setPointStyle(PointStyle.CIRCLE);
            r.setLineWidth(5);
            r.setFillPoints(true);
            r.setPointStrokeWidth(22);
            rendererLine.addSeriesRenderer(r);
            int index = 0;
            XYSeries series = new XYSeries("");
            // All points, including the leading zero, go into a single series drawn with the one
            // renderer added above.
            for (int i = 0; i < dataD.size(); i++) {
                index++;
                series.add(i, dataD.get(i));
            }
            datasetLine.addSeries(series);
            viewLine = ChartFactory.getLineChartView(this, datasetLine, rendererLine);
            if (lay_graph != null) {
                // Clearing the container first means only one chart view is attached at a time.
                lay_graph.removeAllViews();
            }
            lay_graph.addView(viewLine);
            viewLine.repaint();
        }
    }

    /**
     * 描述 画柱状图
     */
    private void drawBar() {
        if (null != mapdate && mapdate.size() > 0) {
            double max = 0d;
            ArrayList<Double> dataD = new ArrayList<Double>();
            // As in drawLine, the zero at x = 0 shifts the scores to x = 1..n so they line up with
            // the day labels.
            dataD.add(0d);
            rendererBar = getSingleLineChart();
            // 加入实例化的 日的数据
            ArrayList<String> listTitel = mapdate.get("day");
            if (null != listTitel && listTitel.size() > 0) {
                for (int i = 0; i < listTitel.size(); i++) {
                    rendererBar.addXTextLabel(i + 1, listTitel.get(i));
                }
            }
            // 加入数据
            ArrayList<String> listVaule = mapdate.get("score");
            if (null != listVaule && listVaule.size() > 0) {
                for (int i = 0; i < listVaule.size(); i++) {
                    dataD.add(Double.valueOf(listVaule.get(i)));
                    if (Double.valueOf(listVaule.get(i)) > max) {
                        max = Double.valueOf(listVaule.get(i));
                    }
                }
            }
            datasetBar = new XYMultipleSeriesDataset();
            if (rendererBar != null || datasetBar != null) {
                datasetBar.clear();
            }
            rendererBar.setXTitle("日");
            rendererBar.setYTitle("平均分");
            rendererBar.setXLabels(0);
            rendererBar.setXAxisMax(dataD.size() + 0.5d);
            rendererBar.setYAxisMax(max + 5.5d);
            rendererBar.setYLabels(10);
            int index = 0;
            // Each point gets its own series and renderer, so every bar can have its own colour.
            // With eight points the colour indexes run 0 through 5, then 0 and 1.
            for (int i = 0; i < dataD.size(); i++) {
                XYSeriesRenderer r = new XYSeriesRenderer();
                r.setDisplayChartValues(true);
                // Resetting the index when it reaches colors.length keeps the array access in
                // range however many points arrive.
                if (index == colors.length) {
                    index = 0;
                }
                r.setColor(colors[index]);
                rendererBar.addSeriesRenderer(r);
                index++;
                XYSeries series = new XYSeries("");
                series.add(i, dataD.get(i));
                datasetBar.addSeries(series);
            }
            // The STACKED type draws each single-point series as its own bar at its x position.
            viewBar = ChartFactory.getBarChartView(this, datasetBar, rendererBar, BarChart.Type.STACKED);
            if (lay_graph != null) {
                lay_graph.removeAllViews();
            }
            lay_graph.addView(viewBar);
            viewBar.repaint();
        }
    }

    /**
     * Builds the shared renderer settings used by both charts: a white background, fixed margins
     * and panning and zooming turned off. The range {0, 7, 0, 999} sets the starting axes, and the
     * draw methods then replace the maximums.
     */
    public XYMultipleSeriesRenderer getSingleLineChart() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(25);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        // This call comes after the setAxisTitleTextSize(25) call above, so the scaled 14sp size
        // is the one that applies.
        renderer.setAxisTitleTextSize(WindowUtils.sp2px(14));
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setFitLegend(true);
        renderer.setLabelsTextSize(WindowUtils.sp2px(9));
        renderer.setRange(new double[]{0, 7, 0, 999});
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setLegendTextSize(55);
        // 显示y轴文字和x轴文字的间距
        renderer.setYLabelsPadding(5);
        renderer.setInScroll(true);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        renderer.setShowLegend(false);
        renderer.setPointSize(5.5f);
        renderer.setAxesColor(Color.parseColor("#1dbafb"));//主题色
        renderer.setGridColor(0xff959595);//#959595
        renderer.setMargins(new int[]{60, 80, 15, 10});
        // Bar width, spacing and value display are applied only when the renderer is built for the
        // bar chart.
        if (chartType) {
            renderer.setBarWidth(WindowUtils.dip2px(12));
            renderer.setBarSpacing(1);
            renderer.setDisplayValues(true);
        }
        return renderer;
    }
    @Override
    public void carItemClick(int postime) {
        // The popup reports a 0-based position, while postTime is 1-based, so position 0 becomes
        // "1" (one month).
        postTime = String.valueOf(postime + 1);
        getReportCountFaultDetail();
    }
    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        // Flips between bar and line and redraws from the cached mapdate without fetching again.
        chartType = !chartType;
        drawing();
    }
}
