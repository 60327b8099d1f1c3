/*
 * Shows one trip's smoothness figures: the average speed from the intent, plus a speed line chart,
 * an idle count, the top speed and a braking count taken from two data streams. onCreate reads the
 * trip's serial number and time range from the intent and asks RecordIntefaces for the speed and
 * braking streams. Each request gets its own smoothCallBack, and in experience mode the streams
 * are requested without serial number or times. The callback tells the two apart by requestObject:
 * it draws the chart and speed figures for the speed stream and counts braking runs for the other.
 * idleSpeed and getBrakNum only scan the lists they are given and keep no state.
 */
package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.business.map.logic.LineLogic;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordSingle;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;

import java.text.DecimalFormat;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 平稳度分析
 * 
 */
public class RecordSmoothActivity extends BaseActivity {
	// 平均速度
	private TextView avg_speed;
	// 最高速度
	private TextView highest_speed;
	/**
	 * Shows the run count from getBrakNum.
	 */
	private TextView braking_num1;
	/**
	 * Shows the number of zero-speed runs from idleSpeed.
	 */
	private TextView park_num1;
	/**
	 * Hidden when the braking stream comes back empty.
	 */
	private LinearLayout sache_layout;
	// 刹车单位
	private TextView braking_unit;
	// 发动机怠速
	private TextView idle;
	/**
	 * Container that receives the speed chart view.
	 */
	private LinearLayout line;
	// 多个图形的集合，创建折线图，散点图，子表等等
	private XYMultipleSeriesDataset dataset;
	// 设置主标题，坐标系标题，以及每个图标的属性（颜色，粗细等）
	private XYMultipleSeriesRenderer renderer;

	/**
	 * Trip start and end times, passed unchanged to the stream requests.
	 */
	private String sTime;
	private String eTime;
	private String driveTime;
	private String serialNo;

