package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

/**
 * The cost of one trip (from the trip's map): "data" holds {fuel cost, depreciation, total} as
 * RecordLogic.getEveryPrice works them out, "mile" the trip's distance; the cost per distance
 * unit is the total over the distance.
 */
public class RecordPriceActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.map_price, R.layout.map_record_price_sys);
		double[] price = getIntent().getDoubleArrayExtra("data");
		double mile = getIntent().getDoubleExtra("mile", 0);
		RecordInfo record = (RecordInfo) getIntent().getSerializableExtra("record");
		if (price == null || price.length < 3) {
			price = new double[3];
		}
		((TextView) findViewById(R.id.oil_price)).setText(String.valueOf(price[0]));
		((TextView) findViewById(R.id.car_price)).setText(String.valueOf(price[1]));
		((TextView) findViewById(R.id.total_price)).setText(String.valueOf(price[2]));
		((TextView) findViewById(R.id.mileage)).setText(UnitUtils.mileVolumeConversion(String.valueOf(mile), true));
		((TextView) findViewById(R.id.single_price)).setText(
				mile > 0 ? String.valueOf(Math.round(price[2] / mile * 100) / 100.0) : "---");
		if (record != null && record.getRemark() != null) {
			((TextView) findViewById(R.id.remark)).setText(record.getRemark());
		}
	}
}
