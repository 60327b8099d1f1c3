package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.oversea.golo3.R;

/**
 * 本地体检报告：检测结果没有报告地址时（报告未上传），显示检测时留下的报告内容：车辆、车型、
 * 年款、VIN、检测时间、结论和故障码。
 */
public class InspectionLocalReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.inspection_local_report_title, R.layout.inspection_local_report);
		CarReport report = (CarReport) getIntent().getSerializableExtra("car_report");
		if (report == null) {
			finish();
			return;
		}
		setText(R.id.local_report_car, report.getCars() + " " + report.getModels() + " " + report.getModel_year());
		setText(R.id.local_report_vin, report.getVin());
		setText(R.id.local_report_time, report.getExamination_time());
		setText(R.id.local_report_conclusion, report.getConclusion());
		setText(R.id.local_report_faults, report.getFault_codes());
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null ? "" : text.trim());
	}
}
