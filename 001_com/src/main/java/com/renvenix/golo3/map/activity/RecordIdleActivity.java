package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * The idling of one trip (from the trip's map): its idle time ("iT", minutes) against the
 * driving time, the idle speed ("dT") and the CO2 the trip let out ("co2"). With "flag" co2 the
 * screen shows the trip's CO2 alone ("data" the trip).
 */
public class RecordIdleActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean co2Only = "co2".equals(getIntent().getStringExtra("flag"));
		initView(co2Only ? R.string.co2_analysis : R.string.idle_title, R.layout.map_record_idle);
		RecordInfo record = (RecordInfo) getIntent().getSerializableExtra("data");
		String co2 = getIntent().getStringExtra("co2");
		if (co2 == null && record != null) {
			co2 = record.getCo2();
		}
		((TextView) findViewById(R.id.co2_num)).setText(StringUtils.isEmpty(co2) ? "---" : co2);
		TextView idle = (TextView) findViewById(R.id.report_content);
		TextView idleSpeed = (TextView) findViewById(R.id.report_second_content);
		if (co2Only) {
			idle.setVisibility(View.GONE);
			idleSpeed.setVisibility(View.GONE);
			return;
		}
		String idleTime = getIntent().getStringExtra("iT");
		idle.setText(StringUtils.isEmpty(idleTime) ? "---" : DateUtil.getTotalTime(String.valueOf((int) Double.parseDouble(idleTime))));
		String speed = getIntent().getStringExtra("dT");
		idleSpeed.setText(StringUtils.isEmpty(speed) ? "---" : speed);
	}
}
