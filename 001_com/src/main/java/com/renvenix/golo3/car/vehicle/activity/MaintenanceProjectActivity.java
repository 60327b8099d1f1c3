package com.renvenix.golo3.car.vehicle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.MaintenanceInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleChild;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleGroup;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the items of a maintenance record: the car's maintenance items (all groups) in a list
 * with a check box each; those in "SelectItem" start checked. Going back returns the checked
 * items as "SelectItem" (RESULT_OK) to the record screen, by the back key or the title's back.
 */
public class MaintenanceProjectActivity extends BaseActivity {

	private final List<MaintenanceCycleChild> items = new ArrayList<MaintenanceCycleChild>();
	private ListView list;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		initView(R.string.maintenance_project, list);
		final List<MaintenanceCycleChild> selected = (List<MaintenanceCycleChild>) getIntent().getSerializableExtra("SelectItem");
		new MaintenanceInterface(this).queryMaintenanceCycle(getIntent().getStringExtra("mine_car_id"),
				new HttpResponseEntityCallBack<List<MaintenanceCycleGroup>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, List<MaintenanceCycleGroup> result) {
						if (code != 0 || result == null) {
							Toast.makeText(MaintenanceProjectActivity.this, R.string.busi_order_detail_get_data_err,
									Toast.LENGTH_SHORT).show();
							return;
						}
						List<String> names = new ArrayList<String>();
						for (MaintenanceCycleGroup group : result) {
							for (MaintenanceCycleChild child : group.getChilditem()) {
								items.add(child);
								names.add(child.getmChildName());
							}
						}
						list.setAdapter(new ArrayAdapter<String>(MaintenanceProjectActivity.this,
								android.R.layout.simple_list_item_multiple_choice, names));
						for (int i = 0; selected != null && i < items.size(); i++) {
							for (MaintenanceCycleChild s : selected) {
								if (s.getmChildId() != null && s.getmChildId().equals(items.get(i).getmChildId())) {
									list.setItemChecked(i, true);
								}
							}
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		returnSelection();
		super.onBackPressed();
	}

	@Override
	protected void leftClick() {
		returnSelection();
		super.leftClick();
	}

	private void returnSelection() {
		if (items.isEmpty() && getIntent().getSerializableExtra("SelectItem") != null) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("SelectItem", getIntent().getSerializableExtra("SelectItem")));
			return;
		}
		ArrayList<MaintenanceCycleChild> chosen = new ArrayList<MaintenanceCycleChild>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < items.size(); i++) {
			if (checked != null && checked.get(i)) {
				chosen.add(items.get(i));
			}
		}
		setResult(Activity.RESULT_OK, new Intent().putExtra("SelectItem", (Serializable) chosen));
	}
}
