/*
 * Turns vehicle trip records, group-member share entities and timestamped single values into
 * AChartEngine bar and line chart views. The public list builders call a private view builder once
 * per metric index, and that index picks the RecordInfo getter read later: 0 trip count, 1 mile, 2
 * drive time divided by 60, 3 oil, 4 average fuel, 5 average speed, 6 city count. Each view
 * builder takes the white base styling from getRenderer and adds axis labels through
 * getBarRenderer or getLineChart. It then gets values from getSix or getSixLine, and
 * setBarDataSouce or setDataLineSouce adds the series and pads the Y maximum before ChartFactory
 * creates the view. Record lists are read from last to first, so the label helpers and the value
 * helpers agree on position.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.interfaces.map.model.RecordSingle;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;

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
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Has no fields, so calls share no state; each view builder makes its own renderer and dataset,
 * while the set* methods change the renderer and dataset the caller passes in.
 */
public class LineLogic {

	/**
	 * Builds a stacked bar chart with one bar per record. The margins follow AChartEngine's order
	 * of top, left, bottom and right, and the left margin here is 40dp against 28dp in
	 * getSixMonthChartView.
	 */
	private static final GraphicalView getSixChartView(Context context,
			ArrayList<RecordInfo> data, String[] unit, int index) {
		XYMultipleSeriesRenderer rendererBar = getBarRenderer(getDateTitle(data));
		rendererBar.setMargins(new int[] { WindowUtils.dip2px(25),
				WindowUtils.dip2px(40), WindowUtils.dip2px(10),
				WindowUtils.dip2px(10) });
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// datas is used only to find the maximum; setBarDataSouce gets a second, equal array from
		// a fresh getSix call.
		double[] datas = getSix(data, index);
		// setBarDataSouce makes one point per series renderer, and getBarRenderer made one
		// renderer per title, so the bar count equals data.size().
		setBarDataSouce(rendererBar, dataset, getSix(data, index), unit,
				LineLogic.getMAX(datas)[0]);
		GraphicalView mChartView = null;
		// STACKED with one single-point series per bar places each bar alone at its own x
		// position, each in its own renderer color.
		mChartView = ChartFactory.getBarChartView(context, dataset,
				rendererBar, BarChart.Type.STACKED);
		return mChartView;
	}

	private static final GraphicalView getSixMonthChartView(Context context,
			ArrayList<RecordInfo> data, String[] unit, int index) {
		// Same chart as getSixChartView except for the margins, 25/28/2/10dp for top, left, bottom
		// and right.
		XYMultipleSeriesRenderer rendererbar = getBarRenderer(getDateTitle(data));
		rendererbar.setMargins(new int[] { WindowUtils.dip2px(25),
				WindowUtils.dip2px(28),
				WindowUtils.dip2px(2),
				WindowUtils.dip2px(10) });

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		double[] datas = getSix(data, index);

		setBarDataSouce(rendererbar, dataset, getSix(data, index), unit,
				LineLogic.getMAX(datas)[0]);
		GraphicalView mChartView = null;
		mChartView = ChartFactory.getBarChartView(context, dataset,
				rendererbar, BarChart.Type.STACKED);
		return mChartView;
	}

