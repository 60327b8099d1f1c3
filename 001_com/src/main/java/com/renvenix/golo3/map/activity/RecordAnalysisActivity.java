/*
 * Reads the serial number, time range, stream type and mode from the launching intent. It sets the
 * labels for one of three known stream types, then requests points through RecordIntefaces, with
 * AnalysisCallBack as the handler for every request. In polling mode a Timer thread sends an empty
 * message to mHandler every 5 s, and the handler moves eTime forward by 10 and requests the next
 * batch. Each response refills the dataset and renderer through LineLogic and swaps a new cubic
 * line chart into the line container. The timer stops when a batch's first record carries the
 * finish flag, or in onDestroy.
 */
package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.business.map.logic.LineLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordSingle;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Plots one data stream as a line chart. With isRefresh 0 it loads sTime..eTime once; otherwise it
 * polls from eTime until the server marks the stream finished or the screen is destroyed.
 */
public class RecordAnalysisActivity extends BaseActivity {
	private String serialNo;
	private String sTime;
	private String eTime;
	private AnalysisCallBack analysisCallBack;
	private RecordIntefaces interfaces;
	private LinearLayout line;
	private GraphicalView view;
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private int bottomMargin;
	private String typeId;
	/**
	 * A cancelled Timer cannot schedule new tasks, so each instance runs at most one polling
	 * sequence.
	 */
	private Timer timer = new Timer();
	/**
	 * A value of 0 loads sTime..eTime once. Any other value polls, including the -1 default used
	 * when the extra is absent.
	 */
	private int isRefresh;

