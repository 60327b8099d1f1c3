package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.renvenix.golo3.car.vehicle.adapter.MaintenanceCycleAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.MaintenanceInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleGroup;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The maintenance cycle of the car ("mine_car_id"): its maintenance items by group with the
 * interval of each, from the server, in an expandable list. The maintenance records tab opens it.
 */
public class MaintenanceCycleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.maintenance_cycle_setting, R.layout.maintenance_cycle);
		final ExpandableListView list = (ExpandableListView) findViewById(R.id.expandableListView);
		new MaintenanceInterface(this).queryMaintenanceCycle(getIntent().getStringExtra("mine_car_id"),
				new HttpResponseEntityCallBack<List<MaintenanceCycleGroup>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<MaintenanceCycleGroup> result) {
				if (code == 0 && result != null) {
					list.setAdapter(new MaintenanceCycleAdapter(MaintenanceCycleActivity.this, result));
				} else {
					Toast.makeText(MaintenanceCycleActivity.this, R.string.busi_order_detail_get_data_err,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