	private static final GraphicalView getOneBarChartView(Context context,
			ArrayList<RecordInfo> data, String[] unit, int index, String time,
			int[] Margins) {
		// When data is null or empty the chart is returned with only the base styling and the
		// given margins, and no series.
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer mRenderer = getRenderer();
		if (data != null && data.size() > 0) {
			// Keys are day numbers as strings, or the raw date for index 6, in reversed record
			// order; zero and NaN values are dropped, so days without activity get no bar.
			LinkedHashMap<String, Double> mapdata = getSixLine(data, index);// 数据源

			// The map version of getMAX starts from 0, so max is never negative.
			double maxmin[] = getMAX(mapdata);

			double max = maxmin[0];
			mDataset.clear();
			// A unit array of length 1 or 2 uses unit[0] as the Y title; any other length leaves
			// the title unset.
			if (unit.length == 1) {
				mRenderer.setYTitle(unit[0]);
			} else if (unit.length == 2) {
				mRenderer.setYTitle(unit[0]);
			}
			// Zero numeric X labels leaves only the text labels added per bar below.
			mRenderer.setXLabels(0);
			mRenderer.setYLabels(10);
			mRenderer.setBarWidth(WindowUtils.dip2px(15));
			// Headroom above the tallest bar: max 1200 gives 1400 and an axis top of 1405.5; max
			// 300 gives 355.5; max 80 gives 85.5.
			if (max > 1000) {
				max += 200;
			} else if (max > 100) {
				max += 50;
			}
			mRenderer.setYAxisMax(5.5 + max);
			// The X axis ends half a unit past the last bar, so four bars at x 1 to 4 give 4.5;
			// the minimum stays 0 from the base range.
			mRenderer.setXAxisMax(mapdata.size() + 0.5);
			int i = 0;
			// Unseeded, so bar colors differ each time a view is built.
			Random rnd = new Random();
			// Every entry adds one series renderer and one series, keeping the two lists the same
			// length, since AChartEngine pairs them by position.
			for (Map.Entry<String, Double> entry : mapdata.entrySet()) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setDisplayChartValues(false);
				r.setColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
						rnd.nextInt(256)));
				r.setChartValuesTextSize(WindowUtils.sp2px(15));
				r.setChartValuesFormat(new DecimalFormat("#.#"));
				mRenderer.addSeriesRenderer(r);
				String key = entry.getKey();
				double value = entry.getValue();
				mRenderer.addXTextLabel(i + 1, key);
				XYSeries mseries = new XYSeries("");
				mseries.add(i + 1, value);
				mDataset.addSeries(mseries);
				i++;
			}
		}

		// Applied last, so it replaces the pixel margins set in getRenderer.
		mRenderer.setMargins(Margins);
		return ChartFactory.getBarChartView(context, mDataset, mRenderer,
				BarChart.Type.STACKED);
	}
	
	public static GraphicalView getOneBarGroupChartView(Context context,
			List<CarGroupShareEntity> data,String unit, int type, int index) {
		// Draws one bar per group member, keyed by nickname, for the metric index read from the
		// data array chosen by type.
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer mRenderer = getRenderer();
		if (data != null && data.size() > 0) {
			LinkedHashMap<String, Double> mapdata = getGroupTripData(data, index,type);// 数据源

			double maxmin[] = getMAX(mapdata);

			double max = maxmin[0];
			mDataset.clear();
			mRenderer.setYTitle(unit);
			mRenderer.setXLabels(0);
			mRenderer.setYLabels(10);
			// Horizontal panning and zoom are turned on here because the base renderer switches
			// both off.
			mRenderer.setPanEnabled(true, false);
			mRenderer.setZoomEnabled(true,true);
			//设置X轴标签旋转角度 
			mRenderer.setXLabelsAngle(10);
			// Pan limits are minX, maxX, minY, maxY; with 10 members panning stops at x 13.
			mRenderer.setPanLimits(new double[]{0,mapdata.size()+3,0,0});
			mRenderer.setBarWidth(WindowUtils.dip2px(20));
			//设置X轴文字与坐标轴的距离
			mRenderer.setXLabelsPadding(8);

			if (max > 1000) {
				max += 200;
			} else if (max > 100) {
				max += 50;
			}
			mRenderer.setYAxisMax(5.5 + max);
			// A fixed X maximum of 6.5 shows about six bars at once, and the rest are reached by
			// panning.
			mRenderer.setXAxisMax(6.5);
			int i = 0;
			Iterator<Map.Entry<String, Double>> iter = mapdata.entrySet().iterator();
			Random rnd = new Random();
			while (iter.hasNext()) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setDisplayChartValues(false);
				r.setColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
						rnd.nextInt(256)));
				r.setChartValuesTextSize(WindowUtils.sp2px(15));
				r.setChartValuesFormat(new DecimalFormat("#.#"));
				mRenderer.addSeriesRenderer(r);
				Map.Entry<String, Double> entry = iter.next();
				String key = entry.getKey();
				double value = entry.getValue();
				mRenderer.addXTextLabel(i + 1, key);
				XYSeries mseries = new XYSeries("");
				mseries.add(i + 1, value);
				mDataset.addSeries(mseries);
				i++;
			}
		}

		mRenderer.setMargins(new int[] { WindowUtils.dip2px(25),
				WindowUtils.dip2px(33),
				WindowUtils.dip2px(2),
				WindowUtils.dip2px(10) });
		return ChartFactory.getBarChartView(context, mDataset, mRenderer,
				BarChart.Type.STACKED);
	}

	/**
	 * 获取最近6个月柱状图的视图
	 */
	public static ArrayList<GraphicalView> getSixMonthChartViews(
			Context context, ArrayList<RecordInfo> data, String time) {
		// List position equals the metric index passed down: 0 has an empty Y title, and 1 to 5
		// take the unit text for mile, hour, oil, consume and speed.
		ArrayList<GraphicalView> list = new ArrayList<GraphicalView>();
		list.add(getSixMonthChartView(context, data, new String[] { "" }, 0));

		list.add(getSixMonthChartView(context, data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.mile) }, 1));

		list.add(getSixMonthChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.hour) }, 2));

		list.add(getSixMonthChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.oil) }, 3));

		list.add(getSixMonthChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.consume) }, 4));

		list.add(getSixMonthChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.speed) }, 5));

		return list;
	}

	/**
	 * 获取按日期显示的柱状图视图
	 */
	public static ArrayList<GraphicalView> getSixChartViews(Context context,
			ArrayList<RecordInfo> data, String time) {
		// Same six metrics in the same order as getSixMonthChartViews, but each view has one bar
		// per active day from the map version of getSixLine.
		ArrayList<GraphicalView> list = new ArrayList<GraphicalView>();
		list.add(getOneBarChartView(
				context,
				data,
				new String[] { "" },
				0,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

		list.add(getOneBarChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.mile) },
				1,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

		list.add(getOneBarChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.hour) },
				2,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

		list.add(getOneBarChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.oil) },
				3,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

		list.add(getOneBarChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.consume) },
				4,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		list.add(getOneBarChartView(
				context,
				data,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.speed) },
				5,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

		return list;
	}

	/**
	 * 一整年的柱状图
	 */
	public static ArrayList<GraphicalView> getFootOneYearViews(Context context,
			String[] unit, ArrayList<RecordInfo> data, String time) {
		// Index 6 makes getSixLine parse getDate() directly as an integer and read getCityNum; the
		// caller supplies the unit array.
		ArrayList<GraphicalView> list = new ArrayList<GraphicalView>();
		list.add(getOneBarChartView(
				context,
				data,
				unit,
				6,
				time,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		return list;
	}

	public static ArrayList<GraphicalView> getOneMonthLine(Context context,
			String time, ArrayList<RecordInfo> data) {
		// Six line charts, one per metric index 0 to 5, each with one point per day of the month
		// given by time.
		ArrayList<GraphicalView> views = new ArrayList<GraphicalView>();

		views.add(getLineChartView(context, data, time, new String[] { "" }, 0,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		views.add(getLineChartView(
				context,
				data,
				time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.mile) },
				1,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		views.add(getLineChartView(
				context,
				data,
				time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.hour) },
				2,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		views.add(getLineChartView(
				context,
				data,
				time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.oil) },
				3,
				new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		views.add(getLineChartView(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.consume) }, 4, new int[] {
						WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		views.add(getLineChartView(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.speed) }, 5, new int[] {
						WindowUtils.dip2px(25), WindowUtils.dip2px(28),
						WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		return views;
	}

	public static ArrayList<GraphicalView> getSixMonthLine(Context context,
			String time, ArrayList<RecordInfo> data) {
		// Six line charts over the record list, one per metric index 0 to 5, labeled with the
		// months from getDateTitle.
		ArrayList<GraphicalView> list = new ArrayList<GraphicalView>();
		list.add(getSixMonthChartLine(context, data, time, new String[] { "" },
				0));
		list.add(getSixMonthChartLine(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.mile) }, 1));
		list.add(getSixMonthChartLine(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.hour) }, 2));
		list.add(getSixMonthChartLine(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.oil) }, 3));
		list.add(getSixMonthChartLine(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.consume) }, 4));
		list.add(getSixMonthChartLine(context, data, time,
				new String[] { UnitManager.getInstance().getUnitStrRe(
						UnitManager.UnitEnum.speed) }, 5));
		return list;
	}

	/**
	 * 获取最近6个月折线图的视图
	 */
	public static GraphicalView getSixMonthChartLine(Context context,
			ArrayList<RecordInfo> data, String time, String[] unit, int index) {
		// In "month" mode the X labels come from getDateTitle, which gives the MM of each record
		// in reversed order; the last argument is not read in that mode.
		XYMultipleSeriesRenderer rendererLine = getLineChart("month",
				getDateTitle(data), 0);
		rendererLine.setMargins(new int[] { WindowUtils.dip2px(25),
				WindowUtils.dip2px(28),
				WindowUtils.dip2px(2),
				WindowUtils.dip2px(10) });

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// getSix fills slots in the same reversed order as getDateTitle, so point i sits under
		// month label i.
		double[] datas = getSix(data, index);
		setDataLineSouce(rendererLine, dataset, getSix(data, index), unit,
				LineLogic.getMAX(datas)[0]);
		return ChartFactory.getLineChartView(context, dataset, rendererLine);
	}

	/**
	 * 获取一年的视图
	 */
	public static ArrayList<GraphicalView> getFootOneYearLine(Context context,
			String[] unit, String time, ArrayList<RecordInfo> data) {
		ArrayList<GraphicalView> list = new ArrayList<GraphicalView>();
		list.add(getOneYearChartLine(context, data, time, unit, 6));
		return list;
	}

	/**
	 * 获取一年12个月折线图的视图
	 */
	public static GraphicalView getOneYearChartLine(Context context,
			ArrayList<RecordInfo> data, String time, String[] unit, int index) {
		// In "year" mode the labels are numbered 1 to 12, and title can be null because only
		// "month" mode reads it.
		XYMultipleSeriesRenderer rendererLine = getLineChart("year", null, 12);
		rendererLine.setMargins(new int[] { WindowUtils.dip2px(25),
				WindowUtils.dip2px(28),
				WindowUtils.dip2px(2),
				WindowUtils.dip2px(10) });
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// With index 6 each record goes to slot b - 1, where b is getDate() parsed as an integer,
		// so values 1 to 12 fill slots 0 to 11 and months without a record stay 0.
		double[] datas = getSixLine(data, index, 12);
		setDataLineSouce(rendererLine, dataset, datas, unit,
				LineLogic.getMAX(datas)[0]);
		return ChartFactory.getLineChartView(context, dataset, rendererLine);
	}

	/**
	 * 获取一个月群组图表的视图（type为0时为折线图，否则为柱状图）
	 */
	public static ArrayList<GraphicalView> getGroupOneMonthLine(int type,
			Context context, String time, ArrayList<RecordInfo> data) {
		// Type 0 gives line charts and any other value gives bar charts, both in the order hour,
		// mile, speed; the mile view gets a 40dp left margin.
		ArrayList<GraphicalView> views = new ArrayList<GraphicalView>();
		if (type == 0) {
			views.add(getLineChartView(
					context,
					data,
					time,
					new String[] { UnitManager.getInstance().getUnitStrRe(
							UnitManager.UnitEnum.hour) },
					2,
					new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
							WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

			views.add(getLineChartView(
					context,
					data,
					time,
					new String[] { UnitManager.getInstance().getUnitStrRe(
							UnitManager.UnitEnum.mile) },
					1,
					new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(40),
							WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));

			views.add(getLineChartView(
					context,
					data,
					time,
					new String[] { UnitManager.getInstance().getUnitStrRe(
							UnitManager.UnitEnum.speed) },
					5,
					new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
							WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		} else {
			views.add(getOneBarChartView(
					context,
					data,
					new String[] { UnitManager.getInstance().getUnitStrRe(
							UnitManager.UnitEnum.hour) },
					2,
					time,
					new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
							WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
			views.add(getOneBarChartView(
					context,
					data,
					new String[] { UnitManager.getInstance().getUnitStrRe(
							UnitManager.UnitEnum.mile) },
					1,
					time,
					new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(40),
							WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
			views.add(getOneBarChartView(
					context,
					data,
					new String[] { UnitManager.getInstance().getUnitStrRe(
							UnitManager.UnitEnum.speed) },
					5,
					time,
					new int[] { WindowUtils.dip2px(25), WindowUtils.dip2px(28),
							WindowUtils.dip2px(2), WindowUtils.dip2px(10) }));
		}
		return views;
	}

	/**
	 * 获取一个月的图像
	 */
	private final static GraphicalView getLineChartView(Context context,
			ArrayList<RecordInfo> data, String time, String[] unit, int index,
			int[] Margins) {
		// getMonthDay(time) sets the slot count, and with it the labels 1..N and the X maximum N +
		// 0.5.
		XYMultipleSeriesRenderer mRenderer = getLineChart("day", null,
				DateUtil.getMonthDay(time));
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		mRenderer.setMargins(Margins);

		// Each record is placed at its day of month minus one, so days without a record plot as 0.
		double[] datas = getSixLine(data, index, DateUtil.getMonthDay(time));
		setDataLineSouce(mRenderer, dataset, datas, unit,
				LineLogic.getMAX(datas)[0]);
		return ChartFactory.getLineChartView(context, dataset, mRenderer);
	}
	
	public final static GraphicalView getOneMounthReportChartView(
			Context context, ArrayList<String> data, String time,
			String[] unit, int[] Margins) {
		// Same layout as getLineChartView, but the values are strings parsed by
		// getOneMonthReportDate.
		XYMultipleSeriesRenderer mRenderer = getLineChart("day", null,
				DateUtil.getMonthDay(time));
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		mRenderer.setMargins(Margins);

		double[] datas = getOneMonthReportDate(data,
				DateUtil.getMonthDay(time));
		setDataLineSouce(mRenderer, dataset, datas, unit, LineLogic.getMAX(
				datas)[0]);
		return ChartFactory.getLineChartView(context, dataset, mRenderer);
	}
	
	public static double[] getOneMonthReportDate(ArrayList<String> scores,int date) {
		// Each score i goes to a[i], so the loop direction does not change the result: scores "3"
		// and "5" with date 30 give a[0] 3, a[1] 5 and zeros after. Null or empty scores give all
		// zeros, and a string that is not a number throws NumberFormatException.
		double a[] = new double[date];

		if (scores != null && scores.size() != 0) {
			for (int i = scores.size()-1; i >= 0; i--) {
				
				String r = scores.get(i);
				a[i] = Double.parseDouble(r);
			}

		} 
		return a;
	}

	/**
	 * 渲染attr样式
	 */
	private static XYMultipleSeriesRenderer getRenderer() {
		// Shared base for every chart in this class; pan and zoom start off, and callers turn them
		// back on where needed.
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();// 渲染器
		mRenderer.setAxisTitleTextSize(25);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setAxesColor(Color.parseColor("#959595"));
		// Replaces the 25 set above, since the later call wins.
		mRenderer.setAxisTitleTextSize(WindowUtils.sp2px(14));
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);// 字体颜色
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setFitLegend(false);
		mRenderer.setLabelsTextSize(WindowUtils.sp2px(13));// 横纵坐标字体大小
		// These pixel margins are replaced by each caller in this class.
		mRenderer.setMargins(new int[] { 60, 80, 100, 20 });// 整体
		// Range is xMin, xMax, yMin, yMax; callers then change the X and Y maxima to fit their
		// data.
		mRenderer.setRange(new double[] { 0, 7, 0, 999 });// 坐标范围
		mRenderer.setYLabelsAlign(android.graphics.Paint.Align.RIGHT);
		mRenderer.setLegendTextSize(55);
		mRenderer.setYLabelsPadding((float) 5);
		// Marks the chart as placed inside a scrolling parent.
		mRenderer.setInScroll(true);
		mRenderer.setPanEnabled(false, false);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setShowLegend(false);

		return mRenderer;
	}

	/**
	 * 渲染attr样式() 获取当前柱状个数， 返回XY轴render
	 */
	private static XYMultipleSeriesRenderer getBarRenderer(ArrayList<String> title) {
		// Position i uses colors[i]; labels are placed at x 1..n in the order getDateTitle returns
		// them.
		int[] colors = new int[] { -11023630, -37536, -16733773,
				 -4684324, -6105753, -281821 }; 
		XYMultipleSeriesRenderer rendererBar = getRenderer();
		rendererBar.setXLabels(0);
		rendererBar.setYLabels(10);
 
		int dateLength = title.size();// 根据天数,设置FOR循环
		for (int n = 0; n < dateLength; n++) {
			 rendererBar.addXTextLabel(n + 1, title.get(n));
		}
		int length = colors.length;
		for (int i = 0; i < dateLength; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			// Shows each bar's value in the "#.#" format set below.
			r.setDisplayChartValues(true);// 此处可设置为不显示数据值0
			r.setColor(colors[i]);
			r.setChartValuesTextSize(WindowUtils.sp2px(15));
			r.setChartValuesFormat(new DecimalFormat("#.#"));
			rendererBar.addSeriesRenderer(r);
		}

		return rendererBar;
	}

	/**
	 * 渲染attr样式() 获取当前柱状个数， 返回XY轴render
	 */
	private static XYMultipleSeriesRenderer getBarRenderer(int size) {
		// Numbered variant: labels 1 to size, X axis to size + 0.5, and every bar in the first
		// color with no values drawn.
		int[] colors = new int[] { -11023630, -37536, -16733773,
								 -4684324, -6105753, -281821 };
		XYMultipleSeriesRenderer rendererBar = getRenderer();
		rendererBar.setXLabels(0);
		rendererBar.setYLabels(10);
		rendererBar.setXAxisMax(size + 0.5);
		int dateLength = size;// 根据天数,设置FOR循环
		for (int n = 0; n < dateLength; n++) {
			rendererBar.addXTextLabel(n + 1, "" + (n + 1));
		}
		int length = colors.length;
		for (int i = 0; i < dateLength; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setDisplayChartValues(false);// 此处可设置为不显示数据值0
			r.setColor(colors[0]);
			r.setChartValuesTextSize(WindowUtils.sp2px(15));
			r.setChartValuesFormat(new DecimalFormat("#.#"));
			rendererBar.addSeriesRenderer(r);
		}

		return rendererBar;
	}

	/**
	 * 设置柱状图数据
	 */
	private static void setBarDataSouce(XYMultipleSeriesRenderer renderer,
			XYMultipleSeriesDataset dataset, double[] data, String[] unit,
			double max) {

		// Adds one single-point series per series renderer, at x = i + 1 with value data[i], so
		// data needs at least as many entries as there are renderers.
		if (renderer != null || dataset != null) {
			double xvalue;
			double yvalue;
			dataset.clear();

			if (unit.length == 1) {
				renderer.setYTitle(unit[0]);
			} else if (unit.length == 2) {
				renderer.setYTitle(unit[0]);
			}

			// Same headroom as the bar views; a max of exactly 1000 is not above 1000, so it takes
			// the +50 branch and becomes 1055.5.
			if (max > 1000) {
				max += 200;
			} else if (max > 100) {
				max += 50;
			}

			renderer.setYAxisMax(5.5 + max);
			for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
				xvalue = i + 1;
				yvalue = data[i];
				XYSeries series = new XYSeries("");
				series.add(xvalue, yvalue);
				dataset.addSeries(series);
			}
		}

	}

	/**
	 * 渲染attr样式 获取折线图坐标 返回XY轴render
	 */
	private static XYMultipleSeriesRenderer getLineChart(String dateFormat,ArrayList<String> title,int date) {
		// Builds the renderer for a single line: labels come from title in "month" mode and are
		// numbered 1 to date otherwise.
		XYMultipleSeriesRenderer rendererLine = getRenderer();
		rendererLine.setYLabels(10);
		rendererLine.setPointSize(5.5f);
		rendererLine.setShowGrid(true);
		rendererLine.setShowCustomTextGrid(true);
		rendererLine
				.setRange(new double[] { 0.5, 31.5, -0.5, 900 });
		rendererLine.setXLabels(0);
		
		int dateLength;
		if(dateFormat.equals("month")){
			rendererLine.setXAxisMax(title.size()+0.5);
			dateLength = title.size();
			for (int i = 0; i < dateLength; i++) {
				rendererLine.addXTextLabel(i + 1, title.get(i));
			}

		}else{
			rendererLine.setXAxisMax(date + 0.5);
			dateLength = date;
			for (int i = 0; i < dateLength; i++) {
				rendererLine.addXTextLabel(i + 1, "" + (i + 1));
			}
		}
		
		rendererLine.setGridColor(0xff959595);
		// Pixel margins that the view builders replace with dp values afterwards.
		rendererLine.setMargins(new int[] { 30, 70, 10, 25 });
		// Exactly one series renderer, matching the single series that setDataLineSouce adds.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setDisplayChartValues(false);
		r.setColor(-10761485);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setLineWidth(5);
		r.setFillPoints(true);// 点被填呈实心
		r.setChartValuesTextSize(35);// 值的字体大小
		r.setChartValuesSpacing(10);// 值的间隔
		r.setDisplayChartValuesDistance(1);
		r.setPointStrokeWidth(22);
		rendererLine.addSeriesRenderer(r);
		return rendererLine;
	}

	/**
	 * 设置折线数据
	 */
	public static void setDataLineSouce(XYMultipleSeriesRenderer renderer,
			XYMultipleSeriesDataset dataset, double[] data, String[] unit,
			double Ymax) {
		// Puts all values into one series at x = 1..data.length. Unlike the bar version, headroom
		// is added only above 1000: max 300 gives an axis top of 305.5, and 1500 gives 1705.5.
		if (renderer != null || dataset != null) {
			double xvalue;
			double yvalue;
			dataset.clear();
			if (unit.length == 1) {
				renderer.setYTitle(unit[0]);
			} else if (unit.length == 2) {
				renderer.setYTitle(unit[0]);
			}
			if (Ymax > 1000) {
				Ymax += 200;
			}
			renderer.setYAxisMax(5.5 + Ymax);
			XYSeries series = new XYSeries("");
			for (int i = 0; i < data.length; i++) {
				xvalue = i + 1;
				yvalue = data[i];
				series.add(xvalue, yvalue);
			}
			dataset.addSeries(series);
		}

	}

	/**
	 * 获取单条曲线的渲染
	 * 
	 * @param Ymax
	 * @return XYMultipleSeriesRenderer
	 */
	public static XYMultipleSeriesRenderer getSingleLineChart(int Ymax) {
		// Line style with plain points and horizontal panning; the axes, labels and data are set
		// afterwards by the single-line set methods.
		XYMultipleSeriesRenderer rendererLine = getRenderer();
		rendererLine.setPointSize(5.5f);
		rendererLine.setAxesColor(Color.parseColor("#1dbafb"));
		rendererLine.setGridColor(0xff959595);
		rendererLine.setMargins(new int[] { 30, 70, 0, 25 });
		rendererLine.setPanEnabled(true, false);
		rendererLine.setYLabelsPadding((float) 5);
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setDisplayChartValues(false);
		r.setDisplayChartValuesDistance(200);
		r.setChartValuesTextAlign(Paint.Align.LEFT);
		r.setColor(-10761485);
		r.setPointStyle(PointStyle.POINT);
		r.setLineWidth(5);
		r.setFillPoints(true);// 点被填呈实心
		r.setChartValuesTextSize(35);// 值的字体大小
		r.setChartValuesSpacing(10);// 值的间隔
		r.setPointStrokeWidth(22);
		rendererLine.addSeriesRenderer(r);
	 
		return rendererLine;
	}

	/**
	 * 设置单独的曲线
	 * 
	 * @param renderer
	 * @param dataset
	 * @param util
	 * @param data
	 */
	public static void setSingleDataLineSouce(XYMultipleSeriesRenderer renderer, XYMultipleSeriesDataset dataset, String util, List<RecordSingle> data) {
		// Starts with a 200-point X window, which the branch below narrows when there are fewer
		// points.
		if (renderer != null || dataset != null) {
			dataset.clear();
			renderer.setXAxisMax(200);

			renderer.setYTitle(util);

			renderer.setXLabels(0);
			renderer.setPanLimits(new double[] { 0, data.size() + 3, 0, 0 });
			// Label step: 200 or more points label every 50th point; fewer use size/4, raised to 1
			// when that is 0. With 120 points the step is 30, so labels fall at x 1, 31, 61 and
			// 91.
			int s = 0;
			if (data.size() >= 200) {
				s = s + 50;
			} else if (data.size() < 200) {
				s = s + data.size()/4;
				renderer.setXAxisMax(data.size()+3);
			}
			if (s == 0) {
				s = 1;
			}
			for (int n = 0; n < data.size(); n = n + s) {
				// Times are shown as HH:mm in the zone held by the TimeZoneLogic singleton.
				String time = DateUtil.getTimeByTimeStampMillisForOverSea(data.get(n).getTime(), "HH:mm",
						Singlton.getInstance(TimeZoneLogic.class).getTimeZone());
				
				renderer.addXTextLabel(n + 1, time);
			}

			XYSeries series = new XYSeries("");
			double xvalue;
			double yvalue;
			for (int i = 0; i < data.size(); i++) {
				xvalue = i + 1;
				yvalue = data.get(i).getValue();
				series.add(xvalue, yvalue);
			}
			renderer.setYLabels(10);
			// The Y axis runs 5 above the highest value in the series.
			renderer.setYAxisMax(series.getMaxY() + 5);

			dataset.addSeries(series);
		}
	}

	/**
	 * 设置单独的曲线(刷新曲线专用)
	 * 
	 * @param renderer
	 * @param dataset
	 * @param util
	 * @param data
	 */
	public static void setSingleDataLineSouceRefresh(XYMultipleSeriesRenderer renderer, XYMultipleSeriesDataset dataset, String util, List<RecordSingle> data) {
		// Refresh variant: with 200 or more points the X window shows the latest 200, so 500
		// points give a window from 305 to 505. Labels use the fixed GMT8 zone.
		if (renderer != null || dataset != null) {
			dataset.clear();

			renderer.setYTitle(util);

			renderer.setXLabels(0);
			renderer.setPanLimits(new double[] { 0, data.size() + 3, 0, 0 });
			int s = 0;
			if (data.size() >= 200) {
				renderer.setXAxisMin(data.size() + 5 - 200);
				renderer.setXAxisMax(data.size() + 5);

				s = s + 50;
			} else if (data.size() < 200) {
				s = s + data.size() / 4;
				renderer.setXAxisMax(data.size() + 3);
			}
			if (s == 0) {
				s = 1;
			}
			// The loop may reach n == size, which labels x size + 1 with the last record's time.
			// With 8 points the step is 2, so n runs 0, 2, 4, 6, 8. The isEmpty check keeps get
			// from running on an empty list.
			for (int n = 0; n <= data.size() && !data.isEmpty(); n = n + s) {
				if (n == data.size()) {
					String time = DateUtil.getTimeByTimeStampMillis(data.get(data.size() - 1).getTime(), "HH:mm", DateUtil.GMT8);

					renderer.addXTextLabel(n + 1, time);
				} else {
					String time = DateUtil.getTimeByTimeStampMillis(data.get(n).getTime(), "HH:mm", DateUtil.GMT8);

					renderer.addXTextLabel(n + 1, time);
				}
			}
			XYSeries series = new XYSeries("");
			double xvalue;
			double yvalue;
			for (int i = 0; i < data.size(); i++) {
				xvalue = i + 1;
				yvalue = data.get(i).getValue();
				series.add(xvalue, yvalue);
			}
			renderer.setYLabels(10);
			renderer.setYAxisMax(series.getMaxY() + 5);

			dataset.addSeries(series);
		}
	}

	/**
	 * 设置逐日数据的曲线
	 */

	public static void setThirtyDataSouce(XYMultipleSeriesRenderer renderer,
			XYMultipleSeriesDataset dataset, String util, ArrayList<Double> time) {
		// Unlike the other line setters, points start at x 0, and the X maximum of 30 is replaced
		// by the list size.
		if (renderer != null || dataset != null) {
			dataset.clear();
			renderer.setPanEnabled(false, false);
			renderer.setXAxisMax(30);
			renderer.setYTitle(util);

			renderer.setXLabels(0);
			renderer.setXAxisMax(time.size());

			renderer.setPanLimits(new double[] { 0, time.size() + 3, 0, 0 });
			double xvalue;
			double yvalue;

			XYSeries series = new XYSeries("");
			for (int i = 0; i < time.size(); i++) {
				xvalue = i;
				yvalue = time.get(i);
				series.add(xvalue, yvalue);
			}
			renderer.setYLabels(10);
			renderer.setYAxisMax(series.getMaxY() + 5);

			dataset.addSeries(series);
		}
	}

	/**
	 * Returns {max, min}, both starting from a[0], so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static double[] getMAX(double[] a) {
		double max;
		double min;
		max = a[0];
		min = a[0];
		for (double num : a) {
			min = Math.min(min, num);
			max = Math.max(max, num);
		}
		return new double[] { max, min };
	}

	/**
	 * Returns {max, min} starting from 0, so an empty map gives {0, 0}, max is never below 0 and
	 * min never above 0. getOneBarChartView checks data before calling getSixLine, so getSixLine's
	 * null return does not reach here from that path.
	 */
	public static double[] getMAX(LinkedHashMap<String, Double> map) {
		double max;
		double min;

		max = 0;
		min = 0;
		Iterator<Map.Entry<String, Double>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Double> entry = iter.next();
			String key = entry.getKey();
			double value = entry.getValue();
			min = Math.min(min, value);
			max = Math.max(max, value);

		}
		return new double[] { max, min };

	}
	
	/**
	 * Seeded from the first element, so an empty list throws IndexOutOfBoundsException.
	 */
	public static double getMAX(List<RecordSingle> data) {
		double max;
		max = data.get(0).getValue();
		for (int i=0;i<data.size();i++) {
			
			double value=data.get(i).getValue();
			
			max = Math.max(max, value);
		}
		return max;
	}

	/**
	 * Fills up to six slots from the last record to the first, so the last record lands in a[0];
	 * fewer than six records leave trailing zeros, and null record gives all zeros. record must
	 * not hold more than six entries, because s indexes the six-slot array.
	 */
	public static double[] getSix(ArrayList<RecordInfo> record, int index) {
		double a[] = new double[6];
		int s = 0;

		if (record != null) {
			for (int i = record.size() - 1; i >= 0; i--) {
				RecordInfo r = record.get(i);

				switch (index) {
				case 0:
					// The trip count is parsed from a string with no NaN check, so text that is
					// not a number throws NumberFormatException.
					a[s] = Double.parseDouble(r.getTripCount());
					break;
				case 1:
					if (!Double.valueOf(r.getMileResult()).isNaN()) {
						a[s] = r.getMileResult();
					} else {
						a[s] = 0;
					}
					break;
				case 2:
					if (!Double.valueOf(r.getDrivetime()).isNaN()) {
						// Drive time is divided by 60, so 150 becomes 2.5.
						double time = ((double) r.getDrivetime()) / 60;
						a[s] = time;
					} else {
						a[s] = 0;
					}
					break;
				case 3:
					if (!Double.valueOf(r.getOilResult()).isNaN()) {
						a[s] = r.getOilResult();
					} else {
						a[s] = 0;
					}
					break;
				case 4:
					if (!Double.valueOf(r.getAvgFuel()).isNaN()) {
						a[s] = r.getAvgFuel();
					} else {
						a[s] = 0;
					}
					break;
				case 5:
					if (!Double.valueOf(r.getAvgSpeed()).isNaN()) {
						a[s] = r.getAvgSpeed();
					} else {
						a[s] = 0;
					}
					break;
				}
				s++;
			}

		}
		return a;
	}

	public static double[] getSixLine(ArrayList<RecordInfo> record,
			int index, int date) {
		// Places each record by day rather than by position: a record whose date converts to day
		// 15 is written to a[14]. Slots without a record stay 0, and a day value of -1 is skipped.
		double a[] = new double[date];
		int s = 0;
		if (record != null && record.size() != 0) {
			for (int i = record.size() - 1; i >= 0; i--) {
				RecordInfo r = record.get(i);
				int b;
				// Index 6 reads getDate() as a plain integer; every other index reformats a
				// yyyy-MM-dd date to its day of month.
				if (index != 6) {
					b = Integer.parseInt(DateUtil.contverStringToString(
							r.getDate(), "yyyy-MM-dd", "d"));
				} else {
					b = Integer.parseInt(r.getDate());
				}

				if (b != -1) {
					// When two records share a day the later write wins, and because the loop runs
					// backwards that is the record nearer the start of the list.
					switch (index) {
					case 0:
						a[b - 1] = Double.parseDouble(r.getTripCount());
						break;
					case 1:
						if (!Double.valueOf(r.getMileResult()).isNaN()) {
							a[b - 1] = r.getMileResult();
						} else {
							a[b - 1] = 0;
						}
						break;
					case 2:
						if (!Double.valueOf(r.getDrivetime()).isNaN()) {
							double time = ((double) r.getDrivetime()) / 60;
							a[b - 1] = time;
						} else {
							a[b - 1] = 0;
						}
						break;
					case 3:
						if (!Double.valueOf(r.getOilResult()).isNaN()) {
							a[b - 1] = r.getOilResult();
						} else {
							a[b - 1] = 0;
						}
						break;
					case 4:
						if (!Double.valueOf(r.getAvgFuel()).isNaN()) {
							a[b - 1] = r.getAvgFuel();
						} else {
							a[b - 1] = 0;
						}
						break;

					case 5:
						if (!Double.valueOf(r.getAvgSpeed()).isNaN()) {
							a[b - 1] = r.getAvgSpeed();
						} else {
							a[b - 1] = 0;
						}
						break;

					case 6:
						if (!Double.valueOf(r.getCityNum()).isNaN()) {
							a[b - 1] = r.getCityNum();
						} else {
							a[b - 1] = 0;
						}
						break;
					}
					s++;
				}
			}
		}
		return a;
	}

	public static LinkedHashMap<String, Double> getSixLine(
			ArrayList<RecordInfo> record, int index) {
		// Returns null for null or empty input. Otherwise keys are the day number as text, in
		// reversed record order.
		LinkedHashMap<String, Double> map = new LinkedHashMap<String, Double>();
		int s = 0;
		if (record != null && record.size() != 0) {
			for (int i = record.size() - 1; i >= 0; i--) {
				RecordInfo r = record.get(i);
				double trip;
				double time;
				double fule;
				double cahu;
				double vapa;
				int b;
				// Uses the same day rule as the array version: a raw integer for index 6 and the
				// day of month otherwise.
				if (index != 6) {
					b = Integer.parseInt(DateUtil.contverStringToString(
							r.getDate(), "yyyy-MM-dd", "d"));
				} else {
					b = Integer.parseInt(r.getDate());
				}

				if (b != -1) {
					// Unlike the array version, zero values are left out, so only active days
					// become bars. A repeated day replaces its value but keeps its first position
					// in the map.
					switch (index) {
					case 0:
						trip = Double.parseDouble(r.getTripCount());
						if (trip != 0) {
							map.put(b + "", trip);
						}
						break;
					case 1:
						if (!Double.valueOf(r.getMileResult()).isNaN()
								&& r.getMileResult() != 0) {
							map.put(b + "", r.getMileResult());
						}
						break;
					case 2:
						if (!Double.valueOf(r.getDrivetime()).isNaN()) {
							time = ((double) r.getDrivetime()) / 60;
							// The zero check comes after dividing by 60, so it tests the converted
							// hours.
							if (time != 0) {
								map.put(b + "", time);
							}
						}
						break;
					case 3:
						if (!Double.valueOf(r.getOilResult()).isNaN()
								&& r.getOilResult() != 0) {
							fule = r.getOilResult();
							map.put(b + "", fule);
						}
						break;
					case 4:
						if (!Double.valueOf(r.getAvgFuel()).isNaN()
								&& r.getAvgFuel() != 0) {
							cahu = r.getAvgFuel();
							map.put(b + "", cahu);
						}
						break;

					case 5:
						if (!Double.valueOf(r.getAvgSpeed()).isNaN()
								&& r.getAvgSpeed() != 0) {
							vapa = r.getAvgSpeed();
							map.put(b + "", vapa);
						}
						break;
					case 6:
						if (!Double.valueOf(r.getCityNum()).isNaN()
								&& r.getCityNum() != 0) {
							vapa = r.getCityNum();
							map.put(b + "", vapa);
						}
						break;
					}
					s++;
				}
			}
		} else {
			return null;
		}
		return map;
	}

	public static LinkedHashMap<String, Double> getGroupTripData(
			List<CarGroupShareEntity> group, int index, int type) {
		// Maps each member's nickname to one value from the array chosen by type: 5 selects the
		// trip counts, 3 the report counts, and anything else the remind counts.
		LinkedHashMap<String, Double> map = new LinkedHashMap<String, Double>();
		String[] data;

		for (CarGroupShareEntity da : group) {
			String carnum = "";
			if (type == 5) {
				data = da.getTripOneMonthCountInfo();

			} else if (type == 3) {
				data = da.getReportOnMonthCountInfo();

			} else {

				data = da.getRemindOneMonthCountInfo();
			}

			// A null value or the exact text "0" is skipped, but text such as "0.0" is still
			// added. Members with the same nickname share one key, so the later value wins. An
			// index outside 0 to 4 adds nothing.
			switch (index) {
			case 0:
				if (data[0] != null && !data[0].equals("0")) {
					map.put(da.getNickName() + carnum,
							Double.parseDouble(data[0]));
				}
				break;
			case 1:
				if (data[1] != null && !data[1].equals("0")) {
					map.put(da.getNickName() + carnum,
							Double.parseDouble(data[1]));
				}
				break;

			case 2:
				if (data[2] != null && !data[2].equals("0")) {
					// With type 5 the index 2 value is divided by 60, as drive time is in getSix.
					if (type == 5) {// 行程列表
						map.put(da.getNickName() + carnum,
								Double.parseDouble(data[2]) / 60);
					} else {
						map.put(da.getNickName() + carnum,
								Double.parseDouble(data[2]));
					}
				}
				break;
			case 3:
				if (data[3] != null && !data[3].equals("0")) {
					map.put(da.getNickName() + carnum,
							Double.parseDouble(data[3]));
				}
				break;

			case 4:
				if (data[4] != null && !data[4].equals("0")) {
					map.put(da.getNickName() + carnum,
							Double.parseDouble(data[4]));
				}
				break;
			}

		}
		return map;
	}

	/**
	 * Month labels in reversed record order, each reformatted from yyyy-MM to MM, which matches
	 * the slot order getSix uses.
	 */
	public static ArrayList<String> getDateTitle(List<RecordInfo> record) {
		ArrayList<String> date = new ArrayList<String>();
		if (record != null && record.size() != 0) {
			for (int i = record.size() - 1; i >= 0; i--) {
				RecordInfo r = record.get(i);
				date.add((DateUtil.contverStringToString(r.getDate(),
						"yyyy-MM", "MM")));
			}
		}
		return date;
	}

	/**
	 * Nicknames in reversed order, whereas getGroupTripData keeps the group's forward order.
	 */
	public static ArrayList<String> getDateTitle4Line(
			List<CarGroupShareEntity> entities) {
		ArrayList<String> date = new ArrayList<String>();
		if (entities != null && entities.size() != 0) {
			for (int i = entities.size() - 1; i >= 0; i--) {
				CarGroupShareEntity r = entities.get(i);
				date.add(r.getNickName());
			}
		}
		return date;
	}
	/**
	 * Returns the time zone stored for the current car's id, or GMT8 when no current car is set.
	 */
	private String getTimeZone() {
		CarCord mCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		String timeZone;
		if (mCarCord != null) {
			TimeZoneLogic mLogic = TimeZoneLogic.getInstance(ApplicationConfig.context);
			timeZone = mLogic.getTimeZone(mCarCord.getMine_car_id());
		} else {
			timeZone = DateUtil.GMT8;
		}
		return timeZone;
	}
}
