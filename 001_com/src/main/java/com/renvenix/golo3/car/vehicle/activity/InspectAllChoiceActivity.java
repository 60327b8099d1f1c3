package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.InspectionSelectionListAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.model.InSpectionItemsBean;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * 全车体检的项目选择：动力、安全、车身三组系统，勾选后以所选组合（minidiag 的 allType：1 动力，
 * 2 安全，3 车身，4 动力+安全，5 动力+车身，6 安全+车身，7 全部）开始全车检测（模式 5）。
 */
public class InspectAllChoiceActivity extends BaseActivity {
	private ArrayList<InSpectionItemsBean> groups;
	private CarCord car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.inspection_all_choice_title, R.layout.car_inspection_all_choice);
		car = (CarCord) getIntent().getSerializableExtra("car");
		if (car == null) {
			car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		}
		groups = new ArrayList<InSpectionItemsBean>();
		addGroup(R.string.inspection_group_power, R.array.inspection_power_items);
		addGroup(R.string.inspection_group_safe, R.array.inspection_safe_items);
		addGroup(R.string.inspection_group_body, R.array.inspection_body_items);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.inspection_choice_list);
		list.setAdapter(new InspectionSelectionListAdapter(this, groups));
		for (int i = 0; i < groups.size(); i++) {
			list.expandGroup(i);
		}
		findViewById(R.id.inspection_choice_start).setOnClickListener(this);
	}

	private void addGroup(int nameId, int itemsId) {
		InSpectionItemsBean group = new InSpectionItemsBean(getString(nameId));
		for (String name : getResources().getStringArray(itemsId)) {
			group.getItems().add(new InSpectionItemsBean.Item(name, true));
		}
		groups.add(group);
	}

	/** minidiag 的全车体检类型，没有勾选时为 0 */
	public static int allDiagType(boolean power, boolean safe, boolean body) {
		int count = (power ? 1 : 0) + (safe ? 1 : 0) + (body ? 1 : 0);
		if (count == 3) {
			return 7;
		}
		if (count == 2) {
			return !body ? 4 : (!safe ? 5 : 6);
		}
		return power ? 1 : (safe ? 2 : (body ? 3 : 0));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.inspection_choice_start) {
			int type = allDiagType(groups.get(0).hasSelected(), groups.get(1).hasSelected(), groups.get(2).hasSelected());
			if (type == 0) {
				Toast.makeText(this, R.string.inspection_choice_none, Toast.LENGTH_SHORT).show();
				return;
			}
			DiagnoseProcessManager.builder(this).startDiag(this, car, DiagnoseUtils.DIAG_MODE_ALL, type);
		} else {
			super.onClick(v);
		}
	}
}