	RecordIntefaces interfaces;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// 15dp is converted to pixels with the screen density and used as the last chart margin.
		int space_bottom = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
						.getDisplayMetrics());
		// The renderer comes from LineLogic and the dataset starts empty; the speed callback fills
		// both through setSingleDataLineSouce.
		renderer = LineLogic.getSingleLineChart(200);
		renderer.setMargins(new int[] { 35, WindowUtils.dip2px(25), 10,
				space_bottom });
		dataset = new XYMultipleSeriesDataset();
		String avgSpeed = getIntent().getStringExtra("speed");
		Intent intent = getIntent();
		driveTime = intent.getStringExtra("dT");
		sTime = intent.getStringExtra("sT");
		eTime = intent.getStringExtra("eT");
		serialNo = intent.getStringExtra("serialNo");
		avg_speed.setText(UnitUtils.speedVolumeConversion(avgSpeed));
		interfaces = new RecordIntefaces(this);
		// Both responses dismiss this dialog, so it closes when the first stream arrives.
		GoloProgressDialog.showProgressDialog(context, R.string.string_loading);
		// Both requests share one callback type; the reply's requestObject tells which stream it
		// carries.
		if (ApplicationConfig.isEXPERIENCE()) {
			// 速度
			interfaces.getDataStream("0000030B", new smoothCallBack());
			// 刹车
			interfaces.getDataStream("00000015", new smoothCallBack());
		} else {
			// 速度
			interfaces.getDataStream(serialNo, sTime, eTime, "0000030B",
					new smoothCallBack());
			// 刹车
			interfaces.getDataStream(serialNo, sTime, eTime, "00000015",
					new smoothCallBack());
		}
	}

	void initView() {
		initView(com.renvenix.oversea.golo3.R.string.single_smooth,
				com.renvenix.oversea.golo3.R.layout.map_route_smooth);
		// Views come from the oversea R class; the map module's R is used only for the loading
		// string.
		line = (LinearLayout) findViewById(com.renvenix.oversea.golo3.R.id.line);
		park_num1 = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.park_num1);
		braking_num1 = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.braking_num1);
		highest_speed = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.highest_speed);
		avg_speed = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.avg_speed);
		braking_unit = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.braking_unit);
		sache_layout = (LinearLayout) findViewById(com.renvenix.oversea.golo3.R.id.sache_layout);
		((TextView) findViewById(com.renvenix.oversea.golo3.R.id.map_route_smooth_speed_unit)).setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.speed));
		((TextView) findViewById(com.renvenix.oversea.golo3.R.id.mile_unit)).setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.speed));
		// braking_unit carries the speed unit label, and the speed callback hides it when the
		// speed stream is empty.
		UnitUtils.setUnitText(braking_unit, com.renvenix.oversea.golo3.R.string.single_speed, UnitManager.UnitEnum.speed);
	}

	/**
	 * Counts runs of zero values and sums the time spent inside them; element 0 is the run count
	 * and element 1 the summed time. For values 5,0,0,0,3,0,0 at times 10 to 70 in steps of 10,
	 * the first run starts at 20 and adds 10 twice, and the second starts at 60 and adds 10,
	 * giving {2, 30}. An empty list gives {0, 0}.
	 */
	public int[] idleSpeed(List<RecordSingle> data) {
		boolean isFindSpeedZero = false;
		int count = 0;
		int dTime = 0;
		int lTime = 0;
		for (int i = 0; i < data.size(); i++) {
			RecordSingle temp = data.get(i);
			int value = temp.getValue();
			int time = temp.getTime();
			if (value == 0) {
				if (isFindSpeedZero == false) {
					isFindSpeedZero = true;
					count++;
					dTime = time;
				} else {
					// Time is added from the previous zero sample, so a run of a single sample
					// adds nothing.
					lTime = lTime + time - dTime;
					dTime = time;
				}
			} else {
				isFindSpeedZero = false;
			}
		}
		int [] resutls = new int[2];
		resutls[0] = count;
		resutls[1] = lTime;
		return resutls;
	}

	/**
	 * Counts runs of consecutive 1 values rather than single samples; values 0,1,1,0,1 give 2.
	 */
	public int getBrakNum(List<RecordSingle> data) {
		boolean isFindZero = false;
		int num = 0;
		for (int i = 0; i < data.size(); i++) {
			RecordSingle temp = data.get(i);
			int value = temp.getValue();
			if (value == 1) {
				if (isFindZero == false) {
					isFindZero = true;
					num++;
				}
			} else {
				isFindZero = false;
			}
		}
		return num;
	}

	class smoothCallBack implements HttpResponseEntityCallBack<List<RecordSingle>> {

		@Override
		public void onResponse(int requestCode, int requestObject,
				int responseCode, String msg, List<RecordSingle> entity) {
			// Dismissed on every response, including empty ones.
			GoloProgressDialog.dismissProgressDialog(context);
			switch (requestCode) {
			case 4:
				// The speed stream ID is parsed as hex to match requestObject; every other object
				// is treated as the braking stream.
				if (requestObject == Integer.parseInt("0000030B", 16)) {
					if (entity == null || entity.size() == 0) {
						if (!isFinishing()) {
							braking_unit.setVisibility(View.GONE);
						}
						return;
					}
					LineLogic.setSingleDataLineSouce(renderer, dataset, "",
							entity);
					// A cubic line chart with smoothness 0.33 is added to the line container and
					// drawn at once.
					GraphicalView chartView = ChartFactory
							.getCubeLineChartView(
									RecordSmoothActivity.this,
									dataset, renderer, 0.33f);
					line.addView(chartView);
					chartView.repaint();
					// Only the run count is shown, in park_num1.
					int [] results = idleSpeed(entity);
					
					DecimalFormat format1 = RecordLogic.numFormat1;
					park_num1.setText(results[0] + "");
					// the stream's values are in the user's speed unit already (RecordIntefaces.getDataStream)
					highest_speed.setText(format1.format(LineLogic.getMAX(entity)));
				} else {
					if (entity == null || entity.size() == 0) {
						if (!isFinishing()) {
							sache_layout.setVisibility(View.GONE);
						}
						return;
					}
					DecimalFormat df = new DecimalFormat("0");
					int num = getBrakNum(entity);
					// A zero count leaves braking_num1 with its layout text.
					if (num != 0) {
						braking_num1.setText(num + "");
					} else {
						return;
					}
				}
			default:
				break;
			}
		}
	}

}
