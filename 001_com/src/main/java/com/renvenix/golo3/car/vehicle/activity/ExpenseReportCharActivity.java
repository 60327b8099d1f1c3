package com.renvenix.golo3.car.vehicle.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.ExpenseReportEntity;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The expense report as a bar chart: one bar for each kind of cost (in the order and with the
 * names of the doughnut on ExpenseReportActivity) of the report at "currposition" in
 * "expenseList". Without a list the chart is empty.
 */
public class ExpenseReportCharActivity extends BaseActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ExpenseReportEntity> list = (List<ExpenseReportEntity>) getIntent().getSerializableExtra("expenseList");
		int position = getIntent().getIntExtra("currposition", 0);
		ExpenseReportEntity report = list == null || position >= list.size() ? null : list.get(position);
		int[] names = { R.string.expense_one, R.string.expense_six, R.string.expense_five, R.string.expense_four,
				R.string.expense_three, R.string.expense_two, R.string.expense_repair };
		String[] values = report == null ? new String[names.length] : new String[] { report.getRoad_bridge(),
				report.getMaintenance(), report.getInsurance(), report.getOil(), report.getStop_car(),
				report.getYear_check(), report.getRepare_money() };

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setAxesColor(Color.GRAY);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setXLabels(0);
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(names.length + 0.5);
		renderer.setYAxisMin(0);
		renderer.setMargins(new int[] { 30, 60, 40, 20 });
		XYSeriesRenderer bars = new XYSeriesRenderer();
		bars.setColor(0xff3f8fd2);
		bars.setDisplayChartValues(true);
		renderer.addSeriesRenderer(bars);
		XYSeries series = new XYSeries("");
		for (int i = 0; i < names.length; i++) {
			renderer.addXTextLabel(i + 1, getString(names[i]));
			double value = 0;
			try {
				value = Double.parseDouble(values[i]);
			} catch (Exception e) {
				// an empty or missing amount draws no bar
			}
			series.add(i + 1, value);
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		GraphicalView chart = ChartFactory.getBarChartView(this, dataset, renderer, BarChart.Type.DEFAULT);
		initView(R.string.expense_report, chart);
	}
}
