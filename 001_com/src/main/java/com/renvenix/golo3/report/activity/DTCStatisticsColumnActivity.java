/*
 * Draws a bar chart of per-day values inside a layout sized to half the screen height. onCreate
 * sets up the CarWindow time-interval title first, then initview fills day labels "1"–"31" and a
 * fixed list of 30 values before calling curve. curve adds the chart built by
 * getOneBarGroupChartView. That method pairs labels with values through getGroupTripData, sizes
 * the Y axis from getMAX, and gives each bar its own series. The title-bar button opens
 * StaticLineActivity, and interval choices from the popup are stored in mCurrentDiagTimeInterval.
 */
package com.renvenix.golo3.report.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DTCStatisticsColumnActivity extends BaseActivity implements CarWindow.TimeIntervalCallBack {

    private LinearLayout lay_char;


    /**
     * Holds the X-axis labels "1" to "31". getGroupTripData reads them by index, so they must be
     * filled before the chart is built.
     */
    private ArrayList<String> dates;
    /**
     * Values are kept as strings and parsed to doubles in getGroupTripData, so any non-numeric
     * entry throws NumberFormatException.
     */
    private List<String> expenseList;

    private CarWindow mWindow;

    private CarWindow.DiagTimeInterval mCurrentDiagTimeInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView("", R.layout.expense_report_char_main, com.renvenix.golo3.map.R.drawable.titlebar_line_chart_icon);
        initTitleView();
        initview();

    }

    private void initview() {
        // initdate must run before curve, because getGroupTripData looks up dates by the same
        // index as expenseList.
        initdate();
        expenseList = new ArrayList<String>();
        expenseList.add("2");
        expenseList.add("4");
        expenseList.add("6");
        expenseList.add("8");
        expenseList.add("10");
        expenseList.add("12");
        expenseList.add("14");
        expenseList.add("16");
        expenseList.add("18");
        expenseList.add("20");
        expenseList.add("22");
        expenseList.add("24");
        expenseList.add("26");
        expenseList.add("28");
        expenseList.add("30");
        expenseList.add("32");
        expenseList.add("34");
        expenseList.add("36");
        expenseList.add("38");
        expenseList.add("40");
        expenseList.add("42");
        expenseList.add("44");
        expenseList.add("46");
        expenseList.add("48");
        expenseList.add("50");
        expenseList.add("52");
        expenseList.add("54");
        expenseList.add("56");
        expenseList.add("58");
        expenseList.add("60");
        lay_char = (LinearLayout) findViewById(R.id.lay_char);
        // The height is half of the second value returned by getScreenWidthAndHeight, and the
        // width fills the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                WindowUtils.getScreenWidthAndHeight()[1] / 2);
        lay_char.setLayoutParams(layoutParams);
        curve();
    }

    private void initTitleView() {
        mWindow = new CarWindow(context, carTitleName, layout_car, 1);
        mCurrentDiagTimeInterval = mWindow.getDiagTimeInterval();
        layout_car.setVisibility(View.VISIBLE);
        carTitleName.setText(mCurrentDiagTimeInterval.toString());
        carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.pull_down), null);
        mWindow.setCallBack(this);
    }

    private void initdate() {
        dates = new ArrayList<String>();
        for (int i = 1; i <= 31; i++) {
            dates.add(i + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        switch (index) {
            case 0:
                Intent intent = new Intent(this,
                        StaticLineActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void timeItemCallBack(CarWindow.DiagTimeInterval diagTimeInterval) {
        this.mCurrentDiagTimeInterval = diagTimeInterval;
    }

    // 图表展示
    private void curve() {
        lay_char.addView(getOneBarGroupChartView(context));
    }

    public GraphicalView getOneBarGroupChartView(Context context) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYMultipleSeriesRenderer renderer = getRenderer();
        // With a null or empty list, no series are added and the chart is drawn with only the
        // default renderer settings and the margins below.
        if (expenseList != null && expenseList.size() > 0) {
            LinkedHashMap<String, Double> mapdata = getGroupTripData(expenseList);
            // Only the maximum is used. For the sample data it is 60.
            double max = getMAX(mapdata)[0];
            dataset.clear();
            // Zero numeric X labels leaves only the text labels added per bar.
            renderer.setXLabels(0);
            renderer.setYLabels(10);
            // These calls override the fixed pan and zoom settings from getRenderer, because they
            // run after it. Panning is horizontal only, between 0 and size + 3 (33 for 30 bars).
            renderer.setPanEnabled(true, false);
            renderer.setZoomEnabled(true, true);
            renderer.setXLabelsAngle(10f);
            renderer.setPanLimits(new double[]{0, mapdata.size() + 3, 0, 0});
            renderer.setBarWidth(WindowUtils.dip2px(20f));
            renderer.setXLabelsPadding(8);
            // Headroom above the tallest bar grows with its size. A max of 60 gives a Y max of
            // 65.5, 150 gives 205.5, and 1500 gives 1705.5.
            if (max > 1000) {
                max = max + 200;
            } else if (max > 100) {
                max = max + 50;
            }
            renderer.setYAxisMax(5.5 + max);
            // An X max of 6.5 shows roughly the first six bars. The rest are reached by panning.
            renderer.setXAxisMax(6.5);
            int i = 0;
            Random rnd = new Random();
            // Each map entry becomes its own series with its own renderer and a random colour, so
            // bars may get different colours on each build. Entry i is placed at x = i + 1, with
            // its date as the text label.
            for (Iterator<Map.Entry<String, Double>> iter = mapdata.entrySet()
                    .iterator(); iter.hasNext(); ) {
                XYSeriesRenderer r = new XYSeriesRenderer();
                r.setDisplayChartValues(false);
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                        rnd.nextInt(256));
                r.setColor(color);
                r.setChartValuesTextSize(WindowUtils.sp2px(15f));
                r.setChartValuesFormat(new DecimalFormat("#.#"));
                renderer.addSeriesRenderer(r);
                Map.Entry<String, Double> entry = iter.next();
                String key = entry.getKey();
                double value = entry.getValue();
                renderer.addXTextLabel(i + 1, key);
                XYSeries series = new XYSeries("");
                series.add(i + 1, value);
                dataset.addSeries(series);
                i++;
            }
        }
        // These dip-based margins replace the pixel margins set in getRenderer.
        renderer.setMargins(new int[]{WindowUtils.dip2px(25), WindowUtils.dip2px(33),
                WindowUtils.dip2px(2), WindowUtils.dip2px(10)});
        // STACKED mode is used, but each series holds a single point at a distinct x, so every bar
        // stands alone.
        return ChartFactory.getBarChartView(context, dataset, renderer,
                BarChart.Type.STACKED);

    }

    // 用来显示左边label值和底部的值
    private LinkedHashMap<String, Double> getGroupTripData(List<String> group) {

        // LinkedHashMap keeps the insertion order, so bars appear in day order. Since the day
        // labels are distinct, no value overwrites another.
        LinkedHashMap<String, Double> map = new LinkedHashMap<String, Double>();
        for (int i = 0; i < group.size(); i++) {
            // group may not be longer than dates (31 entries), or dates.get(i) throws
            // IndexOutOfBoundsException.
            map.put(dates.get(i), Double.parseDouble(group.get(i)));

        }

        return map;
    }

    /**
     * Provides the shared look of the chart: a white background, black labels, grey axes, no
     * legend, and a default range of 0–7 on X and 0–999 on Y. getOneBarGroupChartView then
     * overrides the pan, zoom, margins and axis maxima.
     */
    private static XYMultipleSeriesRenderer getRenderer() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(25f);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setAxesColor(Color.parseColor("#959595"));
        renderer.setAxisTitleTextSize(WindowUtils.sp2px(14));
        renderer.setLabelsColor(Color.BLACK);// 设置标签颜色
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setFitLegend(false);
        renderer.setLabelsTextSize(WindowUtils.sp2px(13));
        renderer.setMargins(new int[]{60, 80, 100, 20});
        renderer.setRange(new double[]{0, 7, 0, 999});// 设置坐标轴最大值最小值
        renderer.setYLabelsAlign(Paint.Align.RIGHT);//设置刻度的位置，在中间还是在两边
        renderer.setLegendTextSize(55);
        renderer.setYLabelsPadding(5);
        renderer.setInScroll(true);
        renderer.setPanEnabled(false, false);// 禁止滑动
        renderer.setZoomEnabled(false, false);// 禁止缩放
        renderer.setShowLegend(false);
        return renderer;
    }

    // 找到最大值最小值的方法
    public static double[] getMAX(LinkedHashMap<String, Double> map) {

        // Both bounds start at 0, so max is never below 0 and min never above 0. With all-positive
        // data min stays 0, and an empty map returns {0, 0}.
        double max = 0;
        double min = 0;
        for (Iterator<Map.Entry<String, Double>> iter = map.entrySet()
                .iterator(); iter.hasNext(); ) {
            Map.Entry<String, Double> entry = iter.next();
            String key = entry.getKey();
            double value = entry.getValue();
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // The maximum is returned at index 0 and the minimum at index 1.
        return new double[]{max, min};
    }

}