	/**
	 * Created while the activity is constructed on the main thread, so fetches run there even
	 * though the ticks come from the Timer thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// eTime is kept as a decimal string and advanced by 10 per tick, so "1000" becomes
			// "1010". A non-numeric value makes parseLong throw here.
			eTime = "" + (Long.parseLong(eTime) + 10L);
			interfaces.getNewDataStream(serialNo, eTime, typeId,
					analysisCallBack);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interfaces = new RecordIntefaces(this);
		Intent intent = getIntent();
		serialNo = intent.getStringExtra("serialNo");
		sTime = intent.getStringExtra("sT");
		eTime = intent.getStringExtra("eT");
		typeId = intent.getStringExtra("typeId");
		isRefresh = intent.getIntExtra("isRefresh", -1);
		initView();
		// Converts 15 dp to pixels for the fourth slot of the margins array, which achartengine
		// reads as top, left, bottom, right.
		bottomMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
						.getDisplayMetrics());
		renderer = LineLogic.getSingleLineChart(200);
		renderer.setMargins(new int[] { 30, WindowUtils.dip2px(40), 10,
				bottomMargin });
		dataset = new XYMultipleSeriesDataset();
		// The callback dismisses this dialog on every response, empty or not.
		GoloProgressDialog.showProgressDialog(context,
				R.string.string_loading);
		analysisCallBack = new AnalysisCallBack();
		// In polling mode the first fetch runs at once. Later fetches start after 5 s and repeat
		// every 5 s until the timer is cancelled in the callback or in onDestroy.
		if (isRefresh == 0) {
			interfaces.getDataStream(serialNo, sTime, eTime, typeId,
					analysisCallBack);
		} else {
			interfaces.getNewDataStream(serialNo, eTime, typeId,
					analysisCallBack);
			timer.schedule(new MyTask(), 5000, 5000);
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops new ticks, and clearing the queue then drops any tick already
		// posted, so no fetch starts after destroy.
		timer.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Runs on the Timer thread and only forwards the tick to mHandler.
	 */
	class MyTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Each known typeId inflates the same layout with its own title and fills in the unit, notice
	 * and hint texts. Any other typeId leaves the content unset and line null.
	 */
	void initView() {
		switch (typeId) {
		case "000001F0":
			initView(com.renvenix.oversea.golo3.R.string.single_voltage_analyse,
					com.renvenix.oversea.golo3.R.layout.map_record_analysis);
			line = (LinearLayout) findViewById(com.renvenix.oversea.golo3.R.id.line);

			TextView unit = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.unit_content);
			TextView notice = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.notice_content);
			TextView toast = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.toast_content);
			unit.setText(com.renvenix.oversea.golo3.R.string.voltage_unit);
			notice.setText(com.renvenix.oversea.golo3.R.string.voltage_notice_title);
			toast.setText(com.renvenix.oversea.golo3.R.string.map_voltage_toast);

			break;
		case "00000300":
			initView(com.renvenix.oversea.golo3.R.string.single_speed_analyse,
					com.renvenix.oversea.golo3.R.layout.map_record_analysis);
			line = (LinearLayout) findViewById(com.renvenix.oversea.golo3.R.id.line);

			TextView unit_speed = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.unit_content);
			TextView notice_speed = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.notice_content);
			TextView toast_speed = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.toast_content);
			unit_speed.setText(com.renvenix.oversea.golo3.R.string.speed_unit);
			notice_speed.setText(com.renvenix.oversea.golo3.R.string.speed_notice_title);
			toast_speed.setText(com.renvenix.oversea.golo3.R.string.map_speed_toast);
			break;
		case "00000305":
			initView(com.renvenix.oversea.golo3.R.string.single_temperature_analyse,
					com.renvenix.oversea.golo3.R.layout.map_record_analysis);
			line = (LinearLayout) findViewById(com.renvenix.oversea.golo3.R.id.line);

			TextView unit_temp = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.unit_content);
			TextView notice_temp = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.notice_content);
			TextView toast_temp = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.toast_content);
			// The temperature unit text takes the current unit symbol as its format argument.
			unit_temp.setText(getString(com.renvenix.oversea.golo3.R.string.temperature_unit,
					UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature)));
			notice_temp.setText(com.renvenix.oversea.golo3.R.string.temperature_notice_title);
			// The hint range literal is chosen by the unit system and then suffixed with the unit
			// symbol.
			if (UnitUtils.isImperialUnit()) {
				toast_temp.setText(getString(com.renvenix.oversea.golo3.R.string.map_temperature_toast,
						"185- 221"
								+ UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature)));
			} else {
				toast_temp.setText(getString(com.renvenix.oversea.golo3.R.string.map_temperature_toast,
						"85- 105" + UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature)));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Handles both the one-shot and the polling requests, so every batch arrives here.
	 */
	private class AnalysisCallBack implements
			HttpResponseEntityCallBack<List<RecordSingle>> {

		@Override
		public void onResponse(int stateCode, int cmdCode, int code, String msg,
				List<RecordSingle> entity) {

			GoloProgressDialog.dismissProgressDialog(context);

			// A null or empty batch leaves the chart unchanged and does not stop the timer.
			if (entity == null || entity.size() == 0) {
				return;
			}
			// Temperatures are converted to the user's unit and stored back as ints. If the
			// converted text does not parse as an int, the exception is printed and that record
			// keeps its original value.
			if (typeId.equals("00000305")) {
				for (RecordSingle singleRecord : entity) {
					try {
						singleRecord.setValue(Integer.parseInt(UnitUtils
								.temperatureVolumeConversion("" + singleRecord.getValue())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (isRefresh == 0) {
				LineLogic.setSingleDataLineSouce(renderer, dataset, "", entity);
			} else {
				// In polling mode the x labels are cleared before LineLogic refills the series
				// from the new batch.
				if (renderer != null) {
					renderer.clearXTextLabels();
				}
				LineLogic.setSingleDataLineSouceRefresh(renderer, dataset, "",
						entity);
			}
			// Only the first record's flag is checked, and cancelling an already cancelled timer
			// has no effect.
			if (entity.get(0).isFinishFlag()) {
				timer.cancel();
			}
			// The chart view is rebuilt on each response, so the old one is removed first to keep
			// a single chart in the container.
			if (view != null) {
				line.removeView(view);
			}
			// 0.33f is the curve smoothness passed to achartengine.
			view = ChartFactory.getCubeLineChartView(
					RecordAnalysisActivity.this, dataset, renderer, 0.33f);
			line.addView(view);
			view.repaint();
		}

	}

}
